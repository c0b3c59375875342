// Stand-in for Firebase Remote Config (its library and server are not served here): the config
// values, read by key, and the executor and fetcher that keep them.
package common;

import android.app.ActivityThread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RemoteConfigClient {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ConfigFetcher fetcher = new ConfigFetcher(ActivityThread.currentApplication(), executor);

    /**
     * A key without a value reads as the empty string.
     */
    public String getString(String key) {
        String value = fetcher.values.get(key);
        return value == null ? "" : value;
    }
}
