/*
 * Copies the banner and native placement ids from the activity's remote config into AdConfig once
 * the config task completes.
 */
package common;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.valreza.videostatusdownloader.Activity_Splash;

/**
 * Takes the ad placement ids from the fetched remote config.
 */
public class RemoteConfigListener implements OnCompleteListener<Void> {
    private final Activity_Splash activity;

    public RemoteConfigListener(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // On failure the ids keep their earlier values, which are empty strings unless set before.
        if (task.isSuccessful()) {
            AdConfig.bannerAdPlacementId = activity.remoteConfig.getString("banner_ad_placement_id");
            AdConfig.nativeAdPlacementId = activity.remoteConfig.getString("native_ad_placement_id");
        }
    }
}
