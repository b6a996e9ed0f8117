/*
 * Tests the latest screen, which shows the books and pamphlets of the past month from what was
 * stored before it opened. The helper stores the pamphlets, then switches the default locale,
 * stores the books and opens the screen with the intent extras it reads, checking both lists'
 * counts. One test then taps a book. The other only runs the helper under an Arabic locale, so the
 * same counts must hold when the locale's digits differ. The locale is restored after each test.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Bookmodel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LatestBooksAndPamphletsTest {

    /**
     * Read once when the class loads, so every restore puts back the locale the JVM started with.
     */
    private static final Locale DEVICE = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(DEVICE);
    }

    /** The pamphlets stored, then in locale the books stored and the latest screen opened. */
    private static LatestBooksAndPamphlets openWithTheLibraryStored(Locale locale) {
        Host.boot();
        Library.storePamphlets();
        // The locale is set after the pamphlets are stored but before the books are stored and the
        // screen opens, so the book storage and the date filtering both run under it.
        Locale.setDefault(locale);
        Library.openBookList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatestBooksAndPamphlets.class)
                .putExtra("url", "null").putExtra("catId", 0).putExtra("type", "mix_books_mazameen").putExtra("catName", "latest");
        LatestBooksAndPamphlets latest = Library.open(LatestBooksAndPamphlets.class, intent, R.id.rv_booksListLatest);

        // Books 101 (3 days ago) and 103 (10 days), not 102 (60 days); pamphlet 501, not 502 (45 days).
        assertEquals(2, ((RecyclerView) latest.findViewById(R.id.rv_booksListLatest)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) latest.findViewById(R.id.rv_pamphletsListLatest)).getAdapter().getItemCount());
        return latest;
    }

    @Test
    public void listsTheBooksAndPamphletsOfThePastMonthAndTapOpensOne() {
        LatestBooksAndPamphlets latest = openWithTheLibraryStored(Locale.getDefault());
        RecyclerView books = latest.findViewById(R.id.rv_booksListLatest);

        // Row 1 is book 103, changed 10 days ago and listed after 101. The tap passes its model,
        // with type BOOK.
        Intent detail = Library.tap(latest, books, 1);
        assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((Bookmodel) detail.getSerializableExtra("book_description_argument")).getId());
        assertEquals("BOOK", detail.getStringExtra("type"));
    }

    @Test
    public void aLocaleWithOtherDigitsListsTheSame() {
        openWithTheLibraryStored(new Locale("ar"));
    }
}
