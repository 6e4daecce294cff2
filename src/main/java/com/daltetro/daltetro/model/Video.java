package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

import java.io.Serializable;

/**
 * Serializable, so any field added must also be serializable.
 */
public class Video implements Serializable {

    @c_2("video_address")
    private String videoAddress;

    @c_2("title")
    private String title;

    /**
     * The count is kept as a String; parse it before doing arithmetic.
     */
    @c_2("count_v")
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
