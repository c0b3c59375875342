// Stand-in for the AdMob SDK (an ad service, not served here): only a field type in the app.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
