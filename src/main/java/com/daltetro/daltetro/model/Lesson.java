package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

import java.io.Serializable;

/**
 * Serializable, so any field added here must also be serializable.
 */
public class Lesson implements Serializable {
    @c_2("id_le")
    private int idLesson;

    @c_2("lesson_name")
    private String lessonName;

    @c_2("id_book")
    private int idBook;

    /**
     * The count is a String, not an int; parse it before any arithmetic, and expect null or
     * non-digit text to fail parsing.
     */
    @c_2("count_w")
    private String countWords;

    public String getCountWords() {
        return countWords;
    }

    public int getIdBook() {
        return idBook;
    }

    public int getIdLesson() {
        return idLesson;
    }

    public String getLessonName() {
        return lessonName;
    }
}
