package com.valreza.videostatusdownloader.wp;

import android.widget.VideoView;

/**
 * Keeps one video playing at a time across the video pagers.
 */
public class VideoPlayer {
    /**
     * This is null until the first play, and pause() does nothing before then.
     */
    public static VideoView playing;

    /**
     * Pauses the video that played before, then starts this one.
     */
    public static void play(VideoView videoView) {
        // Pausing first keeps only one video running, even when the same view is played again.
        pause();
        playing = videoView;
        videoView.start();
    }

    public static void pause() {
        if (playing != null) {
            playing.pause();
        }
    }
}
