/*
 * Gson target for a response whose "books" array maps to a list of Pamphlet; books stays null when
 * the key is absent.
 */
package com.telnero.islamicscholar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PamphletResponse {

    @SerializedName("books")
    @Expose
    private List<Pamphlet> books = null;

    public List<Pamphlet> getBooks() {
        return books;
    }

    public void setBooks(List<Pamphlet> books) {
        this.books = books;
    }

}
