/*
 * Gson target for one video entry with its address and title; Serializable, so it can go through
 * Java serialization.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

    @SerializedName("video_address")
    private String videoAddress;

    @SerializedName("title")
    private String title;

    /**
     * The count is kept as the raw string from count_v.
     */
    @SerializedName("count_v")
    private String countVideo;

    public String getCountVideo() {
        return countVideo;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoAddress() {
        return videoAddress;
    }
}
