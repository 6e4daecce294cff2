package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

import java.util.List;

/**
 * No field is assigned here, so each list stays null until filled from outside. Getters return the
 * field itself, so callers share the list and must null-check it.
 */
public class AppContent {
    @c_2("w")
    List<Word> words;

    @c_2("les")
    List<Lesson> lessons;

    @c_2("slide")
    List<Slide> slides;

    @c_2("intro")
    List<Intro> intros;

    @c_2("vid")
    List<Video> videos;

    @c_2("info")
    List<UserInfo> userInfos;

    /**
     * Reuses the Lesson type for the per-lesson word counts.
     */
    @c_2("countw")
    List<Lesson> lessonWordCounts;

    /**
     * Reuses the Video type for the video counts.
     */
    @c_2("countv")
    List<Video> videoCounts;

    @c_2("checkupdate")
    List<UpdateInfo> updateInfos;

    @c_2("books")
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
