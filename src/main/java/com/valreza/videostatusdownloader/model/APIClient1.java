package com.valreza.videostatusdownloader.model;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the promoted-app API.
 */
public class APIClient1 {
    /**
     * Address of the promoted-app API; a run points it at a server of its own.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Callbacks are posted to the main looper, so they may touch views.
     */
    public static Retrofit getClient() {
        // Retrofit runs its callbacks on this executor, so AppListCallback can start the next
        // screen straight from a callback without switching threads.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
