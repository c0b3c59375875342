/*
 * Exit screen shown from Activity_Home's back handling when AdConfig.isOnline reports true. It
 * sizes a spacer to a fifth of the screen height and loads a native ad into a container that is
 * visible only when online. It also shows the app list Activity_Splash stored, as a three-column
 * grid. Its three buttons close the task, go back, or open the app's store page.
 */
package com.valreza.videostatusdownloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import common.FinishAdListener;
import common.AdConfig;
import common.AppListAdapter;

public class Activity_Finish extends Activity {
    public TextView yesText, noText;
    public TextView rateUsText;
    public RecyclerView recyclerView;
    public int screenHeight;
    public Space spacer;
    public FrameLayout bigAdContainer, adPlaceholder;
    public LinearLayout bannerContainer;

    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;

    public UnifiedNativeAd unifiedNativeAd;
    public static final int defaultFlag = 0;
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finishlast_activity);
        yesText = findViewById(R.id.tvyes);
        noText = findViewById(R.id.tvno);
        rateUsText = findViewById(R.id.rateus);
        recyclerView = findViewById(R.id.recycler_view);
        // Reads the display height in pixels; the spacer below gets a fifth of it, so a screen
        // 2000 pixels high yields a 400-pixel spacer.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        bigAdContainer = findViewById(R.id.lytTempBig);
        spacer = findViewById(R.id.space);
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = (screenHeight / 5);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(params);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // Offline, the ad container is set to GONE so it takes no layout space, and no NativeAd is
        // created, leaving nativeAd null.
        if (AdConfig.isOnline(this)) {
            bigAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, AdConfig.nativeAdPlacementId);
            nativeAd.loadAd();
            nativeAd.setAdListener(new FinishAdListener(this));
        } else {
            bigAdContainer.setVisibility(View.GONE);
        }
        // Activity_Splash.appList is a static list; when it is empty, the RecyclerView gets no
        // layout manager or adapter and shows nothing.
        if (!Activity_Splash.appList.isEmpty()) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(new AppListAdapter(this, Activity_Splash.appList));
        }
        rateUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app's market: URI first; if no activity can handle it, the
                // ActivityNotFoundException branch opens the store's web page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, so the app closes instead of returning to Activity_Home.
                finishAffinity();
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the system back key: the override only calls super, which finishes this
                // screen and returns to the previous activity.
                onBackPressed();
            }
        });
    }
}
