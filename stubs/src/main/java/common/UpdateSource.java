// Stand-in for the app-update checker library (not served here): which store is asked.
package common;

public enum UpdateSource {
    GOOGLE_PLAY
}
