// Stand-in for the Audience Network ad SDK (an ad service, not served here): why an ad did not load.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
