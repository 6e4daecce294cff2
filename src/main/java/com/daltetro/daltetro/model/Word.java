/*
 * Gson target for one vocabulary entry: its own id, the book and lesson ids that place it, and the
 * word with its meaning.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Word implements Serializable {
    @SerializedName("id_w")
    private int idWord;

    @SerializedName("id_book")
    private int idBook;

    /**
     * The lesson id comes from id_lesson here but from id_le in Lesson.
     */
    @SerializedName("id_lesson")
    private int idLesson;

    @SerializedName("word")
    private String word;

    @SerializedName("meaning")
    private String meaning;

    public int getIdBook() {
        return idBook;
    }

    public int getIdLesson() {
        return idLesson;
    }

    public int getIdWord() {
        return idWord;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getWord() {
        return word;
    }
}
