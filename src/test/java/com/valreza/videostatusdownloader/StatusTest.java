/*
 * These tests cover two paths through home. In the status section, files in the status folder are
 * listed, opened in the image viewer or the video pager, and a status image is saved and shared.
 * In the saved-files section, a saved image is shared, sent to installed apps, and deleted through
 * a confirm dialog and the media scanner. Before each test, public storage is moved under external
 * storage, the app folder is reset, and FileProvider's static cache is cleared, so share URIs
 * follow that test's new folders. openSection and savedImageViewer build the screens, and
 * ScannerWithoutRow replaces the media scanner in one test.
 */
package com.valreza.videostatusdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.valreza.videostatusdownloader.wp.Activity_Image;
import com.valreza.videostatusdownloader.wp.Activity_Selected_Image;
import com.valreza.videostatusdownloader.wp.Activitywp_Video;
import com.valreza.videostatusdownloader.wp.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import common.AdConfig;
import common.ImageStore;
import common.MediaFragment;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Content URI prefix of the app's FileProvider; each expected share URI adds the root name
     * "external" and the path under external storage.
     */
    static final String AUTHORITY = "content://com.valreza.videostatusdownloader.fileprovider/";

    /**
     * On a device Downloads lies under external storage, and the app folder and FileProvider's
     * roots stay fixed for the process; Robolectric gives each test new folders.
     */
    @Before
    public void deviceStorage() throws Exception {
        // Makes Downloads resolve to Download under external storage, which the saved-image URI at
        // the end of these tests relies on.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        AdConfig.appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus/StatusImages");
        // FileProvider keeps its path roots in a private static map; clearing it makes them be
        // rebuilt from this test's folders instead of an earlier test's.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes each named file into the hidden status folder, opens home with storage granted, taps
     * the given section button and returns the list shown under the given fragment tag.
     */
    static ListView openSection(int button, String tag, String... files) throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");
        statuses.mkdirs();
        // Each file holds its own name as bytes, so a saved copy can be checked byte for byte.
        for (String name : files) {
            Files.write(new File(statuses, name).toPath(), name.getBytes());
        }
        HomeTest.grantStorage();
        Activity_Home home = Robolectric.buildActivity(Activity_Home.class).setup().get();
        home.findViewById(button).performClick();
        // Drops the start the button queued, so later reads see only starts made by list clicks.
        SplashTest.nextStarted();
        return (ListView) HomeTest.shown(tag).getView();
    }

    @Test
    public void whatsappListOpensImagesInTheViewerAndVideosInThePager() throws Exception {
        ListView list = openSection(R.id.whatsapp, "whatsappvideo", "a.jpg", "b.png", "c.mp4");
        assertEquals(3, list.getAdapter().getCount());
        // Three rows are listed, but only the two pictures go into the shared image store; the
        // video does not.
        assertEquals(2, ImageStore.images.size());
        list.performItemClick(null, 1, 1);
        Intent image = SplashTest.nextStarted();
        assertEquals(Activity_Image.class.getName(), image.getComponent().getClassName());
        // Positions count within each kind: b.png is row 1 and also image 1, while c.mp4 is row 2
        // but the first video, so it gets position 0.
        assertEquals(1, image.getIntExtra("Position", -1));
        list.performItemClick(null, 2, 2);
        Intent video = SplashTest.nextStarted();
        assertEquals(Activitywp_Video.class.getName(), video.getComponent().getClassName());
        assertEquals(0, video.getIntExtra("position", -1));
        assertTrue(video.getStringExtra("list_as_string").contains("c.mp4"));
    }

    @Test
    public void statusImageIsSavedOnceAndShared() throws Exception {
        openSection(R.id.whatsapp, "whatsappvideo", "a.jpg", "b.png");
        Intent intent = new Intent().putExtra("Position", 0);
        Activity_Image viewer = Robolectric.buildActivity(Activity_Image.class, intent).setup().get();
        // Moves the viewer to b.png, so the save and share that follow act on the second image,
        // not the one it opened on.
        viewer.<ViewPager>findViewById(R.id.view_pager).setCurrentItem(1);
        HomeTest.drawFrames(viewer);
        viewer.downloadLayout.performClick();
        File saved = new File(AdConfig.appFolder, "b.png");
        assertArrayEquals("b.png".getBytes(), Files.readAllBytes(saved.toPath()));
        // Exactly one insert, into the external images table, so the saved copy is registered with
        // the media store once.
        assertEquals(1, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("Download Succesfully", ShadowToast.getTextOfLatestToast());
        // After a save, the download icon switches to the undownload drawable.
        assertEquals(R.drawable.undownload, HomeTest.iconOf(viewer.downloadIcon));
        // A second tap finds the copy already there and only shows a toast; the insert count above
        // is not repeated.
        viewer.downloadLayout.performClick();
        assertEquals("Alearady Downloaded", ShadowToast.getTextOfLatestToast());

        viewer.shareLayout.performClick();
        Intent share = SplashTest.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing from the status viewer points at the original file in the status folder, not at
        // the saved copy.
        assertEquals(Uri.parse(AUTHORITY + "external/Whatsapp/Media/.Statuses/b.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void statusVideoPagerPlaysFromPositionAndBackPauses() throws Exception {
        ListView list = openSection(R.id.whatsapp, "whatsappvideo", "c.mp4", "d.mp4");
        // Row 1 is d.mp4, so the pager should open on its second page.
        list.performItemClick(null, 1, 1);
        Activitywp_Video pager = Robolectric.buildActivity(Activitywp_Video.class, SplashTest.nextStarted()).setup().get();
        assertEquals(2, pager.adapter.getItemCount());
        assertEquals(1, pager.layoutManager.findFirstVisibleItemPosition());
        MediaFragment page = (MediaFragment) pager.getSupportFragmentManager().getFragments().get(0);
        assertEquals("d.mp4", page.item.name);
        assertEquals(ShadowVideoView.START, shadowOf(VideoPlayer.playing).getCurrentVideoState());
        pager.onBackPressed();
        // Back pauses the current page's video; only the back button below is checked to close the
        // screen.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(page.videoView).getCurrentVideoState());
        pager.backButton.performClick();
        assertTrue(pager.isFinishing());
    }

    /**
     * Puts one file in the app folder, opens the saved-files section with no status files, taps
     * its only row and returns the viewer started for it.
     */
    static Activity_Selected_Image savedImageViewer() throws Exception {
        AdConfig.appFolder.mkdirs();
        Files.write(new File(AdConfig.appFolder, "saved.jpg").toPath(), new byte[]{1});
        ListView list = openSection(R.id.download_video, "downloadvideo");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent intent = SplashTest.nextStarted();
        assertEquals(Activity_Selected_Image.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("Position", -1));
        return Robolectric.buildActivity(Activity_Selected_Image.class, intent).setup().get();
    }

    @Test
    public void savedImageSharesToInstalledAppsOnly() throws Exception {
        Activity_Selected_Image viewer = savedImageViewer();
        viewer.shareLayout.performClick();
        // A saved image is shared through its path under Downloads.
        assertEquals(Uri.parse(AUTHORITY + "external/Download/VideoStatus/StatusImages/saved.jpg"), SplashTest.nextStarted().getParcelableExtra(Intent.EXTRA_STREAM));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once this package is installed, that button sends the image through a chooser aimed only
        // at it.
        shadowOf(viewer.getPackageManager()).installPackage(whatsapp);
        viewer.whatsappLayout.performClick();
        Intent chooser = SplashTest.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());
        viewer.instaLayout.performClick();
        // The other app's package is not installed, so its button only shows a toast.
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImageDeleteAsksThenScansAndCloses() throws Exception {
        Activity_Selected_Image viewer = savedImageViewer();
        viewer.deleteLayout.performClick();
        // Cancelling, even after two seconds, must leave the viewer open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(viewer.isFinishing());

        viewer.deleteLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the file's path goes to the media scanner, but the viewer stays open
        // until the one-second delay below has passed.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(viewer.currentPath));
        assertFalse(viewer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Delete Succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    /** A scanner that finds no media row for the file, as for one in a folder it skips. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerWithoutRow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back at once with a null URI, as the scanner does when it finds no media row
            // for the file.
            callback.onScanCompleted(paths[0], null);
        }
    }

    @Test
    @Config(shadows = ScannerWithoutRow.class)
    public void savedImageWithoutMediaRowIsStillDeleted() throws Exception {
        Activity_Selected_Image viewer = savedImageViewer();
        viewer.deleteLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no media row, nothing null is passed to delete, yet the file is still removed from
        // disk and the viewer closes.
        assertFalse(shadowOf(viewer.getContentResolver()).getDeletedUris().contains(null));
        assertFalse(new File(viewer.currentPath).exists());
        assertTrue(viewer.isFinishing());
    }
}
