/*
 * Lists the books or the pamphlets of one category. The launching Intent supplies url, catId,
 * catName and type; onCreate reads them and sends one Volley request to that url. The type picks
 * how the JSON is parsed, which database tables receive each item and its category links, and
 * which query PopulateBook uses to read items joined to catId back into the RecyclerView. On a
 * parse or network error the list is still built from whatever the database holds for that
 * category. The click listener indexes booklist, which PopulateBook replaces on each load, and
 * opens BookDetail with the category and type.
 */
package com.telnero.islamicscholar.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.BookListAdapter;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Book;
import com.telnero.islamicscholar.model.BookListModel;
import com.telnero.islamicscholar.model.BookletsResponse;
import com.telnero.islamicscholar.model.Bookmodel;
import com.telnero.islamicscholar.model.Pamphlet;
import com.telnero.islamicscholar.model.PamphletResponse;
import com.telnero.islamicscholar.services.AppController;
import com.telnero.islamicscholar.utilities.CATEGORYTYPE;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryWiseBookActivity extends AppCompatActivity {
    private ProgressDialog pDialog;
    private String TAG="HSN";
    RecyclerViewClickListener listener;
    LinearLayout back;
    RecyclerView rcy_booklist;
    String name,url;
    int catId;
    BookListAdapter bookadapter;
    TextView tvtitle;
    ArrayList<BookListModel> models;

    BookListAdapter PamphletsAdapter;
    private Gson gson;
    /**
     * Assigned only in PopulateBook; the click listener indexes it by adapter position.
     */
    List<Bookmodel> booklist ;
    List<Pamphlet> allPamphlets;
    List<Book> allbook;
    /**
     * Name of a CATEGORYTYPE constant taken from the Intent; it drives parsing, storage, the read
     * query and the adapter mode.
     */
    String CATEGORY_TYPE;

    private SQLServerHelper sqlHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_book);
        Log.d("ScreenCheck", "Currently on: CategoryWiseBookActivity");

        sqlHelper = SQLServerHelper.getInstance(this);
        back=findViewById(R.id.categoryWiseBooksback);
        tvtitle=findViewById(R.id.CategoyWiseBooksheading);
        rcy_booklist = findViewById(R.id.rv_categorywisebooks);

        rcy_booklist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));



        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please wait...");

        gson = new Gson();
        listenerRecyclerview();
        // Title, request url, category id and type all come from the caller's extras; the same
        // type string is passed through every step below.
        if(getIntent()!=null) {
             url = getIntent().getExtras().getString("url");
             catId= getIntent().getExtras().getInt("catId");
             name = getIntent().getExtras().getString("catName");
            CATEGORY_TYPE = getIntent().getExtras().getString("type");
            tvtitle.setText(name);
            requestForWeeklyBooklets(url, catId,CATEGORY_TYPE);
        }
    }
    private void listenerRecyclerview(){
        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, String Type) {
                // Type is the value the adapter was built with in PopulateBook; the two branches
                // differ only in the type extra, and any other value opens nothing.
                if (Type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
                    Intent intent = new Intent(getApplicationContext(), BookDetail.class);
                    intent.putExtra("book_description_argument", booklist.get(position));
                    // Forwards the current category, where BookList always sends 0.
                    intent.putExtra("category_id", catId);
                    intent.putExtra("type", CATEGORYTYPE.PAMPHLETS.name());
                    CategoryWiseBookActivity.this.startActivity(intent);
                } else if(Type.equals(CATEGORYTYPE.BOOK.name())){
                    Intent intent = new Intent(getApplicationContext(), BookDetail.class);
                    intent.putExtra("book_description_argument", booklist.get(position));
                    intent.putExtra("category_id", catId);
                    intent.putExtra("type", CATEGORYTYPE.BOOK.name());
                    CategoryWiseBookActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onClickwithParam(View view, int position, String type) {

            }
        };
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    private void requestForWeeklyBooklets(String url,int catId,String Type) {
        showDialog();
        Log.d("requestForWeeklyBooklet", "requestForWeeklyBooklets: " + url);
        // JSON Object request
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // PAMPHLETS is parsed with PamphletResponse; every other type,
                            // including BOOK, is parsed with BookletsResponse.
                            if (Type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
                                PamphletResponse resp = gson.fromJson(response.toString(), PamphletResponse.class);
                                allPamphlets = resp.getBooks();
                            } else {
                                BookletsResponse resp = gson.fromJson(response.toString(), BookletsResponse.class);
                                allbook = resp.getBooks();
                            }

                                // A second check decides storage: a type that is neither PAMPHLETS
                                // nor BOOK is parsed as books, stores nothing, and still reaches
                                // PopulateBook.
                                if (Type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
                                for (int i = 0; i < allPamphlets.size(); i++) {
                                    Pamphlet pamphlet = allPamphlets.get(i);
                                    // Each pamphlet is stored under this catId, then linked to
                                    // every category it lists.
                                    sqlHelper.pamphletsResponse(pamphlet, catId);
                                    // Save categories
                                    if (pamphlet.getCatagories() != null) {
                                        for (int j = 0; j < pamphlet.getCatagories().size(); j++) {
                                            sqlHelper.pamphleteCategoryRespons(pamphlet.getCatagories().get(j), pamphlet.getBookId());
                                        }
                                    } else {
                                        // With no category list, the pamphlet is linked to the
                                        // current catId so the category join in PopulateBook can
                                        // still return it.
                                        sqlHelper.pamphleteCategoryRespons(catId, pamphlet.getBookId());
                                    }

                                }

                            } else if (Type.equals(CATEGORYTYPE.BOOK.name())) {
                                for (int i = 0; i < allbook.size(); i++) {
                                    Book book = allbook.get(i);
                                    // Same two steps as for pamphlets, using the book row and
                                    // book-category link tables.
                                    sqlHelper.bookRespons(book, catId);

                                    if (book.getCatagories() != null) {
                                        for (int j = 0; j < book.getCatagories().size(); j++) {
                                            sqlHelper.bookCategoryRespons(book.getCatagories().get(j), book.getBookId());
                                        }
                                    } else {
                                        sqlHelper.bookCategoryRespons(catId, book.getBookId());
                                    }
                                }
                            }
                            // Reads back after all writes, so the list also includes rows saved
                            // for this category by earlier responses.
                            PopulateBook(catId,Type);
                            sqlHelper.closeDB();

                            hideDialog();
                        } catch (Exception e) {
                            // A failure partway through the loops leaves the items written before
                            // it stored.
                            e.printStackTrace();
                            // As on a network error: the rows stored so far for this catId.
                            PopulateBook(catId,Type);
                            sqlHelper.closeDB();
                            hideDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Project Error: " + error.getMessage());
                // The database is not closed on this path, unlike the response paths above.
                PopulateBook(catId,Type);
                hideDialog();
            }
        });

        requestParamToVolley(request);
    }
    private void PopulateBook(int catId ,String Type) {
        booklist=new ArrayList<>();
        // Pamphlets and books come from separate queries, both filtered by "bt" and catId; any
        // type other than PAMPHLETS uses the book query.
        if (Type.equals(CATEGORYTYPE.PAMPHLETS.name())) {
            booklist.clear();
            booklist = sqlHelper.getPamphletsByCategory("bt", catId);  // join by category
        } else {

            booklist.clear();
            booklist = sqlHelper.getBooksByCategory("bt", catId);  // join by category
        }

        // The adapter receives Type and returns it in onClick, which is what routes the click
        // branches above.
        bookadapter = new BookListAdapter(getApplicationContext(), booklist, listener, Type);
        rcy_booklist.setAdapter(bookadapter);
    }

    private void requestParamToVolley(JsonObjectRequest request) {
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Milliseconds, so each attempt may wait up to 50 seconds before retry is called.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Volley calls this on its network thread; the toast and the dialog need the UI thread.
                runOnUiThread(() -> {
                    showToast(error.toString());
                    hideDialog();
                });
            }
        });
        // Volley delivers the listener callbacks on the main thread, which is why onResponse and
        // onErrorResponse can update views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    private void showToast(String msg) {
        Toast.makeText(CategoryWiseBookActivity.this, msg, Toast.LENGTH_LONG).show();
    }
}
