/*
 * Tests the mazameen categories screen. It lists two categories, and tapping the second starts the
 * category screen with catId 2 and type PAMPHLETS. After Library.storePamphlets stores the first
 * category's pamphlets, the screen is opened anew. Its latest-pamphlets list then holds the one
 * pamphlet changed in the past month, and tapping it starts the book detail screen with type
 * PAMPHLETS.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Bookmodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MazameenCategoriesListActivityTest {

    @Test
    public void opensTheTwoCategoriesAndTheLatestPamphletsOfThePastMonth() {
        Host.boot();
        MazameenCategoriesListActivity mazameen = Robolectric.buildActivity(MazameenCategoriesListActivity.class).setup().get();
        RecyclerView categories = mazameen.findViewById(R.id.rv_categories);
        assertEquals(2, categories.getAdapter().getItemCount());
        Intent open = Library.tap(mazameen, categories, 1);
        assertEquals(CategoryWiseBookActivity.class.getName(), open.getComponent().getClassName());
        // The 0 is returned only if the extra is missing. The second row must carry catId 2.
        assertEquals(2, open.getIntExtra("catId", 0));
        assertEquals("PAMPHLETS", open.getStringExtra("type"));

        Library.storePamphlets();
        // The latest list is built from stored pamphlets, so it is opened after storing, and
        // Library.open waits for that list's adapter.
        mazameen = Library.open(MazameenCategoriesListActivity.class, null, R.id.rv_pamphletsListLatest);
        RecyclerView latest = mazameen.findViewById(R.id.rv_pamphletsListLatest);
        // 501 changed 2 days ago; 502, 45 days ago, is not among them.
        assertEquals(1, latest.getAdapter().getItemCount());
        Intent detail = Library.tap(mazameen, latest, 0);
        assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", ((Bookmodel) detail.getSerializableExtra("book_description_argument")).getId());
        assertEquals("PAMPHLETS", detail.getStringExtra("type"));
    }
}
