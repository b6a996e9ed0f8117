/*
 * Holds three independent Bookmodel slots, each with its own getter and setter. Every slot starts
 * as null and stays so until its setter is called.
 */
package com.telnero.islamicscholar.model;

public class BookListModel {

    private Bookmodel bookmodel1;
    private Bookmodel bookmodel2;
    private Bookmodel bookmodel3;

    public Bookmodel getBookmodel1() {
        return bookmodel1;
    }

    public void setBookmodel1(Bookmodel bookmodel1) {
        this.bookmodel1 = bookmodel1;
    }

    public Bookmodel getBookmodel2() {
        return bookmodel2;
    }

    public void setBookmodel2(Bookmodel bookmodel2) {
        this.bookmodel2 = bookmodel2;
    }

    public Bookmodel getBookmodel3() {
        return bookmodel3;
    }

    public void setBookmodel3(Bookmodel bookmodel3) {
        this.bookmodel3 = bookmodel3;
    }
}
