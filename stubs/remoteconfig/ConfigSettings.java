// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings) under the name the code uses.
// The stand-in fetches at once whatever the settings say, so they hold nothing.
package remoteconfig;

public class ConfigSettings {

    public static class Builder {

        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public ConfigSettings build() {
            return new ConfigSettings();
        }
    }
}
