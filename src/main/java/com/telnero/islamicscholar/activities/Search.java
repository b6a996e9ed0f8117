/*
 * Lets the user run a text search for media within a set of categories handed over by the
 * launching screen, and shows the results in a list that opens the player when tapped. onCreate
 * reads the serialized categories and ids from the intent, builds the list view, flattens the
 * categories into leaf filters, and then wires the listeners. The keyboard's search action, the
 * search button and the filter dialog's OK button all go through searchRequest(). That method
 * clears the old results and calls its list overload with the ticked ids, or with every leaf id
 * when nothing is ticked. The response appends the parsed media to mediaList, the list given to
 * MediaListView, and refreshes the view.
 */
package com.telnero.islamicscholar.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.CustomSearchMenu;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.callback.RecyclerViewEndListener;
import com.telnero.islamicscholar.callback.onCLick2;
import com.telnero.islamicscholar.model.CategoryMedia;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.resuseableview.MediaListView;
import com.telnero.islamicscholar.utilities.Common;
import com.telnero.islamicscholar.utilities.JSON;
import com.telnero.islamicscholar.utilities.Requests;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Search extends BaseDownloadingActivity {
    LinearLayout back;
    TextView heading;
    ImageView search_img;
    EditText et_text;
    ImageView search_btn;
    //search
    private List<Media> mediaList;
    TextView nothing_found;
    RecyclerView search_list;
    private MediaListView mediaListView;
    /**
     * Number of results asked for in each request, passed with the page number to
     * Common.getSearchcomplete.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * page is the page number for the next request: each new search resets it to 1, and it goes up
     * by one each time a request URL is built.
     */
    private int page,categoryId;
    /**
     * Set true when a request starts and cleared once results are shown or the server answers with
     * a status other than 200; being static, its value is shared by every Search instance.
     */
    private static boolean listLoaderStarted;
    String search;
    List<CategoryMedia> list;
    /**
     * scopedCategories holds the top-level categories in scope, leafCategories the flattened leaves
     * shown in the filter dialog.
     */
    List<CategoryMedia> scopedCategories=new ArrayList<>();
    /**
     * Scratch list, replaced with a new list for each scoped category while its children are
     * collected.
     */
    List<CategoryMedia> subcategories=null;
    List<CategoryMedia> leafCategories=new ArrayList<>();
    /**
     * Ids of every leaf in leafCategories; used as the category filter when the user has ticked
     * nothing.
     */
    List<Integer> selectedCategoriesList = new ArrayList<>();
    /**
     * Ids ticked in the filter dialog, in tick order; when it is non-empty it is used as the
     * filter in place of selectedCategoriesList.
     */
    List<Integer> tickedCategoriesList = new ArrayList<>();
    /**
     * Scratch buffer used to rebuild tickedCategoriesList when a box is unticked.
     */
    List<Integer> keptCategoriesList = new ArrayList<>();
    int index;
    ProgressBar progress;
    /**
     * Cleared by the first search that gets past the empty-input check; the end-of-list listener
     * tests it.
     */
    boolean firsttime=true;
    /**
     * One checkbox state per entry of leafCategories, by position; sized in addIteminList.
     */
    boolean[] categoriesSelected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // The launching intent must carry extras with this serialized category list, because
        // getExtras() and the loops in addIteminList use it without a null check.
        list = (List) getIntent().getExtras().getSerializable("search_media_description_argument");
        index= getIntent().getIntExtra("index",0);
        categoryId = getIntent().getIntExtra("id",0);
        page = 1;
        et_text=findViewById(R.id.et_text);
        search_btn=findViewById(R.id.search_btn);
        search_img=findViewById(R.id.search_img);
        back = findViewById(R.id.back);
        heading = findViewById(R.id.heading);
        heading.setText("SEARCH");
        // The filter icon goes into search_img, whose click opens filterDialog.
        Picasso.get().load(R.drawable.filter).into(search_img);
        mediaList = new ArrayList<Media>();
        search_list=findViewById(R.id.rcy_update);
        nothing_found = findViewById(R.id.nothing_found);
        progress=findViewById(R.id.progress);
        // The list view must exist before listener() wires searches into it, and addIteminList
        // must fill leafCategories before the filter dialog can open.
        intializeList();
        addIteminList();
        listener();

    }
    /**
     * Builds the row-click and end-of-list callbacks and creates the MediaListView over mediaList,
     * so later clear/addAll calls on that same list followed by updateList change what is shown.
     */
    private void intializeList()
    {
        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, String id) {
                Log.d("downloaddssfdg", "onBindViewHolder: working "+mediaList.get(position).getYoutubeUrl());
                Intent intent = new Intent(Search.this, MediaPlay.class);
                // Forwards this activity's own "cat_id" extra (0 if absent) to the player rather
                // than anything taken from the media item.
                intent.putExtra("cat_id", getIntent().getIntExtra("cat_id",0));
                intent.putExtra("name", mediaList.get(position).getTitle());
                intent.putExtra("id", mediaList.get(position).getId());
                intent.putExtra("index", position);
                intent.putExtra("media_description_argument", mediaList.get(position));
                // A media URL that is the literal text "null" is treated as having no video, so a
                // toast is shown instead of opening MediaPlay.
                if(!mediaList.get(position).getUrl().matches("null")){
                    startActivity(intent);
                }else{
                    Toast.makeText(Search.this,"Video not available!",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onClickwithParam(View v, int position, String id) {

            }
        };

        RecyclerViewEndListener endListener = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                if (!listLoaderStarted && !firsttime && tickedCategoriesList.size()!=0 ) {
                }
            }
        };
        mediaListView = new MediaListView(this, mediaList, listener, endListener, null);
    }
    private void listener() {
        // If the field is not focusable, makes it focusable and then sends a synthetic
        // ACTION_DOWN/ACTION_UP pair at (0,0), so the click acts as a real tap once the field can
        // take focus.
        et_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!et_text.isFocusable()){
                    et_text.setFocusableInTouchMode(true);
                    et_text.setFocusable(true);
                    et_text.requestFocus();
                    et_text.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0,0,0));
                    et_text.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0,0,0));
                }
            }
        });
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Run the search when the keyboard's search action is pressed.
                if (actionId==EditorInfo.IME_ACTION_SEARCH)
                {
                    searchRequest();
                    // Returning true consumes the search action; any other editor action returns
                    // false and gets the default handling.
                    return true;
                }
                return false;
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchRequest();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();            }
        });
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog();
            }
        });
    }
    /**
     * With a non-zero "parent_id", the scope is the category with that id; with 0, it is the
     * categories whose parent id is 0; if nothing matches, it is every category. Each scoped
     * category's direct children become its leaves, and a childless category is its own leaf.
     * Example: A(id 1, parent 0), B(2, parent 1), C(3, parent 1), D(4, parent 0) with parent_id 0
     * gives scope A,D; leaves B,C,D; selectedCategoriesList [2,3,4]; and a categoriesSelected of
     * length 3. Children only one level below a scoped category are added.
     */
    private void addIteminList() {
        int parent_id = getIntent().getIntExtra("parent_id",0);
        if (parent_id != 0) {

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == parent_id) {
                    scopedCategories.add(list.get(i));
                }
            }
        }
        else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getParentid()==parent_id) {
                    scopedCategories.add(list.get(i));
                }
            }
        }
        // Falls back to the whole list so that the filter always has categories when the intent
        // list is non-empty.
        if(scopedCategories.size()==0){
            scopedCategories.addAll(list);
        }
        for (int i=0;i<scopedCategories.size();i++){
            subcategories=new ArrayList<>();
            for (int j=0;j<list.size();j++){
                if(scopedCategories.get(i).getId()==list.get(j).getParentid()){
                    subcategories.add(list.get(j));
                }
            }
            // Stores the children on the CategoryMedia objects themselves, and the next loop reads
            // them back through getSublist().
            scopedCategories.get(i).setSublist(subcategories);
        }
        for(int i=0;i<scopedCategories.size();i++){
            if(scopedCategories.get(i).getSublist().size()!=0){
                for(int j=0;j<scopedCategories.get(i).getSublist().size();j++){
                    leafCategories.add(scopedCategories.get(i).getSublist().get(j));
                    selectedCategoriesList.add(scopedCategories.get(i).getSublist().get(j).getId());
                }
            }else {
                leafCategories.add(scopedCategories.get(i));
                selectedCategoriesList.add(scopedCategories.get(i).getId());
            }
        }
        // Sized to leafCategories after it is complete, so position n in the dialog maps to index
        // n here.
        categoriesSelected = new boolean[leafCategories.size()];
    }
    /**
     * Builds a new dialog each time it is opened, but passes it the same leafCategories and
     * categoriesSelected, so boxes ticked before show as ticked again.
     */
    private void filterDialog() {

        final Dialog searchdialog = new Dialog(this);
        searchdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        searchdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both title-removal calls come before setContentView, which Android requires for window
        // features.
        searchdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        searchdialog.setContentView(R.layout.search_cat_custom_dialog);
        RecyclerView list = searchdialog.findViewById(R.id.list);
        Button ok = searchdialog.findViewById(R.id.okbtn);
        Button cancel = searchdialog.findViewById(R.id.cancelbtn);
        list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list.setHasFixedSize(false);
        list.setNestedScrollingEnabled(false);
        searchdialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchdialog.dismiss();
                // Closes the dialog and searches with the current text and filters; if the field
                // is empty, this gives the "No Input!" toast instead.
                searchRequest();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchdialog.dismiss();
            }
        });

        CustomSearchMenu adapter = new CustomSearchMenu(this, leafCategories, categoriesSelected, new onCLick2() {
            @Override
            public void onCheckedChanged(int id, boolean isChecked, int position) {
                if(isChecked){
                    // Ticking an id that is already in the list appends it again; the untick
                    // branch below removes every copy at once.
                    tickedCategoriesList.add(id);
                    categoriesSelected[position]=true;
                }else{
                    // On untick, removes every copy of the id by rebuilding the list without it.
                    // The != unboxes the stored Integer, so ids compare by value.
                    keptCategoriesList.clear();
                    for(int i=0;i<tickedCategoriesList.size();i++){
                            if (tickedCategoriesList.get(i)!=id){
                                keptCategoriesList.add(tickedCategoriesList.get(i));
                            }

                    }
                    tickedCategoriesList.clear();
                    tickedCategoriesList.addAll(keptCategoriesList);
                } }
        });
        list.setAdapter(adapter);
    }

    /**
     * Overrides the base activity's download hooks to start nothing and return 0.
     */
    @Override
    public long startDownload(String url, int type, String extension) {
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
    /**
     * Hides the soft keyboard through the focused view's window token (skipped when no view has
     * focus), validates the trimmed text, then resets results, paging and progress before choosing
     * which category ids to send.
     */
    private void searchRequest() {
        nothing_found.setVisibility(View.GONE);
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        View view1 = getCurrentFocus();
        if (view1 != null) {
            inputManager.hideSoftInputFromWindow(view1.getWindowToken(),
                    0);
        }
        // trim() turns input made only of whitespace into "", which the empty-input check below
        // catches.
        search=et_text.getText().toString().trim();
        if(search.contains("")){

        }
        if(search.equals("")||search.equals(" ")){
            Toast.makeText(this,"No Input!",Toast.LENGTH_SHORT).show();
        }else {
            // Clearing before a new search keeps the results of an earlier query out of the new
            // list.
            mediaList.clear();
            mediaListView.initializeView("related");
            firsttime = false;
            progress.setVisibility(View.VISIBLE);
            page = 1;
            if(tickedCategoriesList.size()!=0&& tickedCategoriesList!=null ){
                searchRequest(tickedCategoriesList);
            }else {
                searchRequest(selectedCategoriesList);
            }
        }

    }
    /**
     * Builds the URL from the current page and then increments it, so the first call asks for page
     * 1 and leaves page at 2. The response and error callbacks update views directly, which
     * depends on Volley delivering them on the main thread, as it does by default.
     */
    private void searchRequest(List<Integer> list) {

        listLoaderStarted = true;
        String searchUrl = Common.getSearchcomplete( page++, PAGE_SIZE, search,list , getIntent().getStringExtra("type"));

        Requests.createDataFetchRequest(getApplicationContext(), searchUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {


                Log.d("response", "onResponse: "+jsonObject.toString());

                try {
                    // This local list holds only the newly parsed page; Search.this.mediaList is
                    // the accumulated list the view shows.
                    List<Media> mediaList;
                    // Any other status than 200 is shown as the server's error.
                    if (200 == JSON.getJSONResponseStatus(jsonObject)) {
                        mediaList = JSON.getMediaBeanListFromJSONArray(JSON.getMediaJSONArray(jsonObject));
                        progress.setVisibility(View.GONE);

                        if (mediaList.size()!=0) {
                            nothing_found.setVisibility(View.GONE);
                            Search.this.mediaList.addAll(mediaList);
                            updateMediaList();
                        }else{
                            // An empty page shows "nothing found" only when there are no results
                            // from earlier pages.
                            if(Search.this.mediaList.size()==0){
                                nothing_found.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {
                        progress.setVisibility(View.GONE);
                        listLoaderStarted = false;
                        Toast.makeText(Search.this,"Error! Please contact Server Administrator",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Log.d("error", "onErrorResponse: "+e.getMessage());
                    Toast.makeText(Search.this,"Error! Please contact Server Administrator",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The spinner is hidden only when nothing is listed yet; the connection toast is
                // shown in every case.
                if (mediaList.isEmpty()) {
                    progress.setVisibility(View.GONE);
                }
                Toast.makeText(Search.this,"Error! Could not connect to server. \nPlease make sure you have internet connection.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pushes the accumulated list into the view, then clears the loading flag and hides the
     * spinner.
     */
    private void updateMediaList() {
        mediaListView.updateList(mediaList);
        listLoaderStarted = false;
        progress.setVisibility(View.GONE);
    }
}
