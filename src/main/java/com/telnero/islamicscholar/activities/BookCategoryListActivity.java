/*
 * Shows the book category screen: a vertical list of three fixed categories with their images,
 * plus a short loading dialog. onCreate binds views in init, builds the parallel name and image
 * lists and hands them to BooksCategoryAdapter. It then creates the click listener, shows the
 * dialog and posts its dismissal one second later. The click listener opens BookDetail for a
 * tapped latest book or pamphlet, choosing the list by the type string the adapter passes.
 * showLatestBooks fills the pamphlet list from SQLServerHelper with items from the last month, or
 * shows the not-found layout instead.
 */
package com.telnero.islamicscholar.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class BookCategoryListActivity extends AppCompatActivity {

    LatestBooksAndPamphletsAdapter PamphletsAdapter;

    /**
     * Holds the latest pamphlets. init starts it as an empty list, and showLatestBooks replaces it
     * with the query result, which may be null.
     */
    List<Bookmodel> mListOfPamphletsLatest;
    SQLServerHelper sqlHelper ;
    /**
     * showLatestBooks passes this to its adapter, so listener() must have run first or that
     * adapter gets null.
     */
    RecyclerViewClickListener listener;
    private TextView tv_pamphlets_not_found;

    RecyclerView rv_categories, rcy_bookList, rcy_pamphletList;
    TextView tvtitle;
    LinearLayout back;
    List<Book> allbook;
    List<Pamphlet> allPamphlets;

    /**
     * Index i of bookcategories pairs with index i of bookImages in BooksCategoryAdapter, so both
     * lists must keep the same order and length.
     */
    List<String> bookcategories;
    List<Integer> bookImages;

    private LinearLayout layoutbooks, layoutpamphlets;

    private LinearLayout layouttvbooks, layouttvpamphlets;

    private TextView tv_books_not_found;

    String url = "url";
    /**
     * Sent to BookDetail as category_id on every click. No code in this class changes it from 0.
     */
    int catId = 0;
    String name = "latest";
    private Gson gson;

    List<Bookmodel> mListOfBooksLatest;
    LatestBooksAndPamphletsAdapter bookadapter;
    String CATEGORY_TYPE;


    ProgressDialog pDialog;
    /**
     * Used only for the delayed dialog dismissal, which lets onDestroy clear its pending posts.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d("ScreenCheck", "Currently on: BookcatListAct");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category_list);

        // init must run first, because the later setup steps use rv_categories and tvtitle, which
        // it looks up.
        init();
        gson = new Gson();
        sqlHelper = SQLServerHelper.getInstance(this);
        // Both lists are filled before settingUpDataToRecyclerAdapter passes them to the adapter.
        settingCategoriesList();
        settingCategoriesImages();
        settingUpDataToRecyclerAdapter();
        listener();

        tvtitle.setText("Books");
        // Loading dialog shown briefly
        pDialog = new ProgressDialog(BookCategoryListActivity.this , R.style.MyAlertDialogStyle);
        pDialog.setTitle("Loading Data");
        // The dialog is cancelable, so the user can close it with back before the timer fires.
        // Calling dismiss on a dialog that is already closed does nothing.
        pDialog.setCancelable(true);
        pDialog.show();
        // After 1000 ms the dialog closes whether or not any data has loaded, because no loading
        // work is tied to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pDialog.dismiss();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Closed within the first second: the delayed dismiss is dropped and the dialog closed here.
        handler.removeCallbacksAndMessages(null);
        pDialog.dismiss();
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    private void listener() {
        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, String TYPE) {


                // TYPE comes from the adapter holding the list, and position indexes that same
                // list: BOOK reads mListOfBooksLatest and PAMPHLETS reads mListOfPamphletsLatest.
                // Any other type does nothing.
                if (TYPE.equals(CATEGORYTYPE.BOOK.name())) {
                    // Logging selected book details
                    Bookmodel selectedBook = mListOfBooksLatest.get(position);
                    Log.d("CategoryDebug", "Selected Category ID: " + catId);
                    Log.d("CategoryDebug", "Selected Category Name: " + CATEGORYTYPE.BOOK.name());
                    Log.d("CategoryDebug", "Selected Book Title: " + selectedBook.getName());

                    Intent i = new Intent(getApplicationContext(), BookDetail.class);
                    // The Bookmodel goes in as an extra, so it must be Parcelable or Serializable
                    // for putExtra to accept it.
                    i.putExtra("book_description_argument", mListOfBooksLatest.get(position));
                    i.putExtra("category_id", catId);
                    // BookDetail gets the type as the enum's name string, the same form the
                    // adapter passes in TYPE.
                    i.putExtra("type", CATEGORYTYPE.BOOK.name());
                    startActivity(i);
                } else if (TYPE.equals(CATEGORYTYPE.PAMPHLETS.name())) {
                    // Logging selected pamphlet details
                    Bookmodel selectedPamphlet = mListOfPamphletsLatest.get(position);
                    Log.d("CategoryDebug", "Selected Category ID: " + catId);
                    Log.d("CategoryDebug", "Selected Category Name: " + CATEGORYTYPE.PAMPHLETS.name());
                    Log.d("CategoryDebug", "Selected Pamphlet Title: " + selectedPamphlet.getName());

                    Intent i = new Intent(getApplicationContext(), BookDetail.class);
                    i.putExtra("book_description_argument", mListOfPamphletsLatest.get(position));
                    i.putExtra("category_id", catId);
                    i.putExtra("type", CATEGORYTYPE.PAMPHLETS.name());
                    startActivity(i);
                }
            }

            @Override
            public void onClickwithParam(View v, int position, String type) {

            }
        };
    }
    /*To display latest pamphlets*/
    private void showLatestBooks() {
        String date = getDateOneMonthAgo();

        // The query gets "bt" and a cut-off one month back from now. A null result selects the
        // not-found layout, while an empty non-null list still shows the list layout.
        mListOfPamphletsLatest = sqlHelper.getLatestPamphlets("bt", date);

        if (mListOfPamphletsLatest != null) {
            layoutpamphlets.setVisibility(View.VISIBLE);
            layouttvpamphlets.setVisibility(View.GONE);

            // A new adapter is made on each call and carries listener, so taps come back with type
            // PAMPHLETS.
            PamphletsAdapter = new LatestBooksAndPamphletsAdapter(getApplicationContext(), mListOfPamphletsLatest, listener, CATEGORYTYPE.PAMPHLETS.name());
            rcy_pamphletList.setAdapter(PamphletsAdapter);
        } else {
            layoutpamphlets.setVisibility(View.GONE);
            layouttvpamphlets.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the current date and time moved back one calendar month. Calendar clamps the day, so
     * the 31st becomes the 30th when the previous month has 30 days.
     */
    private String getDateOneMonthAgo() {
        // Locale.US keeps the digits and separators of this fixed pattern the same whatever the
        // device locale is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // GregorianCalendar() starts at the current instant in the default time zone, so the
        // cut-off is in local time.
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.MONTH, -1);
        return simpleDateFormat.format(calendar.getTime());

    }

    private void settingCategoriesImages() {

        // The order must match settingCategoriesList: marifatul_quran, siratul_jinan, then others.
        bookImages = new ArrayList<>();

        bookImages.add(R.drawable.marifatul_quran);
        bookImages.add(R.drawable.siratul_jinan);
        bookImages.add(R.drawable.others);


    }

    private void settingUpDataToRecyclerAdapter() {
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        rv_categories.setLayoutManager(lm);
        rv_categories.setHasFixedSize(false);
        // The adapter gets the activity as its context and no click listener from this class.
        BooksCategoryAdapter adapter = new BooksCategoryAdapter(bookcategories, bookImages, this);
        rv_categories.setAdapter(adapter);
    }

    private void init() {
        rv_categories = findViewById(R.id.rv_categories);
        back = findViewById(R.id.categoriesback);
        tvtitle = findViewById(R.id.Categoryheading);

        layoutpamphlets = findViewById(R.id.layout_pamphlets);
        layouttvpamphlets = findViewById(R.id.layout_tv_pamphlets);
        tv_pamphlets_not_found = findViewById(R.id.tvlatestpamphletsnotfound);
        // Starts empty so the field is non-null before showLatestBooks runs, which may set it to
        // null.
        mListOfPamphletsLatest = new ArrayList<>();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and returns to whichever screen started it.
                finish();
            }
        });

    }

    private void settingCategoriesList() {

        // Three fixed names, in the same order as the images in settingCategoriesImages.
        bookcategories = new ArrayList<>();
        bookcategories.add("Marifatul Quran");
        bookcategories.add("Sirat ul Jinan");
        bookcategories.add("Others");

    }



}
