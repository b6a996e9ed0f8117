package com.telnero.islamicscholar.model;

import java.io.Serializable;

/**
 * One book or pamphlet as the screens show it, built from a database row; BookDetail receives it
 * as the "book_description_argument" extra. All values are text.
 */
public class Bookmodel implements Serializable {

    // book_id for the list and detail queries; the row id for getBookInModel and
    // getBookAudioWithId.
    private String id;
    // Cover URL, or the file_image of a download row.
    private String image;
    /**
     * Every field is a String, so the object serializes as a whole for the extra. Any new field
     * must be serializable too.
     */
    private String name;
    // created_date in getBookInModel, read_book_date in the other queries.
    private String date;
    private String auther;
    // Total pages, except that most list queries (getAllBook, getBooksByCategory, ...) put the
    // number of languages here.
    private String pages;
    private String publisher;
    // read_book_date.
    private String readDate;
    // The index getBookInModel is given, else book_id.
    private String index;
    private String native_name;
    private String description;
    // Language of a downloaded book, set only from the downloads table.
    private String lang;

    /**
     * Every field stays null until a setter fills it.
     */
    public Bookmodel() {
    }

    /**
     * All eleven parameters are Strings, so swapped arguments still compile. Keep the order: id,
     * image, name, date, auther, pages, publisher, readDate, index, native_name, description. lang
     * is set only through setLang.
     */
    public Bookmodel(String id, String image, String name, String date, String auther, String pages,
                     String publisher, String readDate, String index, String native_name, String description) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.date = date;
        this.auther = auther;
        this.pages = pages;
        this.publisher = publisher;
        this.readDate = readDate;
        this.index = index;
        this.native_name = native_name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuther() {
        return auther;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getNative_name() {
        return native_name;
    }

    public void setNative_name(String native_name) {
        this.native_name = native_name;
    }

    public String getDescription() {
        return description;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
