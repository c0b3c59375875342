// Stand-in for the app-update checker library (not served here): reads the app's store page and
// takes the version number after "Current Version"; an unreachable store gives no version.
package common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatestVersionTask extends AsyncTask<Void, Void, String> {
    /**
     * The store page address, followed by the package name; a run may point it at its own server.
     */
    public static String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private final Context context;
    private final VersionCheckCallback callback;

    /**
     * The flag and the custom address of the library are not used: the stand-in always asks the
     * store at STORE_URL.
     */
    public LatestVersionTask(Context context, Boolean showErrors, UpdateSource source, String customUrl, VersionCheckCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try (InputStream in = new URL(STORE_URL + context.getPackageName()).openStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                page.write(buffer, 0, read);
            }
            Matcher matcher = Pattern.compile("Current Version.*?(\\d+(\\.\\d+)*)", Pattern.DOTALL).matcher(page.toString("UTF-8"));
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        callback.onVersion(latestVersion);
    }
}
