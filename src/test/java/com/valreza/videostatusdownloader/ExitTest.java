/*
 * Robolectric checks of leaving from the home screen. Offline, back opens an exit dialog whose
 * three buttons stay, rate the app or finish. Online, back opens the finish screen, which lists
 * the promoted apps, hides an unfilled native ad and closes on either of its answers.
 */
package com.valreza.videostatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valreza.videostatusdownloader.model.AppList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * Grants storage so each home screen starts with the permission already held.
     */
    @Before
    public void grantStorage() {
        HomeTest.grantStorage();
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AdConfig.isOnline returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void backOnAllVideosOfflineAsksInADialog() {
        goOffline();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvno).performClick();
        assertFalse(dialog.isShowing());
        // No only closes the dialog; the home screen stays open.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
        // Rate opens the app's own store page through the market: scheme.
        assertEquals("market://details?id=com.valreza.videostatusdownloader", SplashTest.nextStarted().getDataString());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvyes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnAllVideosOnlineOpensFinishScreen() {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        home.onBackPressed();
        assertEquals(Activity_Finish.class.getName(), SplashTest.nextStarted().getComponent().getClassName());
    }

    @Test
    public void finishScreenListsPromotedAppsAndHidesUnfilledAd() {
        AppList.DATum app = new AppList.DATum();
        app.appName = "Cards";
        app.packageName = "com.example.cards";
        // appList is static, so a fresh list keeps out entries from other tests; it must be set
        // before the finish screen is built.
        Activity_Splash.appList = new ArrayList<>();
        Activity_Splash.appList.add(app);
        Activity_Finish finish = Robolectric.buildActivity(Activity_Finish.class).setup().get();
        // The native ad is asked for, and its "no fill" hides the ad area.
        assertNotNull(finish.nativeAd);
        assertEquals(View.GONE, finish.bigAdContainer.getVisibility());

        // The promoted apps lie in a three-column grid.
        assertEquals(3, ((GridLayoutManager) finish.recyclerView.getLayoutManager()).getSpanCount());
        TextView cell = (TextView) finish.recyclerView.getChildAt(0);
        assertEquals("Cards", cell.getText().toString());
        cell.performClick();
        // The cell's tap uses the promoted package, not the app's own.
        assertEquals("market://details?id=com.example.cards", SplashTest.nextStarted().getDataString());
        finish.rateUsText.performClick();
        assertEquals("market://details?id=com.valreza.videostatusdownloader", SplashTest.nextStarted().getDataString());

        finish.noText.performClick();
        assertTrue(finish.isFinishing());
        // Finishing cannot be undone, so the yes answer is checked on a second instance.
        Activity_Finish again = Robolectric.buildActivity(Activity_Finish.class).setup().get();
        again.yesText.performClick();
        assertTrue(again.isFinishing());
    }
}
