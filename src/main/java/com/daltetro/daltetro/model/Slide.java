package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

/**
 * Read-only holder; both strings stay null until assigned.
 */
public class Slide {
    @c_2("link_s")
    private String linkSlide;

    @c_2("image_slider")
    private String imageSlider;

    public String getImageSlider() {
        return imageSlider;
    }

    public String getLinkSlide() {
        return linkSlide;
    }
}
