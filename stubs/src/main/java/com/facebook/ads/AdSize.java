// Stand-in for the Audience Network ad SDK (an ad service, not served here): banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
