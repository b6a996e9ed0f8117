/*
 * Lists books and pamphlets from the last month, read through the local SQL helper into two
 * horizontal lists that open BookDetail on tap. onCreate runs init to bind views and get the
 * helper, builds the shared click listener, and shows a progress dialog. Only for one exact set of
 * intent extras does it schedule a load one second later, which also closes the dialog. onResume
 * loads the lists straight away too, so on first open they are filled twice, and they are filled
 * again whenever the screen returns to the foreground. The click listener reads from the same list
 * fields the adapters were built from.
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
import com.telnero.islamicscholar.adapter.LatestBooksAndPamphletsAdapter;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class LatestBooksAndPamphlets extends AppCompatActivity {
    LatestBooksAndPamphletsAdapter bookadapter, PamphletsAdapter;
    TextView tvtitle;
    LinearLayout back;
    RecyclerView rcy_bookList, rcy_pamphletList;
    int catId;
    String url, type, catName;
    ProgressDialog pDialog;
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
    /**
     * Kept so onDestroy can cancel the delayed load; it stays null when the extras do not match.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_books_and_pamphlets);
        // init must run first, because listener and showLatestBooks use the views and sqlHelper it
        // sets.
        init();
        listener();
        Intent intent = getIntent();
        tvtitle.setText("Latest");
        pDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        pDialog.setTitle("Loading Data");
        // Cancelable, so the user can close it; otherwise only the delayed load or onDestroy
        // dismisses it.
        pDialog.setCancelable(true);
        pDialog.show();

        if (intent != null) {
            String intentUrl = intent.getStringExtra("url");
            int intentCatId = intent.getIntExtra("catId", 0);
            String intentType = intent.getStringExtra("type");
            String intentCatName = intent.getStringExtra("catName");

            // All four extras must hold these exact values, including the literal text "null" for
            // the url. Any other combination leaves the dialog showing and relies on onResume for
            // the data.
            if (intentUrl.equals("null") && intentCatId == 0 && intentType.equals("mix_books_mazameen") && intentCatName.equals("latest")) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLatestBooks();
                        pDialog.dismiss();
                    }
                }, 1000);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, such as coming back from BookDetail, so both
        // lists are queried afresh each time.
        showLatestBooks();
    }

    @Override
    protected void onDestroy() {
        // Closed within the first second: the delayed load is dropped and the dialog closed here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // pDialog is always created in onCreate, so it exists by the time this runs.
        pDialog.dismiss();
        super.onDestroy();
    }

    private void showLatestBooks() {
        // Both queries share one cut-off string, so the two sections cover the same month.
        String formattedDate = getDateOneMonthAgo();
        mListOfBooksLatest = sqlHelper.getLatestBooks("bt", formattedDate);

        // The books section is shown only when the query returns rows; otherwise the whole section
        // is hidden.
        if (!mListOfBooksLatest.isEmpty()) {
            layoutbooks.setVisibility(View.VISIBLE);
            // A new adapter is built on each load from the list just returned, so adapter
            // positions index mListOfBooksLatest exactly as the click listener reads it.
            bookadapter = new LatestBooksAndPamphletsAdapter(getApplicationContext(), mListOfBooksLatest, listener, CATEGORYTYPE.BOOK.name());
            rcy_bookList.setAdapter(bookadapter);
        } else {
            layoutbooks.setVisibility(View.GONE);
        }


        mListOfPamphletsLatest = sqlHelper.getLatestPamphlets("bt", formattedDate);
        // Unlike books, an empty pamphlet result swaps in the not-found layout instead of hiding
        // everything.
        if (!mListOfPamphletsLatest.isEmpty()) {
            layoutpamphlets.setVisibility(View.VISIBLE);
            layouttvpamphlets.setVisibility(View.GONE);
            PamphletsAdapter = new LatestBooksAndPamphletsAdapter(getApplicationContext(), mListOfPamphletsLatest, listener, CATEGORYTYPE.PAMPHLETS.name());
            rcy_pamphletList.setAdapter(PamphletsAdapter);
        } else {
            layoutpamphlets.setVisibility(View.GONE);
            layouttvpamphlets.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the current date and time minus one month; e.g. 2024-03-31 10:00:00 becomes
     * 2024-02-29 10:00:00 because Calendar clamps to the month's last day.
     */
    private String getDateOneMonthAgo() {
        // ASCII digits whatever the device's locale, as the stored dates have.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Starts at the current moment in the device's default time zone.
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.MONTH, -1);
        return dateFormat.format(cal.getTime());
    }

    private void listener() {
        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, String type) {
                // The type string is the one each adapter was built with, and it picks the list
                // that position indexes.
                if (type.equals(CATEGORYTYPE.BOOK.name())) {
                    Intent intent = new Intent(getApplicationContext(), BookDetail.class);
                    intent.putExtra("book_description_argument", mListOfBooksLatest.get(position));
                    // catId is never assigned in this class, so 0 is sent.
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

    private void init() {
        layoutbooks = findViewById(R.id.latestbooks);
        layoutpamphlets = findViewById(R.id.latestpamphlets);
        layouttvpamphlets = findViewById(R.id.layout_tv_pamphlets);
        tv_pamphlets_not_found = findViewById(R.id.tvlatestpamphletsnotfound);
        // Both lists start empty; showLatestBooks replaces them with the query results.
        mListOfBooksLatest = new ArrayList<>();
        mListOfPamphletsLatest = new ArrayList<>();
        gson = new Gson();
        // The helper obtained here is used for every query on this screen.
        sqlHelper = SQLServerHelper.getInstance(this);
        rcy_bookList = findViewById(R.id.rv_booksListLatest);
        rcy_pamphletList = findViewById(R.id.rv_pamphletsListLatest);
        // Both lists scroll sideways in a single row.
        rcy_bookList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcy_pamphletList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        back = findViewById(R.id.categoryWiseBooksback);
        tvtitle = findViewById(R.id.CategoyWiseBooksheading);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing directly still reaches onDestroy, which cancels any pending load and
                // dismisses the dialog.
                finish();
            }
        });

    }
}
