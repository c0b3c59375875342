/*
 * Lists the files in AdConfig.appFolder by name, sorted by path. A tap starts the saved image
 * viewer with the tapped index and the whole list as Gson JSON.
 */
package common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valreza.videostatusdownloader.wp.Activity_Selected_Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The statuses saved into the app folder; a tap opens the saved image viewer.
 */
public class DownloadFragment extends Fragment {
    public ArrayList<MediaItem> saved = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        saved.clear();
        // listFiles gives null when the folder is missing or unreadable; the list then stays
        // empty.
        File[] files = AdConfig.appFolder.listFiles();
        if (files != null) {
            // File ordering compares path names, so the list is alphabetical by file name within
            // the folder.
            Arrays.sort(files);
            for (File file : files) {
                saved.add(new MediaItem(file.getAbsolutePath(), file.getName()));
            }
        }
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, saved));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(requireContext(), Activity_Selected_Image.class);
                // The viewer gets the key "Position", capitalised, unlike the "position" key of
                // the video player intents.
                intent.putExtra("Position", position);
                intent.putExtra("list_as_string", new Gson().toJson(saved));
                startActivity(intent);
            }
        });
        return listView;
    }
}
