/*
 * Tests the screen that lists one category's books. Before each test, the book categories screen
 * is built and its first row is tapped, and the intent that tap starts is kept so each test can
 * open the category screen with it. The tests check the fetched rows and what a row tap starts,
 * that a timed-out fetch shows a toast and closes its dialog, and that rows stored by an online
 * visit are listed offline. Library supplies the tapping, opening and offline steps, and the After
 * step turns network failure off again.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Bookmodel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryWiseBookActivityTest {

    /**
     * The intent started by the categories screen's first row, with the extras the category screen
     * reads, such as url. Every test opens the category screen from it, so all of them show the
     * same category.
     */
    private Intent marifatulQuran;

    @Before
    public void openBookCategories() {
        // Host.boot runs before any activity is built.
        Host.boot();
        BookCategoryListActivity categories = Robolectric.buildActivity(BookCategoryListActivity.class).setup().get();
        // Library.tap asserts that an activity was started, so a categories list that cannot be
        // tapped at row 0 fails here before any test body runs.
        marifatulQuran = Library.tap(categories, categories.findViewById(R.id.rv_categories), 0);
    }

    @After
    public void online() {
        // Only failing connections are undone here. The offline test turns them on, and they would
        // otherwise carry into the next test.
        Library.online();
    }

    @Test
    public void listsTheFetchedBooksOfTheCategoryAndTapOpensOne() {
        CategoryWiseBookActivity screen = Library.open(CategoryWiseBookActivity.class, marifatulQuran, R.id.rv_categorywisebooks);
        RecyclerView list = screen.findViewById(R.id.rv_categorywisebooks);
        // Its Urdu books: 101, and 103, which is in Others too.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 1 is book 103. Its id in the serialized Bookmodel extra shows that the tap passes
        // that row's own model, with type BOOK for a book category.
        Intent detail = Library.tap(screen, list, 1);
        assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((Bookmodel) detail.getSerializableExtra("book_description_argument")).getId());
        assertEquals("BOOK", detail.getStringExtra("type"));
    }

    @Test
    public void listsThePamphletsOfAMazameenCategory() {
        RecyclerView list = Library.storePamphlets().findViewById(R.id.rv_categorywisebooks);
        // Tafseer ul Quran's Urdu pamphlets, highest showorder first.
        assertEquals(2, list.getAdapter().getItemCount());

        // The list's context is the activity that storePamphlets opened, so the cast gets that
        // activity back for the tap.
        Intent detail = Library.tap((CategoryWiseBookActivity) list.getContext(), list, 0);
        assertEquals("501", ((Bookmodel) detail.getSerializableExtra("book_description_argument")).getId());
        assertEquals("PAMPHLETS", detail.getStringExtra("type"));
    }

    @Test
    public void aTimedOutAttemptIsShownAndRetried() throws Exception {
        // The category's url extra names the request that is made to time out while the screen is
        // set up.
        assertNull(Host.attemptTimesOut(() -> Robolectric.buildActivity(CategoryWiseBookActivity.class, marifatulQuran).setup(),
                marifatulQuran.getStringExtra("url")));
        // The toast shows the Volley error's class name, and the loading dialog must be dismissed
        // rather than left showing.
        assertEquals("com.android.volley.TimeoutError", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineListsWhatWasStoredForTheCategory() {
        // This first open runs online, so the screen fetches and stores the category's rows. The
        // second open, made after going offline, can only list what this visit stored, which gives
        // the same two rows.
        Library.open(CategoryWiseBookActivity.class, marifatulQuran, R.id.rv_categorywisebooks);
        Library.offline();
        RecyclerView list = Library.open(CategoryWiseBookActivity.class, marifatulQuran, R.id.rv_categorywisebooks)
                .findViewById(R.id.rv_categorywisebooks);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
