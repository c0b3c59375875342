// Stand-in for the Audience Network ad SDK (an ad service, not served here): an ad that reports to its listener.
package com.facebook.ads;

public interface Ad {
}
