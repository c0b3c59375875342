/*
 * These tests run the splash screen against a local MockWebServer. The server answers the
 * promoted-app list with two apps and any other path with storePage, the page the version check
 * reads. Before each test the server starts, and the static base URL and store URL are pointed at
 * it, so they must be set before any activity is built. The tests cover the delay before home
 * opens, the update dialog and its two buttons, version comparison, and the remote config
 * settings. Other test classes reuse waitFor and nextStarted.
 */
package com.valreza.videostatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.valreza.videostatusdownloader.model.APIClient1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import common.AdConfig;
import common.CoreApp;
import common.LatestVersionTask;
import common.RemoteConfigClient;
import common.RemoteConfigRegistry;
import common.VersionCheckCallback;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and request
     * queue.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this on every request, so a test must set it before building the
     * activity for the version check to see it.
     */
    private String storePage = "";

    /**
     * Runs the main looper until the condition holds; the network answers on other threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives at most 250 rounds of 20 ms, about five seconds of wall time, and idles the main
        // looper each round so callbacks posted by network threads get to run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks again after the loop, so a timeout fails here instead of letting the test go on
        // with stale state.
        assertTrue(condition.getAsBoolean());
    }

    static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call yields the next start, or null
        // when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Runs on the server's own thread, so paths are matched by prefix and the list is
                // returned whatever query it carries.
                if (request.getPath().startsWith("/applist")) {
                    return new MockResponse().setBody("{\"DATA\":[{\"APP_NAME\":\"Cards\",\"PACKAGE_NAME\":\"com.example.cards\"},"
                            + "{\"APP_NAME\":\"Notes\",\"PACKAGE_NAME\":\"com.example.notes\"}]}");
                }
                return new MockResponse().setBody(storePage);
            }
        });
        server.start();
        APIClient1.BASE_URL = server.url("/").toString();
        LatestVersionTask.STORE_URL = server.url("/store?id=").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashKeepsPromotedAppsAndOpensHomeAfterFourSeconds() throws Exception {
        Robolectric.buildActivity(Activity_Splash.class).setup();
        // The four seconds count from the list's callback.
        waitFor(() -> Activity_Splash.appList.size() == 2);
        assertEquals("Cards", Activity_Splash.appList.get(0).appName);
        assertEquals("com.example.notes", Activity_Splash.appList.get(1).packageName);

        // 3900 ms after the list arrives is short of the four seconds, so no start is queued yet;
        // another 200 ms brings it to 4100 ms and home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Activity_Home.class.getName(), nextStarted().getComponent().getClassName());

        // The list request and the store request run in parallel and can arrive in either order,
        // so up to two requests are taken to find the list one.
        RecordedRequest request = server.takeRequest();
        if (!request.getPath().startsWith("/applist")) {
            request = server.takeRequest();
        }
        assertEquals("northwind studio", request.getRequestUrl().queryParameter("developer"));
    }

    private Activity_Splash splashWithUpdateDialog() throws Exception {
        // The store page gives a current version that the check must read as newer than the app's,
        // because the wait below needs updateRequired to be true.
        storePage = "<div>Size</div><span>4.2M</span><div>Current Version</div><span>1.0.1</span>";
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        waitFor(() -> splash.updateRequired && Activity_Splash.appList.size() == 2);
        // Five seconds is well past the usual four-second delay, yet nothing starts: the update
        // dialog holds back navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
        return splash;
    }

    @Test
    public void newerStoreVersionShowsUpdateDialogWhoseUpdateOpensTheStore() throws Exception {
        Activity_Splash splash = splashWithUpdateDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdateApp).performClick();
        // The update button opens the store details URI for the app's own package and closes the
        // splash screen.
        assertEquals("market://details?id=com.valreza.videostatusdownloader", nextStarted().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogCancelOpensHome() throws Exception {
        Activity_Splash splash = splashWithUpdateDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btncancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Activity_Home.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storeVersionIsNewerOnlyWhenANumberIsGreater() {
        // Parts compare as numbers: 10 beats 9 in the second part, so "1.10" is newer than "1.9",
        // the opposite of plain string order; equal versions are not newer.
        assertTrue(VersionCheckCallback.isNewer("1.10", "1.9"));
        assertFalse(VersionCheckCallback.isNewer("1.9", "1.10"));
        assertFalse(VersionCheckCallback.isNewer("1.0", "1.0"));
    }

    @Test
    public void remoteConfigStoresIntervalAndHandsPlacementIdsToAds() throws Exception {
        // CoreApp is a process-wide singleton, and components.get casts its one registry to the
        // requested type.
        RemoteConfigClient config = CoreApp.getInstance().components.get(RemoteConfigRegistry.class).getDefault();
        // fetchedConfigs returns this same map, so the value counts as already fetched when the
        // splash screen reads it.
        config.fetcher.values.put("banner_ad_placement_id", "banner-7");
        // Clears the static first, so the wait below can only pass once the splash screen copies
        // in the fetched value.
        AdConfig.bannerAdPlacementId = "";
        Robolectric.buildActivity(Activity_Splash.class).setup();
        waitFor(() -> "banner-7".equals(AdConfig.bannerAdPlacementId));
        // ApplySettingsTask writes the interval into the metadata prefs; the -1 default tells
        // "never written" apart from the 0 the splash screen sets.
        assertEquals(0, config.fetcher.metadata.prefs.getLong("minimum_fetch_interval_in_seconds", -1));
    }
}
