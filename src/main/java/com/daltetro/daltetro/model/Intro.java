package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

/**
 * Read-only holder; linkIntro stays null until assigned.
 */
public class Intro {
    @c_2("link_intro")
    private String linkIntro;

    public String getLinkIntro() {
        return linkIntro;
    }
}
