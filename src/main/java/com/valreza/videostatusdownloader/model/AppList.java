package com.valreza.videostatusdownloader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The promoted-app API's answer: the developer's apps under "DATA".
 */
public class AppList {
    /**
     * This stays null when the answer has no "DATA" key, and AppListCallback checks for that.
     */
    @SerializedName("DATA")
    public List<DATum> data;

    /**
     * One promoted app.
     */
    public static class DATum {
        @SerializedName("APP_NAME")
        public String appName;
        @SerializedName("PACKAGE_NAME")
        public String packageName;
    }
}
