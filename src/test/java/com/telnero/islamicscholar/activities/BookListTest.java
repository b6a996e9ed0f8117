/*
 * Tests the books list screen. Each test boots a fresh process, and the @After step restores the
 * network through Library.online, so a test that goes offline cannot leave later tests offline.
 * The cases cover the fetched list and tapping through to the detail, the offline fallback to
 * books stored by an earlier visit, a timed-out attempt that is retried, and offline with nothing
 * stored.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    @Before
    public void boot() {
        Host.boot();
    }

    @After
    public void online() {
        Library.online();
    }

    @Test
    public void listsTheFetchedUrduBooksAndTapOpensTheBook() {
        BookList books = Library.openBookList();
        RecyclerView list = books.findViewById(R.id.rcy_booklist);
        assertEquals(3, list.getAdapter().getItemCount());

        Intent detail = Library.tap(books, list, 0);
        BookDetail book = Robolectric.buildActivity(BookDetail.class, detail).setup().get();
        Host.waitFor("the book", () -> ((TextView) book.findViewById(R.id.book_name)).length() > 0);
        assertEquals("Marifatul Quran Jild 1", ((TextView) book.findViewById(R.id.book_name)).getText().toString());
    }

    @Test
    public void offlineListsTheStoredBooks() {
        // Sirat ul Jinan's one book, stored when its category was opened.
        BookCategoryListActivity categories = Robolectric.buildActivity(BookCategoryListActivity.class).setup().get();
        // Without this online visit nothing would be stored, and the offline list would be empty,
        // as offlineWithNoneStoredSaysSo checks.
        Intent siratulJinan = Library.tap(categories, categories.findViewById(R.id.rv_categories), 1);
        Library.open(CategoryWiseBookActivity.class, siratulJinan, R.id.rv_categorywisebooks);
        Library.offline();
        RecyclerView list = Library.openBookList().findViewById(R.id.rcy_booklist);
        // Only the one stored book appears, not the three the server lists online.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aTimedOutAttemptIsShownAndRetried() throws Exception {
        // Null means the retry policy did not throw, so Volley would try the request again instead
        // of giving up.
        assertNull(Host.attemptTimesOut(() -> Robolectric.buildActivity(BookList.class).setup(),
                "https://library-stage.example/wsbookslibrary/"));
        assertEquals("Retry Error: com.android.volley.TimeoutError", ShadowToast.getTextOfLatestToast());
        // After the retry, the failed attempt is reported in a toast naming the error, and the
        // latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineWithNoneStoredSaysSo() {
        Library.offline();
        BookList books = Robolectric.buildActivity(BookList.class).setup().get();
        // The toast only comes once the failed request's answer reaches the main looper, so it is
        // awaited rather than read right after setup.
        Host.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No books available", ShadowToast.getTextOfLatestToast());
        // With nothing stored, no adapter is set at all rather than an empty one.
        assertNull(((RecyclerView) books.findViewById(R.id.rcy_booklist)).getAdapter());
    }
}
