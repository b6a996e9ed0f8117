/*
 * Lists the media of one subcategory, page by page. onCreate reads the tapped subcategory, a Media
 * with id, title and count, and the category list from the intent, builds the list view in
 * listener(), then requests page 1 for that single id. Each page response keeps only items whose
 * url is not the text "null", appends them to mediaList and refreshes the view. A failed page
 * rewinds page, so the next end-of-list call asks for it again. Item taps open MediaPlay, and the
 * search button passes the category list on to Search.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.islamicscholar.R;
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

public class ProgramActivity extends BaseDownloadingActivity {
    LinearLayout back, search_layout;
    TextView heading, media_name,count,no_data;
    private Media mediaBean;
    private static boolean listLoaderStarted;
    private List<Media> mediaList;
    private MediaListView mediaListView;
    ProgressBar progressBar,update_progress;


    private final static int PAGE_SIZE = 20;
    private int page = 1;
    String search = "";
    List<CategoryMedia> list;
    List<Integer> selectedCategoriesList = new ArrayList<>();
    /**
     * index and categoryId come from the intent's "index" and "id" extras and default to 0 when
     * these are absent; only index is passed on, to Search.
     */
    int index,categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_list);

        mediaBean = (Media) getIntent().getExtras().getSerializable("media_description_argument");
        update_progress = findViewById(R.id.update_progress);
        heading = findViewById(R.id.heading);
        no_data = findViewById(R.id.no_data);
        heading.setText("MEDIA");
        media_name = findViewById(R.id.media_name);
        back = findViewById(R.id.back);
        search_layout = findViewById(R.id.search);
        count = findViewById(R.id.count);
        count.setText(mediaBean.getCount()+" Media");
        media_name.setText(mediaBean.getTitle());
        mediaList = new ArrayList<>();
        // Every page request asks for this one subcategory id; the list is not changed afterwards.
        selectedCategoriesList.add(mediaBean.getId());
        list =  (List<CategoryMedia>) getIntent().getExtras().getSerializable("search_media_description_argument");
        index = getIntent().getIntExtra("index",0);
        categoryId = getIntent().getIntExtra("id",0);

        // Must come before createMediaRequest, because it creates mediaListView, which the
        // response handler updates.
        listener();

        createMediaRequest(selectedCategoriesList);


    }

    /**
     * Requests page, then advances it: the first call asks for page 1 of 20 items with the current
     * search text and leaves page at 2. pageFailed undoes that step, so a failed page 2 is asked
     * for again on the next end-of-list call.
     */
    private void createMediaRequest(final List<Integer> selectedCategoriesList) {
        listLoaderStarted = true;
        Requests.createDataFetchRequest(
                getApplicationContext(),
                Common.getMediaDataURl(page++, PAGE_SIZE, null, search, selectedCategoriesList, ""),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int jsonResponseStatus = JSON.getJSONResponseStatus(response);
                            List<Media> temp = new ArrayList<>();
                            if (200 == jsonResponseStatus) {
                                List<Media> mediaBeanListFromJSONArray = JSON.getMediaBeanListFromJSONArray(JSON.getMediaJSONArray(response));

                                // Items whose url is exactly "null" are left out, so
                                // startMediaDescriptionActivity needs no url check of its own.
                                for (int i = 0; i < mediaBeanListFromJSONArray.size(); i++) {
                                    if (!mediaBeanListFromJSONArray.get(i).getUrl().equals("null")) {
                                        temp.add(mediaBeanListFromJSONArray.get(i));
                                    }
                                }

                                // The no-data view shows only while nothing is listed: an empty later
                                // page leaves the earlier items.
                                if(temp.isEmpty() && mediaList.isEmpty())
                                {
                                    no_data.setVisibility(View.VISIBLE);
                                }else
                                {
                                    no_data.setVisibility(View.GONE);
                                    mediaList.addAll(temp);
                                }
                                updateMediaList();
                            } else {
                                pageFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pageFailed();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("HSN", "", error);
                        pageFailed();
                    }
                }
        );

    }

    private void updateMediaList() {
        // Hands the view the whole list, earlier pages and the new items together.
        mediaListView.updateList(mediaList);
        listLoaderStarted = false;
        update_progress.setVisibility(View.GONE);
    }

    /** The page did not come: it is asked for again when the end of the list is next reached. */
    private void pageFailed() {
        page--;
        listLoaderStarted = false;
        update_progress.setVisibility(View.GONE);
    }


    private void listener() {

        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search opens only when the category list from the intent has entries; its "id"
                // is the "cat_id" extra this screen was started with, 0 if absent.
                Intent i = new Intent(getApplicationContext(), Search.class);
                if(list.size()!=0) {
                    i.putExtra("search_media_description_argument", (Serializable) list);
                    i.putExtra("parent_id", 0);
                    i.putExtra("index", index);
                    i.putExtra("id",getIntent().getIntExtra("cat_id",0));
                    startActivity(i);
                }else
                {
                    Toast.makeText(ProgramActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                }


            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position, String text) {
                startMediaDescriptionActivity(null,position);
            }

            @Override
            public void onClickwithParam(View v, int position, String text) {

            }
        };

        RecyclerViewEndListener listEndListener = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                createMediaRequest(selectedCategoriesList);
            }
        };

        progressBar = new ProgressBar(this);

        // Built here in listener() so that the end-of-list callback and the tap callback are both
        // in place before the first page arrives.
        mediaListView = new MediaListView(this, mediaList, listener, listEndListener,progressBar);
        mediaListView.initializeView("related");

    }

    /**
     * Passes on the "cat_id" extra this screen received, not categoryId, together with the tapped
     * item and its position.
     */
    private void startMediaDescriptionActivity(View v, int pos) {
        Log.d("downloaddssfdg", "onBindViewHolder: working ");
        Intent intent = new Intent(this, MediaPlay.class);
        intent.putExtra("cat_id", getIntent().getIntExtra("cat_id",0));
        intent.putExtra("name", mediaList.get(pos).getTitle());
        intent.putExtra("id", mediaList.get(pos).getId());
        intent.putExtra("index",pos);
        intent.putExtra("media_description_argument", mediaList.get(pos));
        startActivity(intent);
    }

    @Override
    public long startDownload(String url, int type, String extension) {
        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {
        return 0;
    }
}
