/*
 * Robolectric checks of the home screen: the storage request and its outcomes, the drawer and its
 * items, the search over the device videos, and the section buttons with their icons. Fragments
 * are looked up by tag after the main looper has run pending transactions. Media-store rows come
 * from a fake cursor, and the drawer's animation is driven by drawing frames by hand.
 */
package com.valreza.videostatusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import common.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Both storage permissions, in the order the home screen requests them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    static Fragment shown(String tag) {
        // Runs pending main-thread work first so committed fragment transactions have taken
        // effect; a fragment that is present but not visible counts as not shown.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = Activity_Home.fragmentManager.findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /**
     * The drawer slides as frames are drawn; the host draws about 40 of them here.
     */
    static void drawFrames(Activity activity) {
        // An off-screen 480 by 800 canvas is enough to run the draw pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each step advances the clock by 16 ms, about one frame at 60 per second, so 40 steps
        // cover about 640 ms of animation.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void storagePermissionIsAskedAndGrantShowsAllVideos() {
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The home screen asks for both permissions at once, with request code 1.
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(shown("allvideo"));

        grantStorage();
        // 0 is PERMISSION_GRANTED, given for each of the two permissions.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertNotNull(shown("allvideo"));
    }

    @Test
    public void denialWithRationaleExplainsThenAsksAgainOrCloses() {
        // With a rationale due for both permissions, the home screen takes the explain path.
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        // -1 is PERMISSION_DENIED.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow Permission", shadowOf(dialog).getTitle().toString());
        // The positive button asks again, this time for write storage alone.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        // A second denial brings a new dialog whose negative button closes the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void denialWithoutRationaleSendsToSettingsAndReturnShowsAllVideos() {
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<Activity_Home> controller = Robolectric.buildActivity(Activity_Home.class).setup();
        Activity_Home home = controller.get();
        // No rationale is set here, so denial takes the settings path, and its dialog is read from
        // permissionDialog.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        // Cleared so the next started activity read below is the settings intent, not one started
        // during setup.
        shadowOf(home).clearNextStartedActivities();
        home.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.valreza.videostatusdownloader", settings.getDataString());

        grantStorage();
        // Pausing and resuming acts as the return from settings; the permission granted meanwhile
        // makes the home screen show its list and create the app folder.
        controller.pause().resume();
        assertNotNull(shown("allvideo"));
        assertTrue(AdConfig.appFolder.isDirectory());

        // Denied once more, the same dialog's negative button finishes the activity.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        home.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerOpensAndItsItemsShowTheirSections() {
        grantStorage();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        // titleBack opens the drawer; frames are drawn so the slide completes before the check.
        Activity_Home.titleBack.performClick();
        drawFrames(home);
        assertTrue(Activity_Home.drawerLayout.isDrawerOpen(Gravity.START));
        // Back with the drawer open closes the drawer instead of leaving.
        home.onBackPressed();
        drawFrames(home);
        assertFalse(Activity_Home.drawerLayout.isDrawerOpen(Gravity.START));

        // tags and items pair by index: each menu item must bring up the fragment with that tag
        // and close the drawer.
        String[] tags = {"downloadvideo", "whatsappvideo", "allvideo"};
        int[] items = {R.id.nav_downloads, R.id.nav_whatsapp, R.id.nav_all_videos};
        for (int i = 0; i < items.length; i++) {
            Activity_Home.titleBack.performClick();
            drawFrames(home);
            home.onNavigationItemSelected(home.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(items[i]));
            drawFrames(home);
            assertNotNull(tags[i], shown(tags[i]));
            assertFalse(Activity_Home.drawerLayout.isDrawerOpen(Gravity.START));
        }
    }

    static void serveVideos(String... names) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME));
        // One row per name, with the path under /sdcard/Movies/ and the name as display name, in
        // the column order AllVideoFragment projects.
        Object[][] rows = new Object[names.length][];
        for (int i = 0; i < names.length; i++) {
            rows[i] = new Object[]{"/sdcard/Movies/" + names[i], names[i]};
        }
        cursor.setResults(rows);
        // Registered for the external video URI, so it must be set before the activity is built,
        // when the fragment runs its query.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor);
    }

    @Test
    public void searchNarrowsTheDeviceVideosAndBackClosesIt() {
        serveVideos("dogs.mp4", "Cat.mp4", "city.mp4");
        grantStorage();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        ListView list = (ListView) shown("allvideo").getView();
        assertEquals(3, list.getAdapter().getCount());

        home.searchButton.performClick();
        assertEquals(View.VISIBLE, Activity_Home.searchLayout.getVisibility());
        Activity_Home.searchEdit.setText("C");
        // C matches Cat.mp4 and city.mp4 but not dogs.mp4; the cursor's order is kept, so city.mp4
        // is at index 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("city.mp4", list.getAdapter().getItem(1).toString());
        Activity_Home.searchEdit.setText("");
        assertEquals(3, list.getAdapter().getCount());

        Activity_Home.searchEdit.setText("dogs");
        // Back while searching closes the search bar, shows the title again and restores the full
        // list, although the text was dogs.
        home.onBackPressed();
        assertEquals(View.GONE, Activity_Home.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, Activity_Home.titleLayout.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
    }

    static int iconOf(View icon) {
        // Compares icons by the drawable resource they were created from.
        return shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sectionButtonsStackTheirListsAndBackReturns() {
        grantStorage();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        // Sections stack on allvideo, so back pops to it and resets the icon.
        home.downloadButton.performClick();
        assertNotNull(shown("downloadvideo"));
        assertEquals(R.drawable.selecteddownload, iconOf(Activity_Home.videoIcon));
        home.onBackPressed();
        assertNotNull(shown("allvideo"));
        assertEquals(R.drawable.downloadicon, iconOf(Activity_Home.videoIcon));

        home.whatsappButton.performClick();
        assertNotNull(shown("whatsappvideo"));
        assertEquals(R.drawable.selectedwhatsapp, iconOf(Activity_Home.allIcon));
        home.onBackPressed();
        assertNotNull(shown("allvideo"));
        assertEquals(R.drawable.whatsapp, iconOf(Activity_Home.allIcon));
    }
}
