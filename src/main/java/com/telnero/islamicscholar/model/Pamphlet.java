package com.telnero.islamicscholar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for one entry of the pamphlet service's "books" array. A pamphlet has the fields of a
 * book, stored by SQLServerHelper.pamphletsResponse in pamphlets_in_languages, plus its place in
 * the latest and category lists.
 */
public class Pamphlet extends Book {

    // Higher comes first: the pamphlet lists order by showorder DESC.
    @SerializedName("showorder")
    @Expose
    private int showorder;

    /**
     * 0 when an entry has no "showorder", since Gson then leaves the int at its default.
     */
    public int getShoworder() {
        return showorder;
    }
}
