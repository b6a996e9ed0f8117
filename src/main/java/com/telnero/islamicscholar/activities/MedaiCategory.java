/*
 * Shows one media category: a horizontal strip of top-level categories and, below it, either a
 * grid of the chosen category's subcategories or, when it has none, a paged list of its media.
 * onCreate wires the listeners first, then sends two requests to the same category service: one
 * fills topCategories for the strip, the other turns the entries for the "mediaid" extra into
 * Media items in mediaList_cat. populateMedia picks grid or paged list, and paging runs through
 * createMediaRequest. Strip taps repeat the subcategory request, grid taps open ProgramActivity
 * and media taps open MediaPlay.
 */
package com.telnero.islamicscholar.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.MediaCategorySelectedMedia;
import com.telnero.islamicscholar.adapter.rcyHorizontal_Cat;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.callback.RecyclerViewEndListener;
import com.telnero.islamicscholar.model.CategoryMedia;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.resuseableview.MediaListView;
import com.telnero.islamicscholar.utilities.Common;
import com.telnero.islamicscholar.utilities.JSON;
import com.telnero.islamicscholar.utilities.Requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedaiCategory extends BaseDownloadingActivity {
    LinearLayout back, search;
    /**
     * Static, so one value is shared by every instance of this activity; set true when a media
     * page request starts, and false again by populateMedia and by updateMediaList when items are
     * listed.
     */
    private static boolean listLoaderStarted;
    TextView heading;
    RecyclerView horizontal_cat, related_media;
    /**
     * categoryList holds every category in the service response, top-level or not;
     * related_categoryList holds the entries fetched for the current categoryId.
     */
    List<CategoryMedia> categoryList, related_categoryList;
    RecyclerViewClickListener listener, listener_cat, listener_media;
    rcyHorizontal_Cat adapter;
    MediaCategorySelectedMedia media_adapter;
    /**
     * Reallocated by both response handlers: sized to the whole categoryList in
     * createCategoryRequest, where only top-level positions are filled and the rest stay null,
     * false and 0, and sized to related_categoryList in relatedMedia, which fills none of them.
     */
    String[] categories;
    int[] categories_id;
    boolean[] categoriesSelected;
    /**
     * Subcategories of categoryId as Media items carrying id, title and count, shown in the grid
     * by relatedmedia.
     */
    private List<Media> mediaList_cat;
    /**
     * Paged media of categoryId, appended page after page; positions in this list are the ones
     * listener_media receives.
     */
    private List<Media> mediaList;
    private MediaListView relatedmedia;
    /**
     * Top-level categories (parent id 0) in response order; the strip adapter and the search
     * button both read it, and index points into it.
     */
    final List<CategoryMedia> topCategories = new ArrayList<>();

    RecyclerViewEndListener listEndListener_cat,listEndListener_media;
    private MediaListView mediaListView;
    private final static int PAGE_SIZE = 20;
    /**
     * Next page to request; createMediaRequest reads it with a post-increment, so the first call
     * after populateMedia resets it to 1 asks for page 1 and leaves 2.
     */
    private int page = 1;
    private int numberOfColumns = 2;
    List<Integer> selectedCategoriesList = new ArrayList<>();
    ProgressBar progressBar,horizontal_progress,media_progress;


    Bundle extras;
    /**
     * categoryId is the category whose subcategories or media are shown; it starts as the
     * "mediaid" extra and is replaced on each strip tap.
     */
    int index = 0,categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list);

        heading = findViewById(R.id.heading);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        mediaList_cat = new ArrayList<>();
        categoryList = new ArrayList<>();

        Intent i = getIntent();
        extras = i.getExtras();
        // The position in topCategories that the search button will use; it is only checked against
        // the list's size when the list is empty.
        index = extras.getInt("index");
        horizontal_progress = findViewById(R.id.horizontal_progress);
        media_progress = findViewById(R.id.media_progress);
        horizontal_cat = findViewById(R.id.horizontal_cat);
        horizontal_cat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Must run before the MediaListView below is built and before any response arrives,
        // because both hand on the listener fields it assigns, which would still be null
        // otherwise.
        lintener();

        // Fills topCategories and the strip; it runs apart from the subcategory request below, so
        // either response can arrive first.
        createCategoryRequest("https://www.media-host.example/medialibraryservice/category/app/6");

        mediaList = new ArrayList<>();
        // Grid over mediaList_cat; its item taps go to listener_cat and so to ProgramActivity.
        relatedmedia = new MediaListView(this, mediaList_cat, listener_cat, listEndListener_cat, null);
        relatedmedia.initializeViewGridMedia();
        categoryId = extras.getInt("mediaid");
        heading.setText(extras.getString("headername"));

        // Loads the subcategories of the starting category; the response goes to populateMedia,
        // which chooses between grid and paged list.
        relatedMedia("https://www.media-host.example/medialibraryservice/category/app/6",extras.getInt("mediaid"));
    }

    /**
     * Gives ProgramActivity the whole categoryList for its search button, the tapped subcategory
     * as a Media with id, title and count, its id again as "cat_id", and its position.
     */
    private void startMediaCategoryActivity(View v, int pos) {
        Intent intent = new Intent(MedaiCategory.this, ProgramActivity.class);
        intent.putExtra("search_media_description_argument", (Serializable) categoryList);
        intent.putExtra("cat_id",mediaList_cat.get(pos).getId());
        intent.putExtra("index", pos);
        intent.putExtra("media_description_argument", mediaList_cat.get(pos));
        startActivity(intent);
    }

    private void lintener() {
         search.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // topCategories is empty until the category response has been handled, so the search
                 // waits for it instead of indexing an empty list.
                 if(topCategories.size()!=0) {

                     Intent i = new Intent(getApplicationContext(), Search.class);
                     i.putExtra("search_media_description_argument", (Serializable) categoryList);
                     i.putExtra("id", 0);
                     // The second put of "id" replaces the 0 put just before it, so Search
                     // receives the id of the top category at index.
                     i.putExtra("id",topCategories.get(index).getId());
                     i.putExtra("parent_id", 0);
                     i.putExtra("index", index);
                     startActivity(i);
                 }else
                 {
                     Toast.makeText(getApplicationContext(),"Please wait...",Toast.LENGTH_SHORT).show();
                 }


             }
         });

        listener_cat = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, String text) {
                startMediaCategoryActivity(v,position);
            }

            @Override
            public void onClickwithParam(View v, int position, String text) {

            }
        };

        listEndListener_cat = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                // subcategories are loaded in a single request
            }
        };

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Strip taps: marks the tapped category, clears the grid and the paged list, builds a new
        // grid view over the emptied mediaList_cat, and asks for the tapped category's
        // subcategories, whose answer again goes through populateMedia. Tapping position 2, for
        // example, sets index to 2 and categoryId to the id of the third top category.
        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, String text) {

                // Exactly one entry in topCategories is marked selected, the tapped one; the adapter
                // redraws from these flags.
                for (int i = 0; i < topCategories.size(); i++) {
                    if (i == position) {
                        topCategories.get(i).setIsselect(true);
                    } else {
                        topCategories.get(i).setIsselect(false);
                    }
                }

                index = position;
                adapter.notifyDataSetChanged();
                mediaList_cat.clear();
                categoryId = topCategories.get(position).getId();
                mediaList.clear();
                media_progress.setVisibility(View.VISIBLE);
                relatedmedia = new MediaListView(MedaiCategory.this, mediaList_cat, listener_cat, listEndListener_cat, null);
                relatedmedia.initializeViewGridMedia();
                relatedMedia("https://www.media-host.example/medialibraryservice/category/app/6",topCategories.get(position).getId());
            }

            @Override
            public void onClickwithParam(View v, int position, String text) {

            }
        };


        listener_media = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, String text) {
                startMediaDescriptionActivity(v,position);
            }

            @Override
            public void onClickwithParam(View v, int position, String text) {

            }
        };

        // Called when the paged list reaches its end; asks for the next page of the ids in
        // selectedCategoriesList.
        listEndListener_media = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                createMediaRequest(selectedCategoriesList);
            }
        };


    }

    /**
     * Opens MediaPlay for the tapped item of mediaList with the current categoryId.
     * createMediaRequest keeps items whose url is the text "null", so this check turns them away
     * with a toast instead; matches needs the whole url to equal "null".
     */
    private void startMediaDescriptionActivity(View v, int pos) {
        Log.d("downloaddssfdg", "onBindViewHolder: working ");
        Intent intent = new Intent(MedaiCategory.this, MediaPlay.class);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("name", mediaList.get(pos).getTitle());
        intent.putExtra("id", mediaList.get(pos).getId());
        intent.putExtra("index",pos);
        intent.putExtra("media_description_argument", mediaList.get(pos));

        if(!mediaList.get(pos).getUrl().matches("null")) {
            startActivity(intent);
        }else
        {
            Toast.makeText(this, "Video not available!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the category service once; on status 200 it keeps the full list in categoryList,
     * appends each entry with parent id 0 to topCategories in order, and only then attaches the
     * strip adapter and hides the strip spinner. Other statuses and parse errors leave the spinner
     * showing and topCategories empty, so the search button keeps answering with a toast; network
     * errors are only logged.
     */
    private void createCategoryRequest(String url) {
        Requests.createDataFetchRequest(
                MedaiCategory.this.getApplicationContext(),
                url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (200 == JSON.getJSONResponseStatus(response)) {
                                categoryList = JSON.getCategoryMediaBeanListFromJSONArray(JSON.getCategoriesJSONArray(response));
                                categories = new String[categoryList.size()];
                                categoriesSelected = new boolean[categoryList.size()];
                                categories_id = new int[categoryList.size()];

                                for (int i = 0; i < categoryList.size(); i++) {

                                    if (categoryList.get(i).getParentid() == 0) {
                                        categories[i] = categoryList.get(i).getValue();
                                        categoriesSelected[i] = false;
                                        categories_id[i] = categoryList.get(i).getId();
                                        topCategories.add(categoryList.get(i));

                                    }

                                }
                                adapter = new rcyHorizontal_Cat(MedaiCategory.this, topCategories, listener);
                                horizontal_cat.setAdapter(adapter);
                                horizontal_progress.setVisibility(View.GONE);
                                }





                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("HSN", "", error);
                    }
                }
        );

    }

    /**
     * Asks the same service and gets the entries for cat_id from the parser overload that takes it
     * as a string; each entry becomes a Media with its id, its value as title and its count,
     * appended to mediaList_cat. A non-200 status or a parse error goes to subcategoriesFailed; a
     * network error is only logged and the media spinner stays visible.
     */
    private void relatedMedia(String url,int cat_id) {
        Requests.createDataFetchRequest(
                MedaiCategory.this.getApplicationContext(),
                url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (200 == JSON.getJSONResponseStatus(response)) {
                                related_categoryList = JSON.getCategoryMediaBeanListFromJSONArray(JSON.getCategoriesJSONArray(response),String.valueOf(cat_id));
                                categories = new String[related_categoryList.size()];
                                categoriesSelected = new boolean[related_categoryList.size()];

                                for (int i = 0; i < related_categoryList.size(); i++)
                                {
                                    Media mediaItem = new Media();
                                    mediaItem.setId(related_categoryList.get(i).getId());
                                    mediaItem.setTitle(related_categoryList.get(i).getValue());
                                    mediaItem.setCount(related_categoryList.get(i).getCount());
                                    mediaList_cat.add(mediaItem);
                                }
                                populateMedia();
                            } else {
                                subcategoriesFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            subcategoriesFailed();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("HSN", "", error);
                    }
                }
        );

    }

    /** The subcategories did not come as the service sends them: the spinner stops and says so. */
    private void subcategoriesFailed() {
        media_progress.setVisibility(View.GONE);
        Toast.makeText(this, "Error! Please contact Server Administrator", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs only after a 200 subcategory response, once mediaList_cat has been filled.
     */
    private void populateMedia() {
        media_progress.setVisibility(View.GONE);
        // With subcategories, the grid shows them and paging never starts; with none, the screen
        // switches to the paged media of categoryId, starting again from page 1.
        if(mediaList_cat.size()!=0) {
            relatedmedia.notifyList(mediaList_cat);
        }else
        {
            page = 1;
            // A new view over mediaList, which a strip tap has cleared, with listener_media so
            // that taps open MediaPlay and reaching the end loads further pages.
            mediaListView = new MediaListView(MedaiCategory.this, mediaList, listener_media, listEndListener_media);
            mediaListView.initializeView("related");
            // The request list is cleared and refilled so it holds only the current categoryId.
            selectedCategoriesList.clear();

            selectedCategoriesList.add(categoryId);
            createMediaRequest(selectedCategoriesList);

        }
        listLoaderStarted = false;
    }

    /**
     * Builds the page URL from page, then advances it, with PAGE_SIZE 20, an empty search and the
     * given category ids: page 1 first, page 2 on the next end-of-list call. The no-data view is
     * hidden before asking, so it only comes back if updateMediaList finds mediaList still empty.
     * On status 200 every parsed item is appended, those with url "null" included; other statuses
     * and errors leave mediaList as it was.
     */
    private void createMediaRequest(final List<Integer> selectedCategoriesList) {
        listLoaderStarted = true;

        findViewById(R.id.nodata).setVisibility(View.GONE);
        String mediaDataURl = Common.getMediaDataURl(page++, PAGE_SIZE, null, "", selectedCategoriesList, "");
        Log.d("createMediaRequest", "url: " + mediaDataURl);
        Requests.createDataFetchRequest(
                getApplicationContext(),
                mediaDataURl,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int jsonResponseStatus = JSON.getJSONResponseStatus(response);
                            List<Media> temp = new ArrayList<>();
                            if (200 == jsonResponseStatus) {
                                List<Media> mediaBeanListFromJSONArray = JSON.getMediaBeanListFromJSONArray(JSON.getMediaJSONArray(response));


                                for(int i=0;i<mediaBeanListFromJSONArray.size();i++)
                                {
                                    if(!mediaBeanListFromJSONArray.get(i).getUrl().equals("null"))
                                    {
                                        temp.add(mediaBeanListFromJSONArray.get(i));
                                    }
                                }

                                mediaList.addAll(mediaBeanListFromJSONArray);

                                updateMediaList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("HSN", "", error);
                    }
                }
        );
    }

    /**
     * Refreshes the paged view and clears the loading flag when mediaList has items; a category
     * with no media at all gets the no-data view instead.
     */
    private void updateMediaList() {
        if(mediaList.size()!=0) {
            mediaListView.updateList(mediaList);
            listLoaderStarted = false;
        }else
        {
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);

        }
    }

    /**
     * No download starts from this screen; both overrides return 0.
     */
    @Override
    public long startDownload(String url, int type, String extension) {
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
}
