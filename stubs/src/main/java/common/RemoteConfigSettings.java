// Stand-in for Firebase Remote Config (its library and server are not served here): the settings
// a client applies.
package common;

public class RemoteConfigSettings {
    public final long minimumFetchIntervalSeconds;

    public RemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static class Builder {
        public long minimumFetchIntervalSeconds = ConfigFetcher.DEFAULT_FETCH_INTERVAL;
    }
}
