// Stand-in for Firebase Remote Config (its library and server are not served here): turns a
// finished fetch into the Task<Void> that listeners wait on.
package common;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class FetchResultMapper implements SuccessContinuation<Map<String, String>, Void> {
    public static final FetchResultMapper INSTANCE = new FetchResultMapper();

    @Override
    public Task<Void> then(Map<String, String> fetched) {
        return Tasks.forResult(null);
    }
}
