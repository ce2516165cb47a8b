// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (and its Builder).
package unnamed;

public class RemoteConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    RemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class RemoteConfigSettingsBuilder {
        private long minimumFetchIntervalInSeconds;

        public RemoteConfigSettingsBuilder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
