// Stand-in for Firebase Remote Config (its library and server are not served here): stores the
// settings in the fetch metadata.
package common;

import java.util.concurrent.Callable;

public class ApplySettingsTask implements Callable<Void> {
    private final RemoteConfigClient client;
    private final RemoteConfigSettings settings;

    public ApplySettingsTask(RemoteConfigClient client, RemoteConfigSettings settings) {
        this.client = client;
        this.settings = settings;
    }

    @Override
    public Void call() {
        client.fetcher.metadata.prefs.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalSeconds).commit();
        return null;
    }
}
