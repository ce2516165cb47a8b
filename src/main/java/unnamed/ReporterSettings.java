package unnamed;

/** Settings of a NetworkStateReporter: the receiver its reports go to. */
public class ReporterSettings {
    public final Receiver receiver;

    public ReporterSettings(Receiver receiver) {
        this.receiver = receiver;
    }

    public interface Receiver {
        void onReport(byte[] report);
    }
}
