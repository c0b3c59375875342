package common;

import android.app.Dialog;
import android.view.View;

import com.valreza.videostatusdownloader.Activity_Splash;

/**
 * The update dialog's Update button: opens the app's store page and closes the splash.
 */
public class UpdateAppListener implements View.OnClickListener {
    private final Activity_Splash activity;
    private final Dialog dialog;

    public UpdateAppListener(Activity_Splash activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The app's own package name opens its own store page. Finishing afterwards leaves no
        // splash to come back to.
        AppListAdapter.openStorePage(activity, activity.getPackageName());
        dialog.dismiss();
        activity.finish();
    }
}
