package unnamed;

import java.util.ArrayList;

/**
 * Something whose events are tracked; its tracker keeps each event with its time and the source
 * named last.
 */
public class EventSource {
    public final Tracker tracker = new Tracker();

    public static Tracker getTracker(EventSource source) {
        return source.tracker;
    }

    public static class Tracker {
        public final ArrayList<String> events = new ArrayList<String>();
        public String source;

        /** Kept as "name@time". */
        public synchronized void trackEvent(String name, long time) {
            events.add(name + "@" + time);
        }

        public synchronized void trackSource(String source) {
            this.source = source;
        }
    }
}
