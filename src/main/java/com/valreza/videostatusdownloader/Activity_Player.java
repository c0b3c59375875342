/*
 * Reads a start index and a JSON playlist from the intent and shows them in a vertical
 * RecyclerViewPager whose adapter builds one MediaFragment per item, then scrolls to that index. A
 * scroll listener scales visible pages between 90% and 100% of full size as they move across the
 * screen. A banner ad loads only when AdConfig.isOnline reports true. Two static flags record
 * whether the activity was restarted and whether back was pressed.
 */
package com.valreza.videostatusdownloader;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import common.AdConfig;
import common.MediaFragment;
import common.BannerAdListener;
import common.MediaItem;
import common.MediaFragmentAdapter;
import androidx.fragment.app.FragmentActivity;

/**
 * Full-screen vertical pager that plays one MediaFragment per item of the playlist passed in as
 * JSON.
 */
public class Activity_Player extends FragmentActivity {

    public RecyclerViewPager pagerView;
    public MediaFragmentAdapter pagerAdapter;


    public LinearLayoutManager layoutManager;
    /**
     * Static, so they outlive this instance; onRestart and onBackPressed set them true and nothing
     * here sets them back to false.
     */
    public static boolean restarted;
    public static boolean backPressed;


    public AdView facebookAdView;

    public com.google.android.gms.ads.AdView adMobView;
    public LinearLayout bannerContainer;

    public ImageView backButton;
    public ArrayList<MediaItem> playlist;
    public FrameLayout adViewContainer;
    public TextView adMessageText;
    public int startPosition;

    @Override
    public void onBackPressed() {
        // The dispatcher runs any registered back callbacks or else finishes the activity; the
        // flag is set after that call returns.
        getOnBackPressedDispatcher().onBackPressed();
        backPressed = true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the player is in front; fullscreen is requested after the
        // layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pagerView = findViewById(R.id.pagerView);
        backButton = findViewById(R.id.backbtn);
        Bundle extras = getIntent().getExtras();
        // Without extras, playlist stays null and startPosition stays 0; the adapter then reports
        // zero items.
        if (extras != null) {
            startPosition = extras.getInt("position", 0);
            String playlistJSON = extras.getString("list_as_string");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // MediaItem elements instead of plain maps.
            Type type = new TypeToken<ArrayList<MediaItem>>() {
            }.getType();
            playlist = gson.fromJson(playlistJSON, type);
        }
        adViewContainer = findViewById(R.id.adView);
        bannerContainer = findViewById(R.id.banner_container);
        adMessageText = findViewById(R.id.txtMessageAds);
        if (AdConfig.isOnline(this)) {
            facebookAdView = new AdView(this, AdConfig.bannerAdPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(facebookAdView);
            facebookAdView.setAdListener(new BannerAdListener(this));
            facebookAdView.loadAd();
        }else {
            // Offline, the banner container, the ad view and the ad message are all set to GONE,
            // so they take no layout space.
            bannerContainer.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adMessageText.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Player.this.onBackPressed();
            }
        });
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        pagerView.setTriggerOffset(0.15f);
        pagerView.setFlingFactor(0.25f);
        pagerView.setLayoutManager(layoutManager);
        pagerAdapter = new MediaFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // playlist.size() on a null playlist throws, and the catch turns that into a count
                // of 0.
                try {
                    return playlist.size();
                } catch (Exception ex) {
                    return 0;
                }
            }

            @Override
            public void onDestroyItem(int position, Fragment object) {

            }

            @Override
            public Fragment getItem(int position, Fragment.SavedState object) {
                try {
                    // Each page gets a new MediaFragment built from its item and index; an
                    // out-of-range index or a null playlist returns null instead of throwing.
                    return new MediaFragment(playlist.get(position), position);
                } catch (Exception ex) {
                    return null;
                }
            }
        };
        pagerView.setAdapter(pagerAdapter);
        // Runs after setAdapter so the start index refers to the loaded list.
        pagerView.scrollToPosition(startPosition);
        pagerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = pagerView.getChildCount();
                int toppadding = pagerView.getChildAt(0).getWidth();
                // centre is half the difference between the pager's width and the first child's
                // width, so it is 0 when pages fill the width; each child's top is compared
                // against it.
                int centre = (pagerView.getWidth() - toppadding) / 2;
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    // Example with centre 0 and pages 1000 high: top 0 gives scale 0 and size 1.0,
                    // top -500 gives scale 0.5 and size 0.95, and a top at -1000 or above gives
                    // scale 1 and size 0.9.
                    if (child.getTop() <= centre) {
                        float scale = 1.0f;
                        if (child.getTop() >= centre - child.getHeight()) {
                            scale = (centre - child.getTop()) * 1.0f / child.getHeight();
                        }
                        child.setScaleX(1.0f - 0.1f * scale);
                        child.setScaleY(1.0f - 0.1f * scale);
                    } else {
                        // Below centre, size grows from 0.9 as the top rises: with pager height
                        // 1000, top 500 gives scale (1000 - 0 - 500) / 1000 = 0.5 and size 0.95,
                        // and top 1000 gives 0.9.
                        float scale = 0.0f;
                        if (child.getTop() <= recyclerView.getHeight() - centre) {
                            scale = (recyclerView.getHeight() - centre - child.getTop()) * 1.0f / child.getHeight();
                        }
                        child.setScaleX(0.9f + 0.1f * scale);
                        child.setScaleY(0.9f + 0.1f * scale);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

    }


    @Override
    public void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
