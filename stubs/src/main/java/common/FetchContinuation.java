// Stand-in for Firebase Remote Config (its library and server are not served here): keeps the
// cached values while the last fetch is younger than the interval, else fetches; with no server a
// fetch brings no values and only records its time.
package common;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class FetchContinuation implements Continuation<Map<String, String>, Task<Map<String, String>>> {
    private final ConfigFetcher fetcher;
    private final long intervalSeconds;

    public FetchContinuation(ConfigFetcher fetcher, long intervalSeconds) {
        this.fetcher = fetcher;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public Task<Map<String, String>> then(Task<Map<String, String>> cached) {
        SharedPreferences prefs = fetcher.metadata.prefs;
        long now = System.currentTimeMillis();
        if (now - prefs.getLong("last_fetch_time_in_millis", 0) < intervalSeconds * 1000) {
            return cached;
        }
        prefs.edit().putLong("last_fetch_time_in_millis", now).commit();
        return Tasks.forResult(Collections.<String, String>emptyMap());
    }
}
