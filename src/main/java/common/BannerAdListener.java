package common;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.valreza.videostatusdownloader.R;

/**
 * Banner listener of the player and the image viewers, whose layouts share the banner ids: a
 * loaded ad drops the placeholder text, a failed one hides the whole banner area.
 */
public class BannerAdListener implements AdListener {
    private final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The views are looked up by id on the given activity, so its layout must contain all
        // three.
        activity.findViewById(R.id.txtMessageAds).setVisibility(View.GONE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Hiding the ad view and its container both leaves no empty space behind.
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
        activity.findViewById(R.id.banner_container).setVisibility(View.GONE);
        activity.findViewById(R.id.txtMessageAds).setVisibility(View.GONE);
    }
}
