// Stand-in for the app-update checker library (not served here): compares the store's version
// with the installed versionName, number by number, and tells the checker's listener.
package common;

import android.content.pm.PackageManager;

public class VersionCheckCallback {
    private final UpdateChecker checker;

    public VersionCheckCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    public void onVersion(String latestVersion) {
        if (latestVersion == null || checker.listener == null) {
            return;
        }
        try {
            String installed = checker.context.getPackageManager().getPackageInfo(checker.context.getPackageName(), 0).versionName;
            checker.listener.onSuccess(latestVersion, isNewer(latestVersion, installed));
        } catch (PackageManager.NameNotFoundException e) {
            checker.listener.onSuccess(latestVersion, false);
        }
    }

    /**
     * "1.10" is newer than "1.9"; a missing part counts as 0, so "1.0" equals "1".
     */
    public static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
