/*
 * Handles Cancel on the splash's update dialog: closes the dialog, starts the home screen and
 * finishes the splash so back does not return to it.
 */
package common;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valreza.videostatusdownloader.Activity_Home;
import com.valreza.videostatusdownloader.Activity_Splash;

/**
 * The update dialog's Cancel button: goes on to the home screen without updating.
 */
public class CancelUpdateListener implements View.OnClickListener {
    private final Activity_Splash activity;
    private final Dialog dialog;

    public CancelUpdateListener(Activity_Splash activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first so the dialog's window is not left open when the activity finishes.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, Activity_Home.class));
        activity.finish();
    }
}
