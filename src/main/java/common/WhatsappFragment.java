/*
 * Scans the statuses folder in path order and sorts each .jpg or .png file into ImageStore.images
 * and each .mp4 into videos; both kinds also go into statuses, which the list shows. A tap on an
 * image starts the image viewer with its index in ImageStore.images. A tap on a video starts the
 * video pager with its index in videos and that list as JSON.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valreza.videostatusdownloader.wp.Activity_Image;
import com.valreza.videostatusdownloader.wp.Activitywp_Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The statuses WhatsApp keeps: images go to ImageStore for the status image viewer, videos to the
 * status video pager.
 */
public class WhatsappFragment extends Fragment {
    public ArrayList<MediaItem> statuses = new ArrayList<>();
    public ArrayList<MediaItem> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statuses.clear();
        videos.clear();
        // The shared image store is rebuilt from scratch each time the view is made, so the viewer
        // sees only this scan.
        ImageStore.images.clear();
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                MediaItem item = new MediaItem(file.getAbsolutePath(), file.getName());
                // The suffix match is case-sensitive; files with other endings are left out of
                // every list.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                    ImageStore.images.add(item);
                    statuses.add(item);
                } else if (file.getName().endsWith(".mp4")) {
                    videos.add(item);
                    statuses.add(item);
                }
            }
        }
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, statuses));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaItem item = statuses.get(position);
                Intent intent;
                // MediaItem keeps Object's equals, so contains and indexOf match by identity,
                // which works because the same object went into both lists. Example: a.jpg, b.mp4
                // and c.png give images [a, c]; tapping c at position 2 sends Position 1.
                if (ImageStore.images.contains(item)) {
                    intent = new Intent(requireContext(), Activity_Image.class);
                    intent.putExtra("Position", ImageStore.images.indexOf(item));
                } else {
                    intent = new Intent(requireContext(), Activitywp_Video.class);
                    intent.putExtra("position", videos.indexOf(item));
                    intent.putExtra("list_as_string", new Gson().toJson(videos));
                }
                startActivity(intent);
            }
        });
        return listView;
    }
}
