package common;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.valreza.videostatusdownloader.Activity_Finish;

/**
 * Native ad of the finish screen: shown when loaded, its area hidden when it fails.
 */
public class FinishAdListener implements NativeAdListener {
    private final Activity_Finish activity;

    public FinishAdListener(Activity_Finish activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // nativeAdContainer is shown on load, but on error bigAdContainer is hidden. ExitTest
        // checks the latter after no fill.
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.bigAdContainer.setVisibility(View.GONE);
    }
}
