/*
 * Reads and updates a local SQLite database, bundled as an asset, that holds book and pamphlet
 * translations with their writers, categories, languages and audio entries. A single shared helper
 * opens the database, and each method runs one SQL query through a new cursor, maps the rows into
 * model objects, URL strings or counts, and closes the cursor. The list methods call the smaller
 * lookups (cover URL, language count, publisher name) once per row while their own cursor is still
 * open. bookRespons and pamphletsResponse insert or update rows received from elsewhere, and the
 * category methods keep one link row per pair. The sync-date and latest-item queries compare
 * modified_date against those stored values.
 */
package com.telnero.islamicscholar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnero.islamicscholar.model.Book;
import com.telnero.islamicscholar.model.BookListModel;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.model.Pamphlet;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;
import com.telnero.islamicscholar.utilities.Common;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every read opens a raw cursor on the shared database and closes it before returning. Some
 * methods also close the database, and the next getReadableDatabase call reopens it.
 */
public class SQLServerHelper extends SQLiteAssetHelper {

    /**
     * Lazily created by getInstance and shared by all callers, so every method here works on the
     * same open database.
     */
    private static SQLServerHelper helper;
    private static final String DB_NAME = "weekly_server_booklets.db";
    /**
     * setForcedUpgrade makes SQLiteAssetHelper replace the on-device file with the bundled asset
     * when this number is raised. Rows written locally by bookRespons or the category methods do
     * not survive that replacement.
     */
    private static final int DB_VERSION = 5;

    /**
     * Some queries below spell these table names out literally instead of using the fields, so
     * renaming a table means changing both places.
     */
    private String TABLE_BOOK_IN_LANGUAGE = "book_in_languages";
    private String TABLE_PERSONNEL = "personnel";
    private String TABLE_PAMPHLETS_PERSONNEL = "pamphlets_personnel";
    private String TABLE_LANGUAGE = "languages";
    private String TABLE_BOOK_CATEGORY = "book_category";
    private String TABLE_PAMPHLETS_CATEGORY = "pamphlets_category";
    private String TABLE_AUDIO_RESALA = "audio_resala";
    private String TABLE_DUA = "dua_e_attar";
    private String TABLE_PAMPHLETS_IN_LANGUAGES = "pamphlets_in_languages";


