/*
 * These tests drive the home list into the video player and check four things: the intent the tap
 * sends, the page the player opens on, playback and the back button, and the banner area both
 * online and offline. Helpers from HomeTest, SplashTest and ExitTest serve the video files, grant
 * storage, read started intents and cut the network. Playback is checked through
 * VideoPlayer.playing, a static that the player code sets and the tests read.
 */
package com.valreza.videostatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valreza.videostatusdownloader.wp.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import common.MediaFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Serves three videos, grants storage, starts home and taps the second row of the list shown
     * under the "allvideo" tag, then returns the intent that tap started.
     */
    static Intent playerIntentForSecondOfThree() {
        HomeTest.serveVideos("a.mp4", "b.mp4", "c.mp4");
        HomeTest.grantStorage();
        Robolectric.buildActivity(Activity_Home.class).setup();
        ListView list = (ListView) HomeTest.shown("allvideo").getView();
        // Drops whatever start is already queued, so the intent returned below is the one produced
        // by the row click.
        SplashTest.nextStarted();
        // Position 1 is b.mp4, the second of a.mp4, b.mp4 and c.mp4.
        list.performItemClick(null, 1, 1);
        return SplashTest.nextStarted();
    }

    @Test
    public void tappedVideoPlaysInThePagerAndBackCloses() {
        Intent intent = playerIntentForSecondOfThree();
        assertEquals(Activity_Player.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        // The whole list travels as one string, so the player can page to c.mp4 even though only
        // b.mp4 was tapped.
        assertTrue(intent.getStringExtra("list_as_string").contains("/sdcard/Movies/c.mp4"));

        Activity_Player player = Robolectric.buildActivity(Activity_Player.class, intent).setup().get();
        assertEquals(3, player.pagerAdapter.getItemCount());
        // The pager opens on the tapped index, 1, rather than at the first video.
        assertEquals(1, player.layoutManager.findFirstVisibleItemPosition());
        MediaFragment page = (MediaFragment) player.getSupportFragmentManager().getFragments().get(0);
        assertEquals("b.mp4", page.item.name);
        // The page's own view must be the one recorded as playing, so nothing else is left playing
        // alongside it.
        assertSame(page.videoView, VideoPlayer.playing);
        assertEquals(ShadowVideoView.START, shadowOf(page.videoView).getCurrentVideoState());

        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void bannerAreaHidesOnNoFillOnlineAndAtOnceOffline() {
        Intent intent = playerIntentForSecondOfThree();
        Activity_Player online = Robolectric.buildActivity(Activity_Player.class, intent).setup().get();
        // Online, one banner view is added, but after setup it has reported no ad, and the whole
        // ad area is hidden.
        assertEquals(1, online.bannerContainer.getChildCount());
        assertEquals(View.GONE, online.adViewContainer.getVisibility());
        assertEquals(View.GONE, online.bannerContainer.getVisibility());
        assertEquals(View.GONE, online.adMessageText.getVisibility());

        ExitTest.goOffline();
        // Only create() runs here: offline, the area must already be hidden and no banner view
        // added, without waiting on any ad callback.
        Activity_Player offline = Robolectric.buildActivity(Activity_Player.class, intent).create().get();
        assertEquals(0, offline.bannerContainer.getChildCount());
        assertEquals(View.GONE, offline.adViewContainer.getVisibility());
        assertEquals(View.GONE, offline.bannerContainer.getVisibility());
        assertEquals(View.GONE, offline.adMessageText.getVisibility());
    }
}
