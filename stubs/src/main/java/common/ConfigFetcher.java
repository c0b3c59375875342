// Stand-in for Firebase Remote Config (its library and server are not served here): the last
// fetched values and the metadata of the fetches.
package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class ConfigFetcher {
    /**
     * Twelve hours, in seconds.
     */
    public static final long DEFAULT_FETCH_INTERVAL = 12 * 60 * 60;

    public final Metadata metadata;
    public final Executor executor;
    public final Map<String, String> values = new HashMap<>();
    /**
     * Completes at once with the tests' map; Firebase fetches from its server.
     */
    public final Supplier<Task<Map<String, String>>> fetchedConfigs = new Supplier<Task<Map<String, String>>>() {
        @Override
        public Task<Map<String, String>> get() {
            return Tasks.forResult(values);
        }
    };

    public ConfigFetcher(Context context, Executor executor) {
        this.metadata = new Metadata(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
        this.executor = executor;
    }

    public static class Metadata {
        public final SharedPreferences prefs;

        Metadata(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }
}