    private SQLServerHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // With forced upgrade turned on, a version change is handled by copying the asset, which
        // is why onUpgrade below can stay empty.
        setForcedUpgrade();
    }

    /**
     * synchronized keeps two threads from each building a helper on first use. Later calls return
     * the existing instance and ignore the context they pass.
     */
    public static synchronized SQLServerHelper getInstance(Context context) {
        if (helper == null) {
            helper = new SQLServerHelper(context);
        }
        return helper;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Builds the list in pages of three rows. The page count is getBookletCount rounded up by
     * bookletsIndex. For 7 booklets that gives 3 pages at offsets 0, 3 and 6. With no booklets the
     * loop never runs and an empty list is returned.
     */
    public ArrayList<BookListModel> setBookInIndex() {
        int bookSection = getBookletCount();
        int bookIndex = bookletsIndex(bookSection);
        ArrayList<BookListModel> bookListModels = new ArrayList<>();
        if (bookIndex != 0) {
            int index = 0;
            for (int i = 0; i < bookIndex; i++) {
                // The first page replaces the empty starting list with a copy, and each later page
                // is appended to it. The resulting order is the order of the pages.
                if (index == 0) {
                    ArrayList<BookListModel> bookListModel = getBooks(index, 3);
                    bookListModels = (ArrayList<BookListModel>) bookListModel.clone();
                } else {
                    ArrayList<BookListModel> bookListModel = getBooks(index, 3);
                    bookListModels.addAll(bookListModel);
                }
                index = index + 3;
            }
        }
        return bookListModels;
    }

    /**
     * Counts distinct book_id values among enabled rows in any language, because of the group by.
     */
    public int getBookletCount() {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_BOOK_IN_LANGUAGE + " where is_enabled = 1" + " group by book_id";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Same distinct-book_id count as getBookletCount, limited to Urdu rows.
     */
    public int getBookletCountForPerformance() {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_BOOK_IN_LANGUAGE + " where language_code = 'ur' and is_enabled = 1 group by book_id";
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Ceiling division by three. For example, 7 gives 7/3 = 2 with remainder 1, so 3 is returned.
     * 6 gives exactly 2, and 0 gives 0.
     */
    private int bookletsIndex(int bookCount) {
        int bookSection = bookCount % 3;
        int bookIndex = bookCount / 3;
        return bookSection > 0 ? bookIndex + 1 : bookIndex;
    }

    /**
     * In SQLite, "LIMIT a,b" skips a rows and returns at most b: here offset rows are skipped and at
     * most limit returned.
     */
    private ArrayList<BookListModel> getBooks(int offset, int limit) {
        SQLiteDatabase database = this.getReadableDatabase();

        // Only enabled Urdu rows joined to their writer are paged here, newest read_book_date
        // first. A book whose writer_id has no personnel row is dropped by the inner join.
        String query = "SELECT l.*,p.personnel_name FROM " + TABLE_BOOK_IN_LANGUAGE + " l inner join "
                + TABLE_PERSONNEL + " p on  l.writer_id = p.id "
                + "where l.is_enabled = 1 and l.language_code = 'ur' "
                + " order by l.read_book_date DESC LIMIT "+offset+","+limit;
        ArrayList<BookListModel> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            BookListModel model = new BookListModel();
            while (cursor.moveToNext()) {
            }
            list.add(model);
        }
        cursor.close();
        // Closes the shared database. Later calls reopen it through getReadableDatabase.
        database.close();
        return list;
    }

    /**
     * Unlike most queries here, this one does not filter on is_enabled, so disabled Urdu rows are
     * returned as well.
     */
    public List<Book> getAllBooklet() {

        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_BOOK_IN_LANGUAGE
                + " where language_code = 'ur' ";

        List<Book> books = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Book model = new Book();
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setBookId(cursor.getInt(cursor.getColumnIndex("book_id")));
                model.setLanguage(cursor.getString(cursor.getColumnIndex("language_code")));
                model.setRomanName(cursor.getString(cursor.getColumnIndex("roman_name")));
                model.setIsbnNumber(cursor.getString(cursor.getColumnIndex("read_book_date")));
                books.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return books;
    }

    private Bookmodel getBookInModel(Cursor cursor, int index) {
        return new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))), "",
                cursor.getString(cursor.getColumnIndex("normal_name")),
                cursor.getString(cursor.getColumnIndex("created_date")),
                cursor.getString(cursor.getColumnIndex("personnel_name")),
                String.valueOf(cursor.getInt(cursor.getColumnIndex("total_pages"))),
                cursor.getString(cursor.getColumnIndex("publisher_id")),
                cursor.getString(cursor.getColumnIndex("read_book_date")),
                String.valueOf(index), cursor.getString(cursor.getColumnIndex("native_name")),
                cursor.getString(cursor.getColumnIndex("description")));
    }


    /**
     * type selects the table. Only the exact CATEGORYTYPE.BOOK name reads book_in_languages, and
     * any other value reads pamphlets_in_languages. Returns an empty string when no enabled row
     * matches bookId and language.
     */
    public String getUrlBookDownload(int bookId, String language, String type) {
        String url = "";


        SQLiteDatabase database = this.getReadableDatabase();
        String query = "";
        if (type.equals(CATEGORYTYPE.BOOK.name())) {
            query = "SELECT * FROM book_in_languages where book_id= " + bookId +
                    " and language_code = ? " +
                    " and is_enabled = 1 ";
        } else {
            query = "SELECT * FROM pamphlets_in_languages where book_id= " + bookId +
                    " and language_code = ? " +
                    " and is_enabled = 1 ";
        }

        // The language is bound as a parameter, while bookId is an int and is concatenated
        // directly.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(language)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Every matching row rebuilds url, so when several rows match, the last row read wins.
            do {
                if (type.equals(CATEGORYTYPE.BOOK.name())) {
                    // Built from columns by position: column 3, the first four characters of
                    // column 19, columns 1 and 2 joined by a dash, and column 6 with spaces
                    // replaced by %20 as the bookname query value. This method has no try block,
                    // so if column 19 holds fewer than four characters the substring exception
                    // reaches the caller.
                    url = "https://data.library.example/Data/Books/Download/" + cursor.getString(3) + "/" +
                            "pdf/" + cursor.getString(19).substring(0, 4) + "/" + cursor.getString(1) + "-" + cursor.getString(2)
                            + ".pdf?bookname=" + cursor.getString(6).replace(" ", "%20");
                } else {
                    url = "https://data.library.example/Data/Pamphlets/Download/" + cursor.getString(3) + "/" +
                            "pdf/" + cursor.getString(19).substring(0, 4) + "/" + cursor.getString(1) + "-" + cursor.getString(2)
                            + ".pdf?bookname=" + cursor.getString(6).replace(" ", "%20");
                }
            } while (cursor.moveToNext());
        }
        Log.d("BOOK_URL", url);
        cursor.close();
        database.close();
        return url;
    }

    /**
     * Returns null when no enabled row has this id. Any exception while building the URL also
     * returns the value reached so far, which can be null.
     */
    public String getUrlBookCover(int id, String resolution, String fileExtension) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = null;
        String query = null;
        String finalUrl = null;
        try {
            query = "SELECT * FROM book_in_languages where id= " + id +
                    " and is_enabled = 1 ";
            cursor = database.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // The path is column 3, then the first four characters of column 19, then
                    // column 1 as a folder, and ends with resolution and column 1 again as the
                    // file name. For example, resolution "s" and extension "jpg" end in
                    // ".../<col1>/s<col1>.jpg".
                    finalUrl = "https://data.library.example/Data/Books/Read/" + cursor.getString(3) + "/" + String.valueOf(cursor.getString(19)).substring(0, 4) + "/" + cursor.getInt(1) +
                            "/" + resolution + cursor.getInt(1) + "." + fileExtension;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return finalUrl;
        }finally {
            cursor.close();
        }
        return finalUrl;

    }

    /**
     * Same as getUrlBookCover but reads pamphlets_in_languages and builds the Pamphlets/Read path.
     */
    public String getUrlPamphleteCover(int id, String resolution, String fileExtension) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = null;
        String query = null;
        String finalUrl = null;
        try {
            query = "SELECT * FROM pamphlets_in_languages where id= " + id +
                    " and is_enabled = 1 ";
            cursor = database.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    finalUrl = "https://data.library.example/Data/Pamphlets/Read/" + cursor.getString(3) + "/" + String.valueOf(cursor.getString(19)).substring(0, 4) + "/" + cursor.getInt(1) +
                            "/" + resolution + cursor.getInt(1) + "." + fileExtension;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return finalUrl;
        }finally {
            cursor.close();
        }
        return finalUrl;

    }

    /**
     * Returns the row id of the first enabled translation of bookId in languageCode, or 0 when
     * there is none.
     */
    public int getBookletId(int bookId, String languageCode) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select id from " + TABLE_BOOK_IN_LANGUAGE + " where book_id = " + bookId + " and " +
                " language_code = ? and is_enabled = 1";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(languageCode)});
        int id = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Returns "normal_name ( language name )", or null when no row has this id. The row's
     * is_enabled value is not checked.
     */
    public String getBookletName(int bookletId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select normal_name,language_code from " + TABLE_BOOK_IN_LANGUAGE + " where id = " + bookletId;
        Cursor cursor = database.rawQuery(query, null);
        String name = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The language name comes from a second query on the languages table. If the locale is
            // missing there, Java string concatenation puts the text "null" inside the
            // parentheses.
            name = cursor.getString(cursor.getColumnIndex("normal_name")) + " ( " + getLanguageWithName(cursor.getString(cursor.getColumnIndex("language_code"))) + " )";
        }
        cursor.close();
        return name;
    }

    /**
     * Whether any audio_resala row has this book_id.
     */
    public boolean hasAudioBooklet(int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_AUDIO_RESALA + " where book_id = " + bookId;
        Cursor cursor = database.rawQuery(query, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Looks up any personnel row by id, and returns null when there is none.
     */
    public String getPublisherName(int id) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT personnel.personnel_name FROM personnel where id = " + id;
        Cursor cursor = database.rawQuery(query, null);
        String name = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("personnel_name"));
        }
        cursor.close();
        return name;
    }

    /**
     * Gives enabled Urdu books in ascending orderBy. Each row runs three more queries: cover URL,
     * language count and publisher name. Those helpers do not close the database, so this cursor
     * stays usable while they run.
     */
    public List<Bookmodel> getAllBook(String urlSmall) {
        SQLiteDatabase database = this.getReadableDatabase();

        String query = "SELECT l.*,p.personnel_name FROM " + TABLE_BOOK_IN_LANGUAGE + " l inner join "
                + TABLE_PERSONNEL + " p on  l.writer_id = p.id "
                + " where l.is_enabled = 1 and language_code = 'ur' order by l.orderBy ASC ";

        List<Bookmodel> books = new ArrayList<Bookmodel>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // The first argument is book_id rather than the row id. The slot that getBookbyId
                // fills with total_pages gets getLanguageCount here. Integer.parseInt throws if
                // publisher_id is null or not numeric.
                books.add(new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        getUrlBookCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"), cursor.getString(cursor.getColumnIndex("roman_name")),
                        cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                        String.valueOf(getLanguageCount(cursor.getInt(cursor.getColumnIndex("book_id")))),
                        getPublisherName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("publisher_id")))),
                        cursor.getString(cursor.getColumnIndex("read_book_date")),
                        String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        cursor.getString(cursor.getColumnIndex("native_name")),
                        cursor.getString(cursor.getColumnIndex("description"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return books;
    }

    /**
     * Returns the first enabled row for this book in the given language joined to its writer, or
     * null when there is none.
     */
    public Bookmodel getBookbyId(String urlSmall, int bookId, String language) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM " + TABLE_BOOK_IN_LANGUAGE + " l inner join "
                + TABLE_PERSONNEL + " p on  l.writer_id = p.id " + " where l.is_enabled = 1 "
                + "and language_code = ? and l.book_id = " + bookId;
        Bookmodel book = null;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(language)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            book = new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                    getUrlBookCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"), cursor.getString(cursor.getColumnIndex("roman_name")),
                    cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                    String.valueOf(cursor.getInt(cursor.getColumnIndex("total_pages"))),
                    getPublisherName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("publisher_id")))),
                    cursor.getString(cursor.getColumnIndex("read_book_date")), String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                    cursor.getString(cursor.getColumnIndex("native_name")), cursor.getString(cursor.getColumnIndex("description")));
        }
        cursor.close();
        return book;
    }

    /**
     * Pamphlet form of getBookbyId. Writers come from pamphlets_personnel, but the publisher name
     * is still looked up in personnel through getPublisherName.
     */
    public Bookmodel getPamphletbyId(String urlSmall, int bookId, String language) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM " + TABLE_PAMPHLETS_IN_LANGUAGES + " l inner join "
                + TABLE_PAMPHLETS_PERSONNEL + " p on  l.writer_id = p.id " + " where l.is_enabled = 1 "
                + "and language_code = ? and l.book_id = " + bookId;
        Bookmodel book = null;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(language)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            book = new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                    getUrlPamphleteCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"), cursor.getString(cursor.getColumnIndex("roman_name")),
                    cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                    String.valueOf(cursor.getInt(cursor.getColumnIndex("total_pages"))),
                    getPublisherName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("publisher_id")))),
                    cursor.getString(cursor.getColumnIndex("read_book_date")), String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                    cursor.getString(cursor.getColumnIndex("native_name")), cursor.getString(cursor.getColumnIndex("description")));
        }
        cursor.close();
        return book;
    }

    /**
     * Joins through book_category on book_id and orders by row id. bookCategoryRespons keeps at
     * most one link per category and book, so a book appears once per matching Urdu row.
     */
    public List<Bookmodel> getBooksByCategory(String urlSmall, int categoryId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM book_in_languages l \n" +
                "                inner join personnel p on l.writer_id = p.id\n" +
                "                INNER JOIN book_category bc on bc.book_id = l.book_id\n" +
                "                where l.is_enabled = 1 and language_code = 'ur' and bc.cate_id = " + categoryId + "  order by l.id ASC";
        List<Bookmodel> books = new ArrayList<Bookmodel>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                books.add(new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        getUrlBookCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"), cursor.getString(cursor.getColumnIndex("roman_name")),
                        cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                        String.valueOf(getLanguageCount(cursor.getInt(cursor.getColumnIndex("book_id")))),
                        getPublisherName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("publisher_id")))),
                        cursor.getString(cursor.getColumnIndex("read_book_date")),
                        String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        cursor.getString(cursor.getColumnIndex("native_name")),
                        cursor.getString(cursor.getColumnIndex("description"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return books;
    }

    /**
     * dateTime is compared by SQLite with the stored modified_date values, so it must use the same
     * form that bookRespons writes through Common.getTimeStamp. Results are newest first.
     */
    public List<Bookmodel> getLatestBooks(String urlSmall, String dateTime) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM book_in_languages l " +
                "inner join personnel p on l.writer_id = p.id " +
                "where l.is_enabled = 1 and l.language_code = 'ur' " +
                "and l.modified_date >= ? " +
                "ORDER by modified_date DESC";
        List<Bookmodel> books = new ArrayList<Bookmodel>();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dateTime)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                books.add(new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        getUrlBookCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"), cursor.getString(cursor.getColumnIndex("roman_name")),
                        cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                        String.valueOf(getLanguageCount(cursor.getInt(cursor.getColumnIndex("book_id")))),
                        getPublisherName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("publisher_id")))),
                        cursor.getString(cursor.getColumnIndex("read_book_date")), String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        cursor.getString(cursor.getColumnIndex("native_name")),
                        cursor.getString(cursor.getColumnIndex("description"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return books;
    }

    /**
     * Unlike getLatestBooks, this orders by showorder rather than by date and returns at most 8
     * rows. getLatestPamphletCount therefore can report more than this list holds.
     */
    public List<Bookmodel> getLatestPamphlets(String urlSmall, String dateTime) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM pamphlets_in_languages l \n" +
                "inner join pamphlets_personnel p on l.writer_id = p.id \n" +
                " where l.is_enabled = 1 and l.language_code = 'ur' " +
                "and l.modified_date >= ? " +
                "ORDER by showorder DESC limit 8";
        List<Bookmodel> books = new ArrayList<Bookmodel>();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dateTime)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                books.add(new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        getUrlPamphleteCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"), cursor.getString(cursor.getColumnIndex("roman_name")),
                        cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                        String.valueOf(cursor.getInt(cursor.getColumnIndex("total_pages"))),
                        getPublisherName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("publisher_id")))),
                        cursor.getString(cursor.getColumnIndex("read_book_date")), String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        cursor.getString(cursor.getColumnIndex("native_name")),
                        cursor.getString(cursor.getColumnIndex("description"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return books;
    }

    /**
     * Links go through pamphlets_category.pamphlet_id to the pamphlet's book_id. The language
     * count comes from pamphlet rows through getLanguageCountPamphlets.
     */
    public List<Bookmodel> getPamphletsByCategory(String urlSmall, int categoryId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM pamphlets_in_languages l \n" +
                "                inner join pamphlets_personnel p on l.writer_id = p.id \n" +
                "                INNER JOIN pamphlets_category bc on bc.pamphlet_id = l.book_id\n" +
                "                where l.is_enabled = 1 and language_code = 'ur' and bc.cate_id = " + categoryId + " order by l.showorder DESC";
        List<Bookmodel> books = new ArrayList<Bookmodel>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                books.add(new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        getUrlPamphleteCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"), cursor.getString(cursor.getColumnIndex("roman_name")),
                        cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                        String.valueOf(getLanguageCountPamphlets(cursor.getInt(cursor.getColumnIndex("book_id")))),
                        getPublisherName(Integer.parseInt(cursor.getString(cursor.getColumnIndex("publisher_id")))),
                        cursor.getString(cursor.getColumnIndex("read_book_date")),
                        String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                        cursor.getString(cursor.getColumnIndex("native_name")),
                        cursor.getString(cursor.getColumnIndex("description"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return books;
    }

    /**
     * The aggregate always yields exactly one row, so an unknown bookId gives 0. Rows are counted
     * whatever their is_enabled value, and null language codes are not counted.
     */
    public int getLanguageCount(int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select count(language_code) as count from  " + TABLE_BOOK_IN_LANGUAGE + " where book_id = " + bookId;
        Cursor cursor = database.rawQuery(query, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
        }
        cursor.close();
        return count;
    }

    /**
     * Pamphlet form of getLanguageCount, with the same one-row and zero-result behaviour.
     */
    public int getLanguageCountPamphlets(int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select count(language_code) as count from " + TABLE_PAMPHLETS_IN_LANGUAGES + " where book_id = " + bookId;
        Cursor cursor = database.rawQuery(query, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
        }
        cursor.close();
        return count;
    }


    /**
     * Maps a language's native name to its locale, or null when no language has that name.
     */
    public String getLanguageLocale(String nativeName) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_LANGUAGE + " where native_name = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(nativeName)});
        String locale = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            locale = cursor.getString(cursor.getColumnIndex("locale"));
        }
        cursor.close();
        return locale;
    }

    /**
     * id is the row id of book_in_languages. The title field is filled from native_name, and
     * publisher_id is passed through without being resolved to a name.
     */
    public Bookmodel getBookAudioWithId(int id, String urlSmall) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM " + TABLE_BOOK_IN_LANGUAGE + " l inner join "
                + TABLE_PERSONNEL + " p on  l.writer_id = p.id " + " where l.is_enabled = 1 "
                + "and l.id = " + id;
        Bookmodel book = null;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            book = new Bookmodel(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))),
                    getUrlBookCover(cursor.getInt(cursor.getColumnIndex("id")), urlSmall, "jpg"),
                    cursor.getString(cursor.getColumnIndex("native_name")),
                    cursor.getString(cursor.getColumnIndex("read_book_date")), cursor.getString(cursor.getColumnIndex("personnel_name")),
                    String.valueOf(getLanguageCount(cursor.getInt(cursor.getColumnIndex("book_id")))),
                    cursor.getString(cursor.getColumnIndex("publisher_id")),
                    cursor.getString(cursor.getColumnIndex("read_book_date")), String.valueOf(cursor.getInt(cursor.getColumnIndex("book_id"))),
                    cursor.getString(cursor.getColumnIndex("native_name")), cursor.getString(cursor.getColumnIndex("description")));
        }
        cursor.close();
        return book;
    }

    /**
     * Returns the native name of each language that has a row for this book, whether enabled or
     * not. Two rows of the same book in one language give that name twice.
     */
    public List<String> getAvailableLanguageForBook(int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select l.* from " + TABLE_BOOK_IN_LANGUAGE + " b " + "inner join "
                + TABLE_LANGUAGE + " l on b.language_code = l.locale" + "  where b.book_id = " + bookId;
        List<String> languages = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                languages.add(cursor.getString(cursor.getColumnIndex("native_name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return languages;
    }

    /**
     * Same as getAvailableLanguageForBook but for pamphlet rows.
     */
    public List<String> getAvailableLanguageForPamphlet(int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select l.* from " + TABLE_PAMPHLETS_IN_LANGUAGES + " b " + "inner join "
                + TABLE_LANGUAGE + " l on b.language_code = l.locale" + "  where b.book_id = " + bookId;
        List<String> languages = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                languages.add(cursor.getString(cursor.getColumnIndex("native_name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return languages;
    }

    /**
     * audio_resala.book_id is joined to the row id of book_in_languages, not to its book_id. The
     * list holds normal names, not native names.
     */
    public List<String> getAvailableLanguageForAudio(int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select l.* from " + TABLE_BOOK_IN_LANGUAGE + " b " + "inner join "
                + TABLE_AUDIO_RESALA + "  a on b.id == a.book_id " + "inner join "
                + TABLE_LANGUAGE + " l on b.language_code == locale" + "  where b.book_id = " + bookId;
        List<String> languages = new ArrayList<>();
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                languages.add(cursor.getString(cursor.getColumnIndex("normal_name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return languages;
    }

    /**
     * Returns the language_code of a book_in_languages row, or null when the id is unknown.
     */
    public String getLanguageWithId(int id) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_BOOK_IN_LANGUAGE + " where id = " + id;
        String languagaeLocale = null;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            languagaeLocale = cursor.getString(cursor.getColumnIndex("language_code"));
        }
        cursor.close();
        database.close();
        return languagaeLocale;
    }


    /**
     * Maps a language's normal name to its locale.
     */
    public String getLanguageWithId(String normalName) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_LANGUAGE + " where normal_name = ?";
        String languageLocale = null;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(normalName)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            languageLocale = cursor.getString(cursor.getColumnIndex("locale"));
        }
        cursor.close();
        database.close();
        return languageLocale;
    }

    /**
     * Maps a locale to the language's normal name.
     */
    public String getLanguageWithName(String locale) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + TABLE_LANGUAGE + " where locale = ?";
        String normalName = null;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(locale)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            normalName = cursor.getString(cursor.getColumnIndex("normal_name"));
        }
        cursor.close();
        database.close();
        return normalName;
    }

    /**
     * Only the newest enabled modified_date is read, so the loop runs at most once. The result
     * stays 0 when the table has no enabled rows or when Common.parseTimeStamp fails.
     */
    public long getSyncDateAllBooks() {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = " select modified_date from book_in_languages where is_enabled = 1 order by modified_date DESC LIMIT 1 ";
        Cursor cursor = database.rawQuery(query, null);
        long timestamp = 0L;
        while (cursor.moveToNext()) {
            try {
                timestamp = Common.parseTimeStamp(cursor.getString(cursor.getColumnIndex("modified_date")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        database.close();
        return timestamp;
    }

    /**
     * Same as getSyncDateAllBooks, limited to pamphlet rows of one category_id.
     */
    public long getSyncDateAllPamphlets(int categoryId) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = " select modified_date from pamphlets_in_languages where is_enabled = 1 and category_id = " + categoryId + " order by modified_date DESC LIMIT 1 ";
        Cursor cursor = database.rawQuery(query, null);
        long timestamp = 0L;
        while (cursor.moveToNext()) {
            try {
                timestamp = Common.parseTimeStamp(cursor.getString(cursor.getColumnIndex("modified_date")));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        database.close();
        return timestamp;
    }

    /**
     * Upserts one book row keyed by its id. Update returns the number of rows changed, and insert
     * returns the new rowid or -1 on failure, so callers get different meanings from the same
     * long.
     */
    public long bookRespons(Book book, int bottomIndex) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("book_id", book.getBookId());
        values.put("book_jild_no", book.getBookJildNo());
        values.put("language_code", book.getLanguage());
        values.put("writer_id", book.getWriterId());
        values.put("publisher_id", book.getPublisherId());
        values.put("normal_name", book.getNormalName());
        values.put("native_name", book.getNativeName());
        values.put("roman_name", book.getRomanName());
        values.put("description", book.getDescription());
        values.put("reading_type", book.getReadingType());
        values.put("read_count", book.getReadCount());
        values.put("total_pages", book.getTotalPages());
        values.put("isbn_number", book.getIsbnNumber());
        values.put("rating", book.getRating());
        values.put("is_featured", book.getIsFeatured());
        values.put("is_upcoming", book.getIsUpcoming());
        // The date fields are stored in the form returned by Common.getTimeStamp. getLatestBooks
        // and the sync-date methods compare and parse those stored values.
        values.put("modified_date", Common.getTimeStamp(book.getModifiedDate()));
        values.put("published_date", Common.getTimeStamp( book.getPublishedDate()));
        values.put("created_date", Common.getTimeStamp( book.getCreatedDate()));
        values.put("is_enabled", book.getIsEnabled());
        values.put("recommended_book", book.getRecommendedBook());
        values.put("muharram", book.getMuharram());
        values.put("safar", book.getSafar());
        values.put("rabi_al_awwal", book.getRabiAlAwwal());
        values.put("rabi_al_thani", book.getRabiAlThani());
        values.put("jumada_al_awwal", book.getJumadaAlAwwal());
        values.put("jumada_al_thani", book.getJumadaAlThani());
        values.put("rajab", book.getRajab());
        values.put("shaban", book.getShaban());
        values.put("ramadan", book.getRamadan());
        values.put("shawwal", book.getShawwal());
        values.put("zul_qadah", book.getZulQadah());
        values.put("zul_hijjah", book.getZulHijjah());
        values.put("zul_hijjah", book.getZulHijjah());
        values.put("app_id", book.getAppId());
        values.put("read_book_date", Common.getTimeStamp(book.getReadBook()));
        values.put("orderBy", book.getOrderBy());
        // The id goes into the values only on insert, because the update finds the row by id in
        // its where clause.
        if (isExistinDBBook(TABLE_BOOK_IN_LANGUAGE, book.getId()) > 0) {
            return database.update(TABLE_BOOK_IN_LANGUAGE, values, " id = ? ", new String[]{String.valueOf(book.getId())});
        } else {
            values.put("id", book.getId());
            return database.insert(TABLE_BOOK_IN_LANGUAGE, null, values);
        }
    }

    /**
     * Same upsert as bookRespons for pamphlet rows, with the extra showorder column that
     * getLatestPamphlets and getPamphletsByCategory sort by.
     */
    public long pamphletsResponse(Pamphlet book, int bottomIndex) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("book_id", book.getBookId());
        values.put("book_jild_no", book.getBookJildNo());
        values.put("language_code", book.getLanguage());
        values.put("writer_id", book.getWriterId());
        values.put("publisher_id", book.getPublisherId());
        values.put("normal_name", book.getNormalName());
        values.put("native_name", book.getNativeName());
        values.put("roman_name", book.getRomanName());
        values.put("description", book.getDescription());
        values.put("reading_type", book.getReadingType());
        values.put("read_count", book.getReadCount());
        values.put("total_pages", book.getTotalPages());
        values.put("isbn_number", book.getIsbnNumber());
        values.put("rating", book.getRating());
        values.put("is_featured", book.getIsFeatured());
        values.put("is_upcoming", book.getIsUpcoming());
        values.put("modified_date", Common.getTimeStamp( book.getModifiedDate()));
        values.put("published_date", Common.getTimeStamp(book.getPublishedDate()));
        values.put("created_date", Common.getTimeStamp( book.getCreatedDate()));
        values.put("is_enabled", book.getIsEnabled());
        values.put("recommended_book", book.getRecommendedBook());
        values.put("muharram", book.getMuharram());
        values.put("safar", book.getSafar());
        values.put("rabi_al_awwal", book.getRabiAlAwwal());
        values.put("rabi_al_thani", book.getRabiAlThani());
        values.put("jumada_al_awwal", book.getJumadaAlAwwal());
        values.put("jumada_al_thani", book.getJumadaAlThani());
        values.put("rajab", book.getRajab());
        values.put("shaban", book.getShaban());
        values.put("ramadan", book.getRamadan());
        values.put("shawwal", book.getShawwal());
        values.put("zul_qadah", book.getZulQadah());
        values.put("zul_hijjah", book.getZulHijjah());
        values.put("zul_hijjah", book.getZulHijjah());
        values.put("app_id", book.getAppId());
        values.put("read_book_date", Common.getTimeStamp(book.getReadBook()));
        values.put("orderBy", book.getOrderBy());
        values.put("showorder", book.getShoworder());

        if (isExistinDBBook(TABLE_PAMPHLETS_IN_LANGUAGES, book.getId()) > 0) {
            return database.update(TABLE_PAMPHLETS_IN_LANGUAGES, values, " id = ?", new String[]{String.valueOf(book.getId())});
        } else {
            values.put("id", book.getId());
            return database.insert(TABLE_PAMPHLETS_IN_LANGUAGES, null, values);
        }
    }

    private int isExistinDB(String tableName, int id) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + tableName + " where book_id = " + id;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts rows with this primary id. The upserts treat any count above zero as "update".
     */
    private int isExistinDBBook(String tableName, int id) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "select * from " + tableName + " where id = " + id;
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * getReadableDatabase opens the database if it is closed, so this call always ends with the
     * shared database closed.
     */
    public void closeDB() {
        SQLiteDatabase liteDatabase = this.getReadableDatabase();
        if (liteDatabase != null && liteDatabase.isOpen()) {
            liteDatabase.close();
        }
    }

    /**
     * Deleting the pair before inserting keeps exactly one link row. The first call deletes 0 rows
     * and inserts one. A repeat call deletes that row and inserts it again, which still leaves one
     * row.
     */
    public void bookCategoryRespons(int cateId, int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        long deleteRows = database.delete(TABLE_BOOK_CATEGORY, " book_id = ? and cate_id = ?", new String[]{String.valueOf(bookId), String.valueOf(cateId)});
        Log.d("DELETE_ROW", "" + deleteRows);
        values.put("cate_id", cateId);
        values.put("book_id", bookId);
        long insert = database.insert(TABLE_BOOK_CATEGORY, null, values);
        Log.d("INSERT_ROW", "" + insert);
        database.close();
    }

    /**
     * Same delete-then-insert for pamphlet links. Unlike bookCategoryRespons, it leaves the
     * database open.
     */
    public void pamphleteCategoryRespons(int cateId, int bookId) {
        SQLiteDatabase database = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        long deleteRows = database.delete(TABLE_PAMPHLETS_CATEGORY, " pamphlet_id = ? and cate_id = ?", new String[]{String.valueOf(bookId), String.valueOf(cateId)});
        Log.d("DELETE_ROW", "" + deleteRows);
        values.put("cate_id", cateId);
        values.put("pamphlet_id", bookId);

        long insert = database.insert(TABLE_PAMPHLETS_CATEGORY, null, values);
        Log.d("INSERT_ROW", "" + insert);

    }

    /**
     * Returns the number of enabled Urdu books modified on or after dateTime.
     */
    public long getLatestBookCount(String dateTime) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT l.*,p.personnel_name FROM book_in_languages l inner join "
                + "personnel p on l.writer_id = p.id " + " where l.is_enabled = 1 and l.language_code = 'ur'" + " and "
                + "l.modified_date >= ? ORDER by modified_date DESC";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dateTime)});
        // The rows are fetched only to be counted. The filter matches getLatestBooks, so this
        // equals the size of that list for the same dateTime.
        long count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Pamphlet count. Writers are joined from pamphlets_personnel, as in getLatestPamphlets.
     */
    public long getLatestPamphletCount(String dateTime) {
        SQLiteDatabase database = this.getReadableDatabase();
        // There is no limit here, unlike getLatestPamphlets. Ten matching pamphlets give a count
        // of 10 while that list holds 8.
        String query = "SELECT l.*,p.personnel_name FROM pamphlets_in_languages l inner join pamphlets_personnel p on l.writer_id = p.id  where l.is_enabled = 1 and l.language_code = 'ur' and l.modified_date >= ? ORDER by modified_date DESC";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(dateTime)});
        long count = cursor.getCount();
        cursor.close();
        return count;
    }
}
