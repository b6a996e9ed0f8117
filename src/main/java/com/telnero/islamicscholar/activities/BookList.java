/*
 * Shows the full book list: onCreate sends one Volley request for the book catalog, Gson parses
 * the JSON into Book objects, and each is written to the local database through SQLServerHelper
 * under category id 0. PopulateBook then reads the stored books of type "bt" back and binds them
 * to the RecyclerView, so the screen always shows database contents, not the raw response. On a
 * network error the write is skipped and whatever the database already holds is shown. booklist is
 * shared between PopulateBook and the click listener, so a tapped position indexes the list last
 * loaded. Tapping a row opens BookDetail.
 */
package com.telnero.islamicscholar.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.BookListAdapter;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Book;
import com.telnero.islamicscholar.model.BookletsResponse;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.services.AppController;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BookList extends BaseDownloadingActivity {

    private static final String TAG = "BookList";
    private ProgressDialog pDialog;
    private RecyclerView rcy_booklist;
    private ImageView search_img;
    private LinearLayout back;
    private TextView header;
    /**
     * Starts empty so the click listener's bounds check sees size 0 before the first load;
     * PopulateBook replaces the whole list rather than filling it.
     */
    private List<Bookmodel> booklist = new ArrayList<>();
    private BookListAdapter bookadapter;
    private RecyclerViewClickListener listener;
    private Gson gson;
    private SQLServerHelper sqlHelper;
    private List<Book> allbook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list);
        Log.d("ScreenCheck", "Currently on: BookList");

        sqlHelper = SQLServerHelper.getInstance(this);
        initViews();
        setupClickListener();

        gson = new Gson();
        rcy_booklist.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Not cancelable, so the user cannot dismiss it while the request is running; only
        // hideDialog closes it.
        pDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please wait ...");

        // Runs on every onCreate, so each time the activity is recreated the catalog is fetched
        // and stored again.
        requestForWeeklyBooklets();
    }

    private void initViews() {
        rcy_booklist = findViewById(R.id.rcy_booklist);
        search_img = findViewById(R.id.search_img);
        search_img.setVisibility(View.GONE);
        back = findViewById(R.id.back);
        header = findViewById(R.id.heading);
        header.setText("BOOKS");

        back.setOnClickListener(view -> onBackPressed());
    }

    private void setupClickListener() {
        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, String type) {
                // Rejects positions outside the current list, for example a click that arrives
                // after booklist was replaced by a shorter result.
                if (booklist == null || position < 0 || position >= booklist.size()) {
                    Log.w(TAG, "Invalid click position: " + position);
                    return;
                }

                Bookmodel selected = booklist.get(position);
                Log.d(TAG, "Clicked Book: " + selected.getNative_name());

                Intent intent = new Intent(BookList.this, BookDetail.class);
                // BookDetail reads the selected book, its category id and its type from these
                // extra keys. The keys must match on both sides.
                intent.putExtra("book_description_argument", selected);
                // 0 is the same category id the books were stored under in the response handler.
                intent.putExtra("category_id", 0);
                intent.putExtra("type", CATEGORYTYPE.BOOK.name());
                startActivity(intent);
            }

            @Override
            public void onClickwithParam(View view, int position, String type) {
                // No implementation required
            }
        };
    }

    private void requestForWeeklyBooklets() {
        showDialog();
        String url = "https://library-stage.example/wsbookslibrary/allbooks?app_id=9&sync_datatime=0000000000000";
        Log.d("url", "Request URL: " + url);

        JsonObjectRequest req = new JsonObjectRequest(url, null, response -> {
            try {

                // If the response has no books array, allbook is null and the loop below throws;
                // the catch reports that as a parsing error and the list is not refreshed.
                BookletsResponse resp = gson.fromJson(response.toString(), BookletsResponse.class);
                allbook = resp.getBooks();
                for (Book book : allbook) {
                    sqlHelper.bookRespons(book, 0);
                }

                PopulateBook();
                // Closed only after PopulateBook, because PopulateBook reads from the same helper.
                sqlHelper.closeDB();
            } catch (Exception e) {
                Log.e(TAG, "Parsing error: ", e);
                showToast("Error parsing data");
            }
            // Reached after both success and a caught exception, so the dialog is hidden in either
            // case.
            hideDialog();
        }, error -> {
            Log.e(TAG, "Volley Error: " + error.getMessage());
            // Falls back to rows saved by earlier successful responses.
            PopulateBook();
            hideDialog();
        });

        setRetryPolicy(req);
        AppController.getInstance().addToRequestQueue(req);
    }

    private void PopulateBook() {
        // The same value filters the database query and is passed to the adapter, which hands it
        // back as the type argument of onClick.
        String type="bt";

        booklist = sqlHelper.getAllBook(type);


        Log.d(TAG, "Fetched Books: " + booklist.size());

        // On an empty result the toast is shown and the adapter already set on the RecyclerView,
        // if any, stays in place.
        if (booklist == null || booklist.isEmpty()) {
            Log.w(TAG, "No books found in local DB.");
            showToast("No books available");
            return;
        }

        bookadapter = new BookListAdapter(this, booklist, listener, type);
        rcy_booklist.setAdapter(bookadapter);
    }

    private void setRetryPolicy(JsonObjectRequest req) {
        req.setRetryPolicy(new RetryPolicy() {
            // Volley reads this as milliseconds, so each attempt may wait up to 50 seconds.
            @Override public int getCurrentTimeout() { return 50000; }
            @Override public int getCurrentRetryCount() { return 50000; }
            @Override
            public void retry(VolleyError error) {
                // Volley calls this on its network thread; the toast and the dialog need the UI thread.
                runOnUiThread(() -> {
                    showToast("Retry Error: " + error.toString());
                    hideDialog();
                });
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void showDialog() {
        if (!pDialog.isShowing()) pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }

    // Required override from BaseDownloadingActivity
    @Override
    public long startDownload(String url, int type, String extension) {
        // Returns 0 without starting anything; this screen does not trigger downloads.
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
}
