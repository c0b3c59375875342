/*
 * The single promoted-app request: GET applist, with the developer as a query parameter.
 */
package com.valreza.videostatusdownloader.model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Requests of the promoted-app API.
 */
public interface APIInterface1 {
    @GET("applist")
    Call<AppList> doGetAppList(@Query("developer") String developer);
}
