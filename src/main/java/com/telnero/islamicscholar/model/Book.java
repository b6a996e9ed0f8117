package com.telnero.islamicscholar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for one entry of the book service's "books" array: one translation of a book, as
 * SQLServerHelper.bookRespons stores it in book_in_languages. Keys are the camelCase of the
 * columns, except language (language_code, the key JSON.java names) and catagories, which has no
 * column. A key that is absent or null leaves a number at 0.
 */
public class Book {

    // Row id of this translation, the primary key of book_in_languages.
    @SerializedName("id")
    @Expose
    private int id;

    // Id of the book, shared by all its translations.
    @SerializedName("bookId")
    @Expose
    private int bookId;

    @SerializedName("bookJildNo")
    @Expose
    private int bookJildNo;

    // Language code, for example "ur"; stored in language_code.
    @SerializedName("language")
    @Expose
    private String language;

    // Personnel id of the writer.
    @SerializedName("writerId")
    @Expose
    private int writerId;

    // Personnel id of the publisher.
    @SerializedName("publisherId")
    @Expose
    private int publisherId;

    /**
     * A string key that is absent or null leaves its field null, unlike the numbers, which stay 0.
     */
    @SerializedName("normalName")
    @Expose
    private String normalName;

    @SerializedName("nativeName")
    @Expose
    private String nativeName;

    @SerializedName("romanName")
    @Expose
    private String romanName;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("readingType")
    @Expose
    private String readingType;

    @SerializedName("readCount")
    @Expose
    private int readCount;

    /**
     * totalPages is an int here. Bookmodel holds pages as text.
     */
    @SerializedName("totalPages")
    @Expose
    private int totalPages;

    @SerializedName("isbnNumber")
    @Expose
    private String isbnNumber;

    /**
     * The rating is a double, so fractions are kept. An absent rating reads as 0.0.
     */
    @SerializedName("rating")
    @Expose
    private double rating;

    // The is* flags, recommendedBook and the month flags are 0 or 1; queries compare is_enabled
    // with 1.
    @SerializedName("isFeatured")
    @Expose
    private int isFeatured;

    @SerializedName("isUpcoming")
    @Expose
    private int isUpcoming;

    // Dates are epoch milliseconds; Common.getTimeStamp formats them for the database.
    @SerializedName("modifiedDate")
    @Expose
    private long modifiedDate;

    /**
     * Dates are long because epoch milliseconds, about 1,000,000,000,000, exceed the int maximum
     * of 2,147,483,647.
     */
    @SerializedName("publishedDate")
    @Expose
    private long publishedDate;

    @SerializedName("createdDate")
    @Expose
    private long createdDate;

    @SerializedName("isEnabled")
    @Expose
    private int isEnabled;

    @SerializedName("recommendedBook")
    @Expose
    private int recommendedBook;

    // One flag per Hijri month, muharram to zulHijjah.
    @SerializedName("muharram")
    @Expose
    private int muharram;

    @SerializedName("safar")
    @Expose
    private int safar;

    @SerializedName("rabiAlAwwal")
    @Expose
    private int rabiAlAwwal;

    @SerializedName("rabiAlThani")
    @Expose
    private int rabiAlThani;

    @SerializedName("jumadaAlAwwal")
    @Expose
    private int jumadaAlAwwal;

    @SerializedName("jumadaAlThani")
    @Expose
    private int jumadaAlThani;

    @SerializedName("rajab")
    @Expose
    private int rajab;

    @SerializedName("shaban")
    @Expose
    private int shaban;

    @SerializedName("ramadan")
    @Expose
    private int ramadan;

    @SerializedName("shawwal")
    @Expose
    private int shawwal;

    @SerializedName("zulQadah")
    @Expose
    private int zulQadah;

    @SerializedName("zulHijjah")
    @Expose
    private int zulHijjah;

    /**
     * The value is kept as received and is 0 when absent.
     */
    @SerializedName("appId")
    @Expose
    private int appId;

    // Epoch milliseconds, stored in read_book_date.
    @SerializedName("readBookDate")
    @Expose
    private long readBook;

    @SerializedName("orderBy")
    @Expose
    private int orderBy;

    // Ids of the categories the book belongs to; null when the key is absent.
    @SerializedName("catagories")
    @Expose
    private List<Integer> catagories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getBookJildNo() {
        return bookJildNo;
    }

    /**
     * Returns the language code, for example "ur", or null when the key is absent.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getWriterId() {
        return writerId;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public String getNormalName() {
        return normalName;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getRomanName() {
        return romanName;
    }

    public void setRomanName(String romanName) {
        this.romanName = romanName;
    }

    public String getDescription() {
        return description;
    }

    public String getReadingType() {
        return readingType;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public String getIsbnNumber() {
        return isbnNumber;
    }

    public void setIsbnNumber(String isbnNumber) {
        this.isbnNumber = isbnNumber;
    }

    public double getRating() {
        return rating;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public int getIsUpcoming() {
        return isUpcoming;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public long getPublishedDate() {
        return publishedDate;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public int getRecommendedBook() {
        return recommendedBook;
    }

    public int getMuharram() {
        return muharram;
    }

    public int getSafar() {
        return safar;
    }

    public int getRabiAlAwwal() {
        return rabiAlAwwal;
    }

    public int getRabiAlThani() {
        return rabiAlThani;
    }

    public int getJumadaAlAwwal() {
        return jumadaAlAwwal;
    }

    public int getJumadaAlThani() {
        return jumadaAlThani;
    }

    public int getRajab() {
        return rajab;
    }

    public int getShaban() {
        return shaban;
    }

    public int getRamadan() {
        return ramadan;
    }

    public int getShawwal() {
        return shawwal;
    }

    public int getZulQadah() {
        return zulQadah;
    }

    public int getZulHijjah() {
        return zulHijjah;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * This returns the value of the "readBookDate" key.
     */
    public long getReadBook() {
        return readBook;
    }

    public int getOrderBy() {
        return orderBy;
    }

    /**
     * This returns the stored list itself, or null when the key was absent, so check for null
     * before iterating.
     */
    public List<Integer> getCatagories() {
        return catagories;
    }
}
