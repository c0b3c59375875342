// Stand-in for the Audience Network ad SDK (an ad service, not served here): hears whether an ad loaded.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
