/*
 * Gson target for one lesson entry, tied to its book by idBook; Serializable, so instances can go
 * through Java serialization.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lesson implements Serializable {
    @SerializedName("id_le")
    private int idLesson;

    @SerializedName("lesson_name")
    private String lessonName;

    @SerializedName("id_book")
    private int idBook;

    /**
     * The word count arrives as a string, not a number; parse it before any arithmetic, and expect
     * null when count_w is absent.
     */
    @SerializedName("count_w")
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
