package common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valreza.videostatusdownloader.Activity_Home;

/**
 * Opens the app's page in the system settings; onResume checks the permission again on return.
 */
public class GoToSettingsListener implements DialogInterface.OnClickListener {
    private final Activity_Home activity;

    public GoToSettingsListener(Activity_Home activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The "package:<name>" form opens this app's own details page, as HomeTest checks.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        activity.resumeCheckPending = true;
    }
}
