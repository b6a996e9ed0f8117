/*
 * Opens a prepackaged SQLite database through SQLiteAssetHelper as a single shared instance and
 * records downloaded media and books, plus read flags for booklets. Audio, video and book
 * downloads share one table and are told apart by file_type, which uses the Constants TYPE_ codes.
 * The list readers check each row against the file on storage through Thumbnail, so a row whose
 * file is missing is left out of the result but kept in the table. The add methods look for an
 * existing row first and return 0 instead of inserting a duplicate.
 */
package com.telnero.islamicscholar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnero.islamicscholar.constants.Constants;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.volley.Thumbnail;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class SQLClientHelper extends SQLiteAssetHelper {

    private String TABLE_LISTEN = "listening";
    private String TABLE_FAVORITE = "favorites";
    private String TABLE_DOWNLOAD  = "downloads";
    private String TABLE_BOOKMARK = "bookmark";

    /**
     * Column names of the downloads table; the SQL strings below are built from these fields.
     */
    private String MEDIA_ID = "media_id";
    private String FILE_NAME  = "file_name";
    private String FILE_IMAGE  = "file_image";
    private String FILE_TYPE  = "file_type";
    private String LANG_CODE  = "lang_code";
    private String DURATION  = "duration";
    private String TOTAL_PAGES  = "total_pages";
    private String NATIVE_NAME  = "native_name";
    private String URL  = "url";
    private static final String DB_NAME = "weekly_client_booklets.db";
    private static final int DB_VERSION = 1;

    private static SQLClientHelper helper = null;

    /**
     * The constructor is private, so the only way to get an instance is through getInstance.
     */
    private SQLClientHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // When DB_VERSION is raised, the library replaces the existing database with the bundled
        // asset copy instead of migrating it, which drops any stored download rows and read flags.
        setForcedUpgrade();

    }

    /**
     * It is synchronized so that concurrent first calls cannot create two helpers; the context
     * from the first call is kept, and contexts passed to later calls are ignored.
     */
    public static synchronized SQLClientHelper getInstance(Context context) {

        if (helper == null) {
            helper = new SQLClientHelper(context);
        }
        return helper;
    }

    /**
     * Returns the download rows of one type with the highest id first, keeping only those whose
     * file is found in Downloads or, failing that, in the older app folder; the else-if adds each
     * row at most once.
     */
    public List<Media> getDownloadmedia(Context context,final int file_type) {
        SQLiteDatabase db = getReadableDatabase();
        List<Media> mediaLists = new ArrayList<>();
        Cursor cr = db.rawQuery("select * from " + TABLE_DOWNLOAD + " where " + FILE_TYPE + " = "+file_type+" order by id DESC", null);
        // The guard is needed because the do-while would otherwise read from an empty cursor
        // before checking it.
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            do {
                Media media  = new Media();

                media.setId(cr.getInt(cr.getColumnIndex(MEDIA_ID)));
                media.setThumbnailUrl(cr.getString(cr.getColumnIndex(FILE_IMAGE)));
                media.setTitle(cr.getString(cr.getColumnIndex(FILE_NAME)));
                media.setFileType(cr.getString(cr.getColumnIndex(FILE_TYPE)));
                media.setDuration(cr.getString(cr.getColumnIndex(DURATION)));
                media.setUrl(cr.getString(cr.getColumnIndex(URL)));

                // Only TYPE_VIDEO uses the video checks; any other type, including a book code,
                // goes through the audio checks.
                if(file_type == Constants.TYPE_VIDEO) {
                    if (Thumbnail.getVideoFileAvailableInDownloads(context,media.getUrl())) {
                        mediaLists.add(media);
                    } else if (Thumbnail.getVideoFileAvailable(media.getUrl())) {
                        mediaLists.add(media);
                    }
                }
                else
                {
                    if (Thumbnail.getAudioFileAvailableInDownloads(context,media.getUrl())) {
                        mediaLists.add(media);
                    } else if (Thumbnail.getAudioFileAvailable(media.getUrl())) {
                        mediaLists.add(media);
                    }
                }
            } while (cr.moveToNext());
        }
        cr.close();
        return mediaLists;
    }

    /**
     * Returns the book rows, which have file_type 2, in no set order, each only if its PDF is
     * found by one of the two Thumbnail checks.
     */
    public List<Bookmodel> getDownloadBook(Context context) {
        SQLiteDatabase db = getReadableDatabase();
        List<Bookmodel> mediaLists = new ArrayList<>();
        Cursor cr = db.rawQuery("select * from " + TABLE_DOWNLOAD + " where " + FILE_TYPE + "= 2", null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            do {
                Bookmodel book = new Bookmodel();

                book.setId(String.valueOf(cr.getInt(cr.getColumnIndex(MEDIA_ID))));
                book.setImage(cr.getString(cr.getColumnIndex(FILE_IMAGE)));
                book.setName(cr.getString(cr.getColumnIndex(FILE_NAME)));
                book.setPages(cr.getString(cr.getColumnIndex(TOTAL_PAGES)));
                book.setLang(cr.getString(cr.getColumnIndex(LANG_CODE)));
                book.setNative_name(cr.getString(cr.getColumnIndex(NATIVE_NAME)));

                // The file name comes from native_name plus .pdf, so a native_name of abc is
                // looked up as abc.pdf; the context-based check runs first.
                if (Thumbnail.getBookFileAvailable29(context, book.getNative_name() + ".pdf")) {
                    mediaLists.add(book);
                } else if (Thumbnail.getBookFileAvailable(book.getNative_name() + ".pdf")) {
                    mediaLists.add(book);
                }
            } while (cr.moveToNext());
        }
        cr.close();
        return mediaLists;
    }

    /**
     * Returns true if at least one listening row for the book has is_read set to 1.
     */
    public boolean isReadBooklet(int book_id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from " + TABLE_LISTEN + " where book_id = " + book_id + " and is_read = 1", null);
        boolean read = cr.getCount() > 0;
        cr.close();
        return read;

    }

    public int readBookletCount() {
        SQLiteDatabase db = getReadableDatabase();
        // Grouping by book_id counts each book once; for example, rows for book 5, book 5 and book
        // 7 all marked read give a count of 2.
        Cursor cr = db.rawQuery("select * from " + TABLE_LISTEN + " where is_read = 1 group by book_id", null);
        int count = cr.getCount();
        cr.close();
        return count;
    }

    /**
     * Adds a media download row and returns its new row id, 0 when a row with the same media_id
     * and file_type already exists, or -1 if the insert fails.
     */
    public long addDownloadMedia(final int media_id, final String file_image, final int file_type, final String file_name, final String duration, final String url)
    {
        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(MEDIA_ID, media_id);
        values.put(FILE_IMAGE, file_image);
        values.put(FILE_NAME, file_name);
        values.put(FILE_TYPE, file_type);
        values.put(DURATION, duration);
        values.put(URL, url);
        long r = 0;

        // The duplicate check uses media_id together with file_type, so the same id can be stored
        // once as audio and once as video; storing media 12 as type 1 a second time returns 0 and
        // inserts nothing.
        Cursor cr = db.rawQuery("select * from " + TABLE_DOWNLOAD + " where " + MEDIA_ID + " = " + media_id + " and " + FILE_TYPE + " = " + file_type, null);
        if (cr.getCount() > 0) {
            // already stored, nothing inserted
            cr.moveToFirst();
        } else {
            r = db.insert(TABLE_DOWNLOAD, null, values);
        }
        cr.close();
        return r;
    }

    /**
     * Books are de-duplicated on media_id and lang_code, not on file_type, so the same book in two
     * languages gives two rows.
     */
    public long addDownloadBooks(final String lang_code, final int media_id, final String file_name, final String file_image, final String total_pages, final int file_type, final String native_name)
    {
        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(MEDIA_ID, media_id);
        values.put(LANG_CODE, lang_code);
        values.put(FILE_NAME, file_name);
        values.put(FILE_IMAGE, file_image);
        values.put(TOTAL_PAGES, total_pages);
        values.put(FILE_TYPE, file_type);
        values.put(NATIVE_NAME, native_name);
        long r = 0;

        // lang_code is passed as a bound argument; String.valueOf turns a null value into the text
        // null, so only rows with that literal text would match.
        Cursor cr = db.rawQuery("select * from " + TABLE_DOWNLOAD + " where " + MEDIA_ID + " = " + media_id + " And " + LANG_CODE + " = ?", new String[]{String.valueOf(lang_code)});
        if (cr.getCount() > 0) {
            // already stored, nothing inserted
            cr.moveToFirst();
        } else {
            r = db.insert(TABLE_DOWNLOAD, null, values);
        }
        cr.close();
        return r;
    }

    /**
     * Returns the number of rows deleted, which is 0 when nothing matched.
     */
    public long deleteDownload(final int media_id, int file_type) {
        SQLiteDatabase db = getWritableDatabase();

        final long r = db.delete(TABLE_DOWNLOAD, MEDIA_ID + " = " + media_id + " and " + FILE_TYPE + " = " + file_type, null);
        // Closing the handle here means the next call to get a database has to reopen it.
        db.close();
        return r;
    }

    /**
     * Matches on media_id and lang_code only, so it removes the row whatever its file_type is.
     */
    public long deleteBookDownload(final int book_id, final String lang_code) {
        SQLiteDatabase db = getWritableDatabase();

        final long r = db.delete(TABLE_DOWNLOAD, MEDIA_ID + " = " + book_id + " and " + LANG_CODE + " = ?", new String[]{String.valueOf(lang_code)});
        db.close();
        return r;
    }

    /**
     * Sets is_read to the value passed in on every listening row of the book, so 0 clears the flag
     * and 1 sets it; the return value is the number of rows updated.
     */
    public long removeReadBooklet(final int book_id, final int read) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("is_read", read);

        final long r = db.update(TABLE_LISTEN, values, " book_id = ?", new String[]{String.valueOf(book_id)});
        db.close();
        return r;
    }

    /**
     * Like deleteBookDownload, but it also requires a match on file_type.
     */
    public long deletePDFDownload(final int book_id, final int file_type, final String lang_id) {
        SQLiteDatabase db = getWritableDatabase();

        final long r = db.delete(TABLE_DOWNLOAD, MEDIA_ID + " = " + book_id + " and file_type = " + file_type + " and lang_code = ?", new String[]{String.valueOf(lang_id)});
        db.close();
        return r;
    }

    /**
     * Left empty, so no migration runs; with DB_VERSION at 1 there is no earlier schema to move
     * from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
