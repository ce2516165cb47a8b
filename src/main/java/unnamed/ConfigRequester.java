package unnamed;

/** Reads config flags for the host's app; ResultWaiter does it on a worker. */
public class ConfigRequester {
    public final ConfigHost host;

    public ConfigRequester(ConfigHost host) {
        this.host = host;
    }
}
