/*
 * Gson maps one server response onto this holder, with each field a list under a short JSON key.
 * Any key the response leaves out keeps its list null, so callers must null-check each getter. The
 * same type is the result of several endpoints, so which lists are set depends on the response.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppContent {
    @SerializedName("w")
    List<Word> words;

    @SerializedName("les")
    List<Lesson> lessons;

    @SerializedName("slide")
    List<Slide> slides;

    @SerializedName("intro")
    List<Intro> intros;

    @SerializedName("vid")
    List<Video> videos;

    @SerializedName("info")
    List<UserInfo> userInfos;

    /**
     * Count entries reuse Lesson, and countv reuses Video, so only the fields those JSON objects
     * carry are set; missing ints stay 0 and missing strings null.
     */
    @SerializedName("countw")
    List<Lesson> lessonWordCounts;

    @SerializedName("countv")
    List<Video> videoCounts;

    @SerializedName("checkupdate")
    List<UpdateInfo> updateInfos;

    @SerializedName("books")
    List<Book> books;

    public List<Book> getBooks() {
        return books;
    }

    public List<Video> getVideoCounts() {
        return videoCounts;
    }

    public List<Lesson> getLessonWordCounts() {
        return lessonWordCounts;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public List<Intro> getIntros() {
        return intros;
    }

    public List<Lesson> getLessons() {
        return lessons;
    }

    public List<Slide> getSlides() {
        return slides;

    }

    public List<UpdateInfo> getUpdateInfos() {
        return updateInfos;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Word> getWords() {
        return words;
    }
}
