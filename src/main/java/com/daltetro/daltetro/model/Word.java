package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

import java.io.Serializable;

/**
 * Points at its lesson and book only through the numeric ids idLesson and idBook, not object
 * references.
 */
public class Word implements Serializable {
    @c_2("id_w")
    private int idWord;

    @c_2("id_book")
    private int idBook;

    @c_2("id_lesson")
    private int idLesson;

    @c_2("word")
    private String word;

    @c_2("meaning")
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
