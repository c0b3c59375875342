/*
 * Shows one item's video filling the page. The view is made in onCreateView and started in
 * onResume through VideoPlayer, which pauses whichever video played before, so moving to this page
 * stops the previous one.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.valreza.videostatusdownloader.wp.VideoPlayer;

/**
 * One page of a video pager: the item's video on the whole page, playing while the page is
 * resumed.
 */
public class MediaFragment extends Fragment {
    public MediaItem item;
    public int position;
    public VideoView videoView;

    public MediaFragment(MediaItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(requireContext());
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoPath(item.path);
        return videoView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so videoView is already set here.
        VideoPlayer.play(videoView);
    }
}
