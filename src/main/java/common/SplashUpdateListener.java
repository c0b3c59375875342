package common;

import com.valreza.videostatusdownloader.Activity_Splash;

/**
 * Tells the splash whether the store has a newer version, so it shows the update dialog.
 */
public class SplashUpdateListener implements UpdateChecker.Listener {
    private final Activity_Splash activity;

    public SplashUpdateListener(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String latestVersion, Boolean updateAvailable) {
        // Only the flag is kept; latestVersion goes unused here.
        activity.updateRequired = updateAvailable;
    }
}
