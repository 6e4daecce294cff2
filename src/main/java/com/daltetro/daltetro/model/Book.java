package com.daltetro.daltetro.model;

import b.b.b.x.c_2;

/**
 * The same id_book key appears on Lesson, Word and several request fields.
 */
public class Book {
    @c_2("id_book")
    private int idBook;

    @c_2("title_book")
    private String title;

    public int getIdBook() {
        return idBook;
    }

    public String getTitle() {
        return title;
    }
}
