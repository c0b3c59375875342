/*
 * Reads every video's path and display name from the media store into videos, then copies them
 * into shown, which the ArrayAdapter lists. The watcher is attached to the home screen's shared
 * search field while the view exists, and on each edit it refills shown from videos. A tap sends
 * its position together with shown as JSON to the player, so the index always refers to the
 * filtered list.
 */
package common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valreza.videostatusdownloader.Activity_Home;
import com.valreza.videostatusdownloader.Activity_Player;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Every video on the device, filtered by the home screen's search box; a tap plays the shown list
 * from that video on.
 */
public class AllVideoFragment extends Fragment {
    /**
     * Full query result; filtering never changes it, so clearing the search brings every video
     * back.
     */
    public ArrayList<MediaItem> videos = new ArrayList<>();
    /**
     * Backing list of the adapter; the watcher edits it in place and then notifies the adapter.
     */
    public ArrayList<MediaItem> shown = new ArrayList<>();
    public ArrayAdapter<MediaItem> adapter;

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Case-insensitive substring match; an empty query matches every name. Example: with
            // dogs.mp4, Cat.mp4 and city.mp4, the query "C" keeps Cat.mp4 and city.mp4, in query
            // order.
            String query = s.toString().toLowerCase(Locale.ROOT);
            shown.clear();
            for (MediaItem video : videos) {
                if (video.name.toLowerCase(Locale.ROOT).contains(query)) {
                    shown.add(video);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videos.clear();
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // Columns come in projection order: 0 is the file path, 1 the display name.
            while (cursor.moveToNext()) {
                videos.add(new MediaItem(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        shown.clear();
        shown.addAll(videos);
        ListView listView = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, shown);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(requireContext(), Activity_Player.class);
                intent.putExtra("position", position);
                intent.putExtra("list_as_string", new Gson().toJson(shown));
                startActivity(intent);
            }
        });
        // Added only after the adapter exists, since the watcher uses it; onDestroyView removes it
        // so a dropped view is no longer filtered.
        Activity_Home.searchEdit.addTextChangedListener(searchWatcher);
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity_Home.searchEdit.removeTextChangedListener(searchWatcher);
    }
}
