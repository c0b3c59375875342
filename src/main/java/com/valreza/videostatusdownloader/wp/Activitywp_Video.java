package com.valreza.videostatusdownloader.wp;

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
import com.valreza.videostatusdownloader.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;

import common.AdConfig;
import common.BannerAdListener;
import common.MediaItem;
import common.MediaFragment;
import common.MediaFragmentAdapter;
import androidx.fragment.app.FragmentActivity;

public class Activitywp_Video extends FragmentActivity {
    /**
     * Static, so the value is shared across instances; this class only ever sets it to true.
     */
    public static boolean backPressed = false;
    public static boolean restarted = false;
    public RecyclerViewPager recyclerPager;
    public ArrayList<MediaItem> items;
    public LinearLayoutManager layoutManager;
    public ImageView backButton;

    public TextView adMessage;
    public FrameLayout adContainer;
    public LinearLayout bannerContainer;
    public com.google.android.gms.ads.AdView adViewGms;
    public com.facebook.ads.AdView adView;

    public MediaFragmentAdapter adapter;
    public int startPosition;

    @Override
    public void onBackPressed() {
        // super is not called, so the back key leaves the activity open; the on-screen back button
        // closes it with finish instead.
        VideoPlayer.pause();
        backPressed = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from the stopped state, for example after returning
        // from another screen.
        restarted = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = findViewById(R.id.backbtn);

        recyclerPager = findViewById(R.id.pagerView);
        adContainer = findViewById(R.id.adView);
        bannerContainer = findViewById(R.id.banner_container);
        adMessage = findViewById(R.id.txtMessageAds);
        if (AdConfig.isOnline(this)) {
            adView = new AdView(this, AdConfig.bannerAdPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.setAdListener(new BannerAdListener(this));
            adView.loadAd();
        } else {
            bannerContainer.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adMessage.setVisibility(View.GONE);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This screen reads lowercase "position", defaulting to 0 when absent.
            this.startPosition = extras.getInt("position", 0);
            String list_as_string = extras.getString("list_as_string");
            items = new Gson().fromJson(list_as_string, new TypeToken<ArrayList<MediaItem>>() {
            }.getType());

        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Trigger offset and fling factor are passed straight to the library pager.
        recyclerPager.setTriggerOffset(0.15f);
        recyclerPager.setFlingFactor(0.25f);
        recyclerPager.setLayoutManager(layoutManager);
        adapter = new MediaFragmentAdapter(this.getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Returns 0 when items is null, which happens when the intent had no extras, so
                // the pager shows no pages.
                try {
                    return items.size();
                } catch (Exception e) {
                    return 0;
                }
            }

            @Override
            public Fragment getItem(int position, Fragment.SavedState fragment) {
                try {
                    // A new fragment is built for each requested position, given the item and its
                    // index.
                    return new MediaFragment(items.get(position),  position);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onDestroyItem(int position, Fragment fragment) {
            }
        };
        recyclerPager.setAdapter(adapter);
        // Jumps to the start page without animation.
        recyclerPager.scrollToPosition(this.startPosition);
        recyclerPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            }

            // Scales each page down slightly the further it is from the visible center
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                int childCount = recyclerPager.getChildCount();
                // width2 is half the gap between the pager width and the first child's width; with
                // a pager and child both 1080 px wide it is 0.
                int width = recyclerPager.getChildAt(0).getWidth();
                int width2 = (recyclerPager.getWidth() - width) / 2;
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = recyclerView.getChildAt(i3);
                    // At or above the threshold the scale falls by 0.1 times the fraction scrolled
                    // past: with width2 0 and height 1920, a top of -960 gives 1 - 0.5 * 0.1 =
                    // 0.95, and a top below -1920 gives 0.9.
                    if (childAt.getTop() <= width2) {
                        float scale = 1.0f - (childAt.getTop() < width2 - childAt.getHeight() ? 1.0f : (width2 - childAt.getTop()) * 1.0f / childAt.getHeight()) * 0.1f;
                        childAt.setScaleX(scale);
                        childAt.setScaleY(scale);
                    } else if (childAt.getTop() > recyclerView.getHeight() - width2) {
                        childAt.setScaleX(0.9f);
                        childAt.setScaleY(0.9f);
                    } else {
                        // Between the two limits the scale rises from 0.9: with height 1920,
                        // width2 0 and a top of 960, it is 0.9 + 960 / 1920 * 0.1 = 0.95.
                        float scale = 0.9f + (recyclerView.getHeight() - width2 - childAt.getTop()) * 1.0f / childAt.getHeight() * 0.1f;
                        childAt.setScaleX(scale);
                        childAt.setScaleY(scale);
                    }
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
