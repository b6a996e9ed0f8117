package com.telnero.islamicscholar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the book service's response; books stays null if the "books" key is absent.
 */
public class BookletsResponse {

    /**
     * The = null is the same as the default. Gson replaces it only when "books" is present.
     */
    @SerializedName("books")
    @Expose
    private List<Book> books = null;

    public List<Book> getBooks() {
        return books;
    }
}
