/*
 * Gson target for one slide entry: a link and an image value, read from link_s and image_slider.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

public class Slide {
    @SerializedName("link_s")
    private String linkSlide;

    @SerializedName("image_slider")
    private String imageSlider;

    public String getImageSlider() {
        return imageSlider;
    }

    public String getLinkSlide() {
        return linkSlide;
    }
}
