/*
 * Gson target for one update-check entry: an integer app version, a download link and a token
 * string. Absent keys leave versionApp at 0 and the strings null.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    @SerializedName("version_app")
    private int versionApp;

    @SerializedName("link_download")
    private String linkDownload;

    @SerializedName("token")
    private String token;


    public String getLinkDownload() {
        return linkDownload;
    }

    public String getToken() {
        return token;
    }

    public int getVersionApp() {
        return versionApp;
    }
}
