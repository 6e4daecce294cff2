/*
 * Gson target for one book entry: a numeric id and a title, read from id_book and title_book.
 */
package com.daltetro.daltetro.model;

import com.google.gson.annotations.SerializedName;

public class Book {
    @SerializedName("id_book")
    private int idBook;

    @SerializedName("title_book")
    private String title;

    public int getIdBook() {
        return idBook;
    }

    public String getTitle() {
        return title;
    }
}
