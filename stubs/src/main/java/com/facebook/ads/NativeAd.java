// Stand-in for the Audience Network ad SDK (an ad service, not served here): a native ad that never
// fills; loadAd answers "no fill" on the main looper, to the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    /**
     * Placement id is ignored, unlike the SDK.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
