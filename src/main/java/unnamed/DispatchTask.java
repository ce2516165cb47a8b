/*
 * A Runnable that reports the stored event name and time to the owner's tracker when run, then
 * reports the owner's string form as the source.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final EventSource owner;
    public final String name;
    public final long time;

    public DispatchTask(EventSource owner, String name, long time) {
        this.owner = owner;
        this.name = name;
        this.time = time;
    }

    @Override
    public final void run() {
        EventSource.getTracker(this.owner).trackEvent(this.name, this.time);
        EventSource.getTracker(this.owner).trackSource(this.owner.toString());
    }
}
