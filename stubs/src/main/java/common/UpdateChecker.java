// Stand-in for the app-update checker library (not served here): asks the store for the latest
// version and tells its listener whether it is newer than the installed one.
package common;

import android.content.Context;

public class UpdateChecker {
    public Context context;
    public Listener listener;
    public LatestVersionTask versionTask;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public interface Listener {
        void onSuccess(String latestVersion, Boolean updateAvailable);
    }
}
