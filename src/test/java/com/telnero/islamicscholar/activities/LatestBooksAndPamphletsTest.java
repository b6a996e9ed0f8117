package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Bookmodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatestBooksAndPamphletsTest {

    @Test
    public void listsTheBooksAndPamphletsOfThePastMonthAndTapOpensOne() {
        Host.boot();
        Library.openBookList();
        Library.storePamphlets();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatestBooksAndPamphlets.class)
                .putExtra("url", "null").putExtra("catId", 0).putExtra("type", "mix_books_mazameen").putExtra("catName", "latest");
        LatestBooksAndPamphlets latest = Library.open(LatestBooksAndPamphlets.class, intent, R.id.rv_booksListLatest);

        // Books 101 (3 days ago) and 103 (10 days), not 102 (60 days); pamphlet 501, not 502 (45 days).
        RecyclerView books = latest.findViewById(R.id.rv_booksListLatest);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) latest.findViewById(R.id.rv_pamphletsListLatest)).getAdapter().getItemCount());

        Intent detail = Library.tap(latest, books, 1);
        assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((Bookmodel) detail.getSerializableExtra("book_description_argument")).getId());
        assertEquals("BOOK", detail.getStringExtra("type"));
    }
}
