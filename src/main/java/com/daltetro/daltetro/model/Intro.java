/*
 * Gson target holding one intro entry's link, read from link_intro.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

public class Intro {
    @SerializedName("link_intro")
    private String linkIntro;

    public String getLinkIntro() {
        return linkIntro;
    }
}
