package unnamed;

/** Holds the config and the identity of the app it serves. */
public class ConfigHost {
    public final AppConfig config;
    public final AppIdentity appIdentity;

    public ConfigHost(AppConfig config, AppIdentity appIdentity) {
        this.config = config;
        this.appIdentity = appIdentity;
    }

    public AppConfig getConfig() {
        return config;
    }

    public AppIdentity getAppIdentity() {
        return appIdentity;
    }
}
