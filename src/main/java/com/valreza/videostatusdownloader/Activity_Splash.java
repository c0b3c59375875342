/*
 * Launch screen. onCreate stores the screen height in a static field and starts a remote config
 * fetch. Each onResume starts an update check and resets the static app list that Activity_Finish
 * later shows. When online it requests the list and hands the result to AppListCallback; offline
 * it calls showNextScreen directly. showNextScreen waits four seconds, then shows an update dialog
 * if updateRequired is set, or else opens Activity_Home.
 */
package com.valreza.videostatusdownloader;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valreza.videostatusdownloader.model.APIClient1;
import com.valreza.videostatusdownloader.model.APIInterface1;
import com.valreza.videostatusdownloader.model.AppList;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.Tasks;
import common.UpdateChecker;
import common.RemoteConfigSettings;
import common.AdConfig;
import common.RemoteConfigRegistry;
import common.LatestVersionTask;
import common.UpdateSource;
import common.FetchContinuation;
import common.RemoteConfigListener;
import common.SplashUpdateListener;
import common.AppListCallback;
import common.CoreApp;
import common.ConfigFetcher;
import androidx.fragment.app.FragmentActivity;
import common.UpdateAppListener;
import common.CancelUpdateListener;
import common.FetchResultMapper;
import common.ApplySettingsTask;
import common.RemoteConfigClient;
import common.VersionCheckCallback;

public class Activity_Splash extends FragmentActivity {
    public APIInterface1 apiInterface;
    public static List<AppList.DATum> appList;
    public RemoteConfigClient remoteConfig;
    public static int screenHeight;

    public boolean isCheckingUpdate;
    public boolean updateRequired = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // AdConfig.launchFlag is reset to false on every creation of this screen.
        AdConfig.launchFlag = false;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        CoreApp firebaseApp = CoreApp.getInstance();
        // checkNotDeleted runs before the remote config client is looked up among the CoreApp
        // instance's components.
        firebaseApp.checkNotDeleted();
        remoteConfig = firebaseApp.components.get(RemoteConfigRegistry.class).getDefault();
        RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();
        settingsBuilder.minimumFetchIntervalSeconds = 0;
        RemoteConfigSettings settings = new RemoteConfigSettings(settingsBuilder);
        // The zero-interval settings are applied through ApplySettingsTask on the remote config's
        // own executor via Tasks.call.
        Tasks.call(remoteConfig.executor, new ApplySettingsTask(remoteConfig, settings));
        ConfigFetcher fetcher = remoteConfig.fetcher;
        // The interval comes from stored prefs, defaulting to
        // ConfigFetcher.DEFAULT_FETCH_INTERVAL, and is forced to 0 when the stored developer-mode
        // flag is true.
        long fetchInterval = fetcher.metadata.prefs.getLong("minimum_fetch_interval_in_seconds", ConfigFetcher.DEFAULT_FETCH_INTERVAL);
        if (fetcher.metadata.prefs.getBoolean("is_developer_mode_enabled", false)) {
            fetchInterval = 0;
        }
        // After the fetched configs load, FetchContinuation runs on the fetcher's executor with
        // that interval and FetchResultMapper maps the result. Passing this activity to
        // addOnCompleteListener scopes RemoteConfigListener to it, and the Tasks API removes the
        // listener when the activity stops.
        fetcher.fetchedConfigs.get().
                continueWithTask(fetcher.executor, new FetchContinuation(fetcher, fetchInterval)).
                onSuccessTask(FetchResultMapper.INSTANCE).
                addOnCompleteListener(this, new RemoteConfigListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new UpdateChecker is built on every resume; its listener and version task are assigned
        // before execute, and the task's VersionCheckCallback holds the checker.
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.listener = new SplashUpdateListener(this);
        updateChecker.versionTask = new LatestVersionTask(updateChecker.context, Boolean.TRUE, UpdateSource.GOOGLE_PLAY, null, new VersionCheckCallback(updateChecker));
        updateChecker.versionTask.execute(new Void[0]);
        apiInterface = APIClient1.getClient().create(APIInterface1.class);
        // appList is replaced with a new empty list before any request, so readers such as
        // Activity_Finish see an empty list instead of earlier contents until it is filled again.
        appList = new ArrayList<>();
        if (AdConfig.isOnline(this)) {
            apiInterface.doGetAppList("northwind studio").enqueue(new AppListCallback(this));
        } else {
            showNextScreen();
        }
    }

    public void showNextScreen() {
        // updateRequired is read when the runnable fires 4000 ms later, not when showNextScreen is
        // called, so a value set during the wait counts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (updateRequired) {
                    final Dialog dialog = new Dialog(Activity_Splash.this);
                    dialog.setContentView(R.layout.dialog_common);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // The update dialog cannot be dismissed by back or by touches outside it; only
                    // its cancel and update buttons act on it.
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.findViewById(R.id.btncancle).setOnClickListener(new CancelUpdateListener(Activity_Splash.this, dialog));
                    dialog.findViewById(R.id.btnUpdateApp).setOnClickListener(new UpdateAppListener(Activity_Splash.this, dialog));
                } else {
                    startActivity(new Intent(Activity_Splash.this, Activity_Home.class));
                    // Finishing removes the splash from the task, so it is not left below
                    // Activity_Home.
                    finish();
                }
            }
        }, 4000);
    }
}
