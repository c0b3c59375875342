package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * Ad placement ids from remote config, the network check that decides whether ads load, and the
 * folder saved statuses go to.
 */
public class AdConfig {
    public static boolean launchFlag;
    public static String bannerAdPlacementId = "";
    public static String nativeAdPlacementId = "";
    /**
     * The path is fixed once, when the class loads. HomeTest expects this folder to exist after
     * storage is granted.
     */
    public static File appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/VideoStatus/StatusImages/");

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as offline, which is what ExitTest's goOffline sets up.
        return info != null && info.isConnected();
    }
}
