// Stand-in for the Audience Network ad SDK (an ad service, not served here): hears whether a native ad loaded.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
