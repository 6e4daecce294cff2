package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

public class UpdateInfo {
    /**
     * An int that defaults to 0 until assigned; compare it numerically, not as text.
     */
    @c_2("version_app")
    private int versionApp;

    @c_2("link_download")
    private String linkDownload;

    @c_2("token")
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
