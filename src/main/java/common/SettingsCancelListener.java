package common;

import android.content.DialogInterface;

import com.valreza.videostatusdownloader.Activity_Home;

/**
 * Without the storage permission the home screen has nothing to show, so Cancel closes it.
 */
public class SettingsCancelListener implements DialogInterface.OnClickListener {
    private final Activity_Home activity;

    public SettingsCancelListener(Activity_Home activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the activity finishes here. HomeTest checks isFinishing after a denial.
        activity.finish();
    }
}
