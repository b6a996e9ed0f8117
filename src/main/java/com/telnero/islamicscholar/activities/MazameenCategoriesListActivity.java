/*
 * Shows a fixed two-entry category menu and, below it, pamphlets from the last month read through
 * the local SQL helper. onCreate binds views in init, gets the helper and sets up the pamphlet
 * list. It builds the category names and images, hands both to BooksCategoryAdapter, then builds
 * the click listener and shows a progress dialog. The pamphlet load is posted for one second later
 * and closes the dialog when it runs, and onDestroy drops that post if the screen closes first.
 * Unlike the latest-books screen, nothing reloads on resume and no books section is filled.
 */
package com.telnero.islamicscholar.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.BooksCategoryAdapter;
import com.telnero.islamicscholar.adapter.LatestBooksAndPamphletsAdapter;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Book;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.model.Pamphlet;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class MazameenCategoriesListActivity extends AppCompatActivity {
    TextView tvtitle;
    LinearLayout back;
    RecyclerView rcy_bookList, rcy_pamphletList,rv_categories;
    LatestBooksAndPamphletsAdapter bookadapter, PamphletsAdapter;
    List<Bookmodel> mListOfBooksLatest, mListOfPamphletsLatest;
    RecyclerViewClickListener listener;
    SQLServerHelper sqlHelper;
    private LinearLayout layoutbooks;
    private LinearLayout layoutpamphlets;
    private TextView tv_books_not_found;
    private LinearLayout layouttvbooks;
    private LinearLayout layouttvpamphlets;
    private TextView tv_pamphlets_not_found;
    private Gson gson;
    ProgressDialog pDialog;
    private Handler handler;
    String url = "url", CATEGORY_TYPE;
    List<String> bookcategories;
    List<Integer> bookImages;
    List<Book> allbook;
    List<Pamphlet> allPamphlets;
    /**
     * Sent to BookDetail as the category id; it stays 0 here.
     */
    int catId = 0;
    String name = "latest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mazameen_categories_list);
        // Must come before the lines below, because it assigns rv_categories and the pamphlet
        // layouts they rely on.
        init();
        gson = new Gson();
        sqlHelper = SQLServerHelper.getInstance(this);
        rcy_pamphletList = findViewById(R.id.rv_pamphletsListLatest);
        rcy_pamphletList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both lists must be built before settingUpDataToRecyclerAdapter passes them to the
        // adapter; calling that first would hand it nulls.
        settingCategoriesList();
        settingCategoriesImages();
        settingUpDataToRecyclerAdapter();
        // Built after the category adapter but before showLatestBooks, which is the only place the
        // pamphlet adapter receives it.
        listener();
        tvtitle.setText("Mazameen");
        pDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        pDialog.setTitle("Loading Data");
        pDialog.setCancelable(true);
        pDialog.show();
        // Created unconditionally, so onDestroy can cancel it without a null check.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLatestBooks();
                // The dialog closes only after the list has been filled, one second after
                // creation.
                pDialog.dismiss();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Closed within the first second: the delayed load is dropped and the dialog closed here.
        handler.removeCallbacksAndMessages(null);
        pDialog.dismiss();
        super.onDestroy();
    }


    private void listener() {
        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, String type) {
                // The only adapter given this listener here is built with the PAMPHLETS type. Taps
                // from this screen's list therefore take the second branch and read
                // mListOfPamphletsLatest.
                if (type.equals(CATEGORYTYPE.BOOK.name())) {
                    Intent intent = new Intent(getApplicationContext(), BookDetail.class);
                    intent.putExtra("book_description_argument", mListOfBooksLatest.get(position));
                    intent.putExtra("category_id", catId);
                    intent.putExtra("type", CATEGORYTYPE.BOOK.name());
                    startActivity(intent);
                } else if (type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
                    Intent intent = new Intent(getApplicationContext(), BookDetail.class);
                    intent.putExtra("book_description_argument", mListOfPamphletsLatest.get(position));
                    intent.putExtra("category_id", catId);
                    intent.putExtra("type", CATEGORYTYPE.PAMPHLETS.name());
                    startActivity(intent);
                }
            }


            @Override
            public void onClickwithParam(View v, int position, String type) {

            }
        };
    }

    private void showLatestBooks() {

        String formattedDate = getDateOneMonthAgo();
        // The cut-off is the same moment one month back: run on the 15th at 08:30:00, it is the
        // 15th of the previous month at 08:30:00, formatted as yyyy-MM-dd HH:mm:ss.
        mListOfPamphletsLatest = sqlHelper.getLatestPamphlets("bt", formattedDate);
        // An empty result shows the not-found text instead of an empty list.
        if (!mListOfPamphletsLatest.isEmpty()) {
            layoutpamphlets.setVisibility(View.VISIBLE);
            layouttvpamphlets.setVisibility(View.GONE);
            // A new adapter per load wraps the list just fetched, keeping adapter positions in
            // step with the list the click listener reads.
            PamphletsAdapter = new LatestBooksAndPamphletsAdapter(getApplicationContext(), mListOfPamphletsLatest, listener, CATEGORYTYPE.PAMPHLETS.name());
            rcy_pamphletList.setAdapter(PamphletsAdapter);
        } else {
            layoutpamphlets.setVisibility(View.GONE);
            layouttvpamphlets.setVisibility(View.VISIBLE);
        }

    }

    private String getDateOneMonthAgo() {
        // Locale.US keeps the digits in the formatted cut-off ASCII.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, -1);
        return dateFormat.format(cal.getTime());
    }

    private void settingCategoriesImages() {
        bookImages = new ArrayList<>();
        // Images are added in the same order as the names in settingCategoriesList, so index 0 of
        // each list belongs to the first entry.
        bookImages.add(R.drawable.tafseer);
        bookImages.add(R.drawable.akhir);

    }

    private void settingUpDataToRecyclerAdapter() {
        // Vertical list; setHasFixedSize(false) lets the RecyclerView re-measure itself when
        // adapter contents change.
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_categories.setHasFixedSize(false);
        BooksCategoryAdapter sectionAdapter = new BooksCategoryAdapter(bookcategories, bookImages, this);
        rv_categories.setAdapter(sectionAdapter);
    }

    private void init() {
        rv_categories=findViewById(R.id.rv_categories);
        back=findViewById(R.id.categoriesback);
        tvtitle=findViewById(R.id.Categoryheading);
        layoutpamphlets = findViewById(R.id.layout_pamphlets);
        layouttvpamphlets = findViewById(R.id.layout_tv_pamphlets);
        tv_pamphlets_not_found = findViewById(R.id.tvlatestpamphletsnotfound);
        mListOfPamphletsLatest = new ArrayList<>();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here goes through onDestroy, which cancels a load that has not run yet.
                finish();
            }
        });
    }

    private void settingCategoriesList() {
        // Two fixed entries; adding one needs a matching image at the same index in
        // settingCategoriesImages.
        bookcategories = new ArrayList<>();
        bookcategories.add("Tafseer ul Quran");
        bookcategories.add("Aakhir Duroost Kiya Hai?");
    }
}
