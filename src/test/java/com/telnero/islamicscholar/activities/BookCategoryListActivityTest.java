package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookCategoryListActivityTest {

    @Test
    public void showsThreeCategoriesAndTapOpensTheCategorysBooks() {
        Host.boot();
        BookCategoryListActivity screen = Robolectric.buildActivity(BookCategoryListActivity.class).setup().get();
        RecyclerView categories = screen.findViewById(R.id.rv_categories);
        // Asserted with no wait, so the categories must already be in the adapter when setup
        // returns.
        assertEquals(3, categories.getAdapter().getItemCount());

        Intent open = Library.tap(screen, categories, 1);
        assertEquals(CategoryWiseBookActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Sirat ul Jinan", open.getStringExtra("catName"));
        assertEquals(2, open.getIntExtra("catId", 0));
        assertEquals("BOOK", open.getStringExtra("type"));
        // The category query parameter repeats catId, 2, and sync_datatime=0 asks for the whole
        // list.
        assertEquals("https://www.telnero.net/bookservice/allbooks?app_id=9&sync_datatime=0&category=2", open.getStringExtra("url"));
    }
}
