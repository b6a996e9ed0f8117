/*
 * Home screen activity that fills two lists from the network and routes taps to other screens.
 * onCreate clears this app's notifications, checks media permissions, starts a paged media request
 * and a category request, and loads a stored or default image. The media reply is appended to
 * mediaList and trimmed to eight items for a horizontal MediaListView. The category reply keeps
 * only top-level categories and turns each into a Media tile for a second MediaListView. The field
 * page and the static flag listLoaderStarted are shared: each media request reads and advances
 * page, sets the flag, and a list update clears it, so end-of-list scrolling does not start a
 * second fetch while one runs.
 */
package com.telnero.islamicscholar.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.MediaListAdapter;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.callback.RecyclerViewEndListener;
import com.telnero.islamicscholar.model.CategoryMedia;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.resuseableview.MediaListView;
import com.telnero.islamicscholar.utilities.Common;
import com.telnero.islamicscholar.utilities.Connectivity;
import com.telnero.islamicscholar.utilities.JSON;
import com.telnero.islamicscholar.utilities.Requests;
import com.telnero.islamicscholar.utilities.SharedPreferencesFunctions;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views that listener() registers, telling them apart by view
 * id in onClick.
 */
public class MainActivity extends BaseDownloadingActivity implements View.OnClickListener {


    /**
     * Drawer that holds the menu rows; it is opened and closed at its end edge.
     */
    DrawerLayout drawer;
    ImageView updateImage;

    /**
     * Rows of the drawer menu; each one closes the drawer after starting its action in onClick.
     */
    LinearLayout share_layout, submitreview_layout, moreapp_layout, aboutus_layout, download_menu, contact_layout;
    MediaListAdapter cat_adapter;
    int cat_id;
    private List<Media> mediaList;
    /**
     * categoryList is the whole parsed category reply, child categories included, while
     * topCategories keeps only the entries whose parent id is 0.
     */
    List<CategoryMedia> categoryList, topCategories;
    /**
     * Tiles built from topCategories in the same order, so a row position picks the same category
     * in both lists.
     */
    private List<Media> mediaList_cat;
    private MediaListView mediaListView;
    private MediaListView mediaListView_cat;
    String url;
    ImageView menu, close, cat_image, cat_image_mazameen;
    /**
     * Next page to ask for; createMediaRequest reads it and then advances it, and both retry
     * handlers set it back to 1.
     */
    private int page = 1;
    /**
     * Static, so one value is shared by every instance of this activity in the process;
     * createMediaRequest sets it, and updateMediaList and populateCategory clear it.
     */
    private static boolean listLoaderStarted = false;
    /**
     * Both arrays are sized to the full category list but filled only at top-level positions, so
     * the other slots keep null and false.
     */
    String[] categories;
    boolean[] categoriesSelected;
    /**
     * Category ids sent as the filter of each media request; onCreate puts only catid in it.
     */
    List<Integer> selectedCategoriesList = new ArrayList<>();
    List<Integer> selectedCategoriesCat = new ArrayList<>();
    ProgressBar progressBar, update_progress, category_progress;
    String search = "";
    TextView program_nofound, update_nofound;
    /**
     * Items asked for in each media request.
     */
    private static final int PAGE_SIZE = 20;
    LinearLayout intro_layout, media_tab;
    List<Media> sortedListMediaItem;
    Dialog imagedialog;
    ImageView zoomimage;
    LinearLayout facebook, insta, book_layout;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Zoom factor kept between gestures; ScaleListener multiplies it and clamps it to the range
     * 0.1 to 10.
     */
    private float mScaleFactor = 1.f;
    /**
     * Category id added to the media filter and passed to MediaPlay as "cat_id".
     */
    private int catid = 290;

    public MainActivity() {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(GravityCompat.END);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Removes every notification this app has posted once the home screen opens.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        cat_image = findViewById(R.id.cat_image);
        cat_image_mazameen = findViewById(R.id.cat_mazameen_img);

        cat_image_mazameen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.gotoActivity(getApplicationContext(), MazameenCategoriesListActivity.class);
            }
        });

        cat_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.gotoActivity(getApplicationContext(), BookCategoryListActivity.class);
            }
        });
        topCategories = new ArrayList<>();


        program_nofound = findViewById(R.id.program_nofound);
        update_nofound = findViewById(R.id.update_nofound);
        facebook = findViewById(R.id.facebook);
        insta = findViewById(R.id.insta);
        media_tab = findViewById(R.id.media_tab);
        update_progress = findViewById(R.id.update_progress);
        category_progress = findViewById(R.id.category_progress);
        book_layout = findViewById(R.id.book_layout);
        mediaList = new ArrayList<>();
        mediaList_cat = new ArrayList<>();
        intro_layout = findViewById(R.id.intro_layout);


        // The media request below reads this list, so catid must be in it before the request is
        // built.
        selectedCategoriesList.add(catid);
        cat_id = 136;
        updateImage = findViewById(R.id.updateImage);
        menu = findViewById(R.id.menu);
        drawer = findViewById(R.id.drawer);

        mediaPermission();

        download_menu = findViewById(R.id.download_menu);
        close = findViewById(R.id.close);
        share_layout = findViewById(R.id.share_layout);
        submitreview_layout = findViewById(R.id.submitreview_layout);
        moreapp_layout = findViewById(R.id.moreapp_layout);
        aboutus_layout = findViewById(R.id.aboutus_layout);
        contact_layout = findViewById(R.id.contact_layout);

        // Both requests start before listener() builds mediaListView and mediaListView_cat; the
        // reply handlers use those views, so they rely on the reply arriving after this method
        // returns.
        createMediaRequest(selectedCategoriesList);
        createCategoryRequest("https://www.media-library.example/medialibraryservice/category/app/6");


        // A failed read is ignored and leaves url null, which the check below treats like an empty
        // value.
        try {
            url = SharedPreferencesFunctions.getUpdateImage(getApplicationContext());
        } catch (java.lang.Exception e) {

        }
        // An empty or unread stored value means no update image is known, so a default quote image
        // is loaded in its place.
        if (url == null || url.equals("")) {
            url = "https://data2.media-library.example/mobile/static/images/apps/64/app/quote/quote.png";
            Picasso.get().load(url).into(updateImage);
        } else {
            Picasso.get().load(url).into(updateImage);
        }

        // Registers clicks and creates both list views; it must run before any reply handler
        // touches mediaListView.
        listener();


    }

    private void listener() {
        updateImage.setOnClickListener(this);
        media_tab.setOnClickListener(this);
        book_layout.setOnClickListener(this);
        menu.setOnClickListener(this);
        close.setOnClickListener(this);
        download_menu.setOnClickListener(this);
        intro_layout.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        submitreview_layout.setOnClickListener(this);
        moreapp_layout.setOnClickListener(this);
        aboutus_layout.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
        facebook.setOnClickListener(this);
        insta.setOnClickListener(this);

        // Tapping the "not found" text retries everything: page goes back to 1 so the first page
        // is fetched again, both requests restart, both spinners show and both messages hide.
        program_nofound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                createMediaRequest(selectedCategoriesList);
                createCategoryRequest("https://www.media-library.example/medialibraryservice/category/app/6");
                update_progress.setVisibility(View.VISIBLE);
                category_progress.setVisibility(View.VISIBLE);
                update_nofound.setVisibility(View.GONE);
                program_nofound.setVisibility(View.GONE);
            }
        });

        // Same retry as the other message, so either text restarts both requests.
        update_nofound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                page = 1;
                createMediaRequest(selectedCategoriesList);
                createCategoryRequest("https://www.media-library.example/medialibraryservice/category/app/6");
                update_progress.setVisibility(View.VISIBLE);
                category_progress.setVisibility(View.VISIBLE);
                update_nofound.setVisibility(View.GONE);
                program_nofound.setVisibility(View.GONE);
            }
        });

        // A category tile opens the category screen for the tile at that position.
        RecyclerViewClickListener listener_cat = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position, String type) {
                Log.d("listenerlistenersd", "onClick: listener_cat");
                startMediaDescriptionActivity(null, position);
            }

            @Override
            public void onClickwithParam(View view, int position, String type) {

            }

        };

        // All tiles come in one category reply, so reaching the end of that list starts no
        // request.
        RecyclerViewEndListener endListener_cat = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                if (listLoaderStarted) {
                    return;
                }
            }
        };

        // A media row opens the player for the item at that position in mediaList.
        RecyclerViewClickListener listener = new RecyclerViewClickListener() {


            @Override
            public void onClick(View view, int position, String string) {
                Log.d("listenerlistenersd", "onClick: listener");
                startMediaPlyer(null, position);
            }

            @Override
            public void onClickwithParam(View view, int position, String type) {

            }

        };

        // Reaching the end of the media list asks for the next page, unless a request is already
        // running.
        RecyclerViewEndListener endListener = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                if (listLoaderStarted) {
                    return;
                }

                createMediaRequest(selectedCategoriesList);

            }
        };
        // One ProgressBar is handed to both list views.
        progressBar = new ProgressBar(this);
        mediaListView = new MediaListView(this, mediaList, listener, endListener, progressBar);
        mediaListView.initializeView_Horizontal();
        // This view gets mediaList_cat, which the category reply fills and clears in place.
        mediaListView_cat = new MediaListView(this, mediaList_cat, listener_cat, endListener_cat, progressBar);
        mediaListView_cat.initializeView_cat();
    }

    /**
     * Builds the category screen intent from the tile at position; since mediaList_cat follows
     * topCategories order, the id and item come from the same category that the passed list holds
     * at that index.
     */
    private void startMediaCategoryActivity(View view, int position) {

        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("search_media_description_argument", ((Serializable) topCategories));
        intent.putExtra("parent_id", 0);
        intent.putExtra("index", position);
        intent.putExtra("cat_id", mediaList_cat.get(position).getId());
        intent.putExtra("index", position);
        Media clickedMediaItem = mediaList_cat.get(position);
        intent.putExtra("media_description_argument", clickedMediaItem);

        startActivity(intent);
    }


    /**
     * Dispatches on the id of the tapped view; the drawer rows start their target and then close
     * the drawer at its end edge.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share) {

        } else if (v.getId() == R.id.updateImage) {
            startActivity(new Intent(getApplicationContext(), Share_Image.class));
        } else if (v.getId() == R.id.media_tab) {
            // The media category screen opens only with a connection; otherwise a toast is shown
            // and nothing starts.
            if (Connectivity.isInternetOn(getApplicationContext(), true)) {
                Common.gotoActivity(getApplicationContext(), MedaiCategory.class);
            } else {
                Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_SHORT).show();
            }


        } else if (v.getId() == R.id.book_layout) {
            Common.gotoActivity(getApplicationContext(), BookList.class);
        } else if (v.getId() == R.id.intro_layout) {
            Common.gotoActivity(getApplicationContext(), Introduction.class);
            drawer.closeDrawer(GravityCompat.END);


        } else if (v.getId() == R.id.share_layout) {

            shareLayout();
            drawer.closeDrawer(GravityCompat.END);
        } else if (v.getId() == R.id.submitreview_layout) {
            launchMarket();
            drawer.closeDrawer(GravityCompat.END);

        } else if (v.getId() == R.id.moreapp_layout) {
            moreApp();
            drawer.closeDrawer(GravityCompat.END);

        } else if (v.getId() == R.id.aboutus_layout) {
            Common.gotoActivity(getApplicationContext(), About.class);
            drawer.closeDrawer(GravityCompat.END);

        } else if (v.getId() == R.id.contact_layout) {
            Common.gotoActivity(getApplicationContext(), Contact.class);
            drawer.closeDrawer(GravityCompat.END);

        } else if (v.getId() == R.id.download_menu) {
            Common.gotoActivity(MainActivity.this, Download_Media.class);
            drawer.closeDrawer(GravityCompat.END);

        } else if (v.getId() == R.id.menu) {
            drawer.openDrawer(GravityCompat.END);
        } else if (v.getId() == R.id.close) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (v.getId() == R.id.facebook) {

            // Aims the link at one app package first; if no activity handles it,
            // ActivityNotFoundException is caught and the same URL opens in any handler for a
            // plain view intent.
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            String facebookUrl = "https://www.facebook.com/ExampleScholarPage/";
            facebookIntent.setData(Uri.parse(facebookUrl));
            facebookIntent.setPackage("com.facebook.katana");//App id
            try {
                startActivity(facebookIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            }
        } else if (v.getId() == R.id.insta) {

            // Same two-step launch as above for the channel URL: the named package first, then any
            // handler for the URL.
            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
            String youtubeUrl = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
            youtubeIntent.setData(Uri.parse(youtubeUrl));
            youtubeIntent.setPackage("com.google.android.youtube");//App id
            try {
                startActivity(youtubeIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl)));
            }
        }

    }


    /**
     * Returns the label of an installed package, or an empty string when the package manager does
     * not know the name.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInformation = null;
        try {
            applicationInformation = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInformation = null;
        }
        return (applicationInformation != null ? packageManager.getApplicationLabel(applicationInformation).toString() : "");
    }

    /**
     * Shares the image URL as plain text under the app's label; url is non-null once onCreate has
     * run, and any exception while building or launching the share is swallowed, so a failure
     * shows nothing.
     */
    private void shareUrl() {
        try {
            String packagename = getPackageName();
            String app_name = getAppName(getApplicationContext(), packagename);
            String shareUrl = url;
            // An empty url falls back to a default image address.
            if (shareUrl.equals("")) {
                shareUrl = "https://data2.media-library.example/mobile/static/images/apps/64/app/quote.png";
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, app_name);
            share.putExtra(Intent.EXTRA_TEXT, shareUrl);
            startActivity(Intent.createChooser(share, app_name));
        } catch (java.lang.Exception e) {
        }
    }

    /**
     * Opens the developer's store page in whatever handles the URL.
     */
    private void moreApp() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PLACEHOLDER");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Uses the market scheme with this app's package name; when no installed app handles that
     * scheme a toast is shown.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a plain-text invitation that carries this package's store link and an iOS store link,
     * then lets the user pick a share target.
     */
    private void shareLayout() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(
                Intent.EXTRA_TEXT, "Example Scholar Android App!\n" +
                        "Please visit it on Play Store and share with others;\n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName() +
                        "\n\nExample Scholar IOS App!\nPlease visit it on App Store and share with others;\n" +
                        "https://apps.apple.com/pk/app/example-scholar-app/idAPP_ID_PLACEHOLDER" + "\n");

        share.putExtra(Intent.EXTRA_SUBJECT, "Example Scholar Application");
        startActivity(Intent.createChooser(share, "Example Scholar Application"));

    }

    /**
     * Opens the category screen for tile position when connected; the bundle holds the tile id,
     * its title and the position, and the whole categoryList, child categories included, rides
     * along as a serialized extra.
     */
    private void startMediaDescriptionActivity(View view, int position) {

        if (Connectivity.isInternetOn(getApplicationContext(), true)) {
            Intent intent = new Intent(this, MedaiCategory.class);
            Bundle bundle = new Bundle();
            bundle.putInt("mediaid", mediaList_cat.get(position).getId());
            bundle.putString("headername", mediaList_cat.get(position).getTitle());
            bundle.putInt("index", position);
            intent.putExtra("search_media_description_argument", ((Serializable) categoryList));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Picks a branch by API level. Below 23, no request is made. From 23 to 32,
     * WRITE_EXTERNAL_STORAGE is requested whenever checkPermission does not report both
     * permissions granted. From 33 up, only READ_MEDIA_AUDIO is checked and requested.
     */
    private void mediaPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (checkPermission()) {


            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    // Requesting ....
                    requestPermission();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkPermission()) {
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    requestPermission();
                } else {
                    // Requesting ....
                    requestPermission();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkPermission33(getApplicationContext())) {


            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermission33();
                } else {
                    // Requesting ....
                    requestPermission();
                }
            }
        }
    }

    /**
     * Asks for write access to external storage under RequestPermissionCode.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, RequestPermissionCode);
    }


    /**
     * Asks for audio media read access, the media permission checked from API 33 on.
     */
    private void requestPermission33() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_MEDIA_AUDIO
        }, RequestPermissionCode);
    }


    /**
     * From API 33 only READ_MEDIA_AUDIO decides the result; below that only WRITE_EXTERNAL_STORAGE
     * does.
     */
    private boolean checkPermission33(Context context) {
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkPermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            return checkPermission2 == PackageManager.PERMISSION_GRANTED;
        } else {
            return checkPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * True only when both WRITE_EXTERNAL_STORAGE and READ_MEDIA_AUDIO are granted; either one
     * missing gives false.
     */
    public boolean checkPermission() {
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both permission requests use this same code, so the code alone does not tell them apart in a
     * result.
     */
    public static final int RequestPermissionCode = 1;

    /**
     * Opens the player for mediaList[position] when connected, passing catid, the item's title,
     * id, position and the Media object itself.
     */
    private void startMediaPlyer(View v, int position) {

        if (Connectivity.isInternetOn(getApplicationContext(), true)) {
            Intent intent = new Intent(this, MediaPlay.class);
            intent.putExtra("cat_id", catid);
            intent.putExtra("name", mediaList.get(position).getTitle());
            intent.putExtra("id", mediaList.get(position).getId());
            intent.putExtra("index", position);
            intent.putExtra("media_description_argument", mediaList.get(position));
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No internet found", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Fetches one page of media for the given category ids and appends the usable items to
     * mediaList.
     */
    private void createMediaRequest(List<Integer> selected_categories) {


        // Set before the request goes out so end-of-list callbacks stop until a reply updates the
        // list.
        listLoaderStarted = true;
        // The post-increment sends the current page and stores the next one; with page 1, page 1
        // is fetched and page becomes 2.
        String path = Common.getMediaDataURl(page++, PAGE_SIZE, null, search, selected_categories, "");
        Requests.createDataFetchRequest(getApplicationContext(), path,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = JSON.getJSONResponseStatus(response);
                            List<Media> tempsortedListMediaItem = new ArrayList<>();
                            sortedListMediaItem = new ArrayList<>();
                            List<Media> tempList = new ArrayList<>();
                            // This local list shadows the field inside the handler, so the field
                            // is reached through MainActivity.this.
                            List<Media> mediaList = new ArrayList<>();
                            // Only status 200 changes the list; any other status, or a
                            // JSONException, leaves items, spinner and flag as they were.
                            if (200 == status) {
                                findViewById(R.id.update_nofound).setVisibility(View.GONE);
                                mediaListView.showUpdatelist();
                                JSONArray jsonArray = JSON.getMediaJSONArray(response);
                                mediaList = JSON.getMediaBeanListFromJSONArray(jsonArray);
                                for (int i = 0; i < mediaList.size(); i++) {
                                    // Items whose url is the text "null" are dropped, so only
                                    // entries with a media address reach the list.
                                    if (!mediaList.get(i).getUrl().equals("null")) {
                                        tempList.add(mediaList.get(i));
                                    }
                                }

                                // Appends rather than replaces; updateMediaList then cuts the
                                // combined list back to eight.
                                MainActivity.this.mediaList.addAll(tempList);
                                updateMediaList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Checks the field mediaList: the retry message shows only when nothing
                        // has loaded yet, and an earlier page stays on screen after a later
                        // failure.
                        if (mediaList.size() == 0) {
                            Log.e("HSN", "", error);
                            findViewById(R.id.update_nofound).setVisibility(View.VISIBLE);
                            update_progress.setVisibility(View.GONE);
                            mediaListView.hideUpdateList();
                        }

                    }

                });
    }


    /**
     * Fetches the category list, keeps the top-level entries, turns them into tiles and hands them
     * to mediaListView_cat.
     */
    private void createCategoryRequest(String path) {
        Log.d("path", "createCategoryRequest: " + path);
        Requests.createDataFetchRequest(getApplicationContext(), path,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = JSON.getJSONResponseStatus(response);
                            if (200 == status) {
                                JSONArray jsonArray = JSON.getCategoriesJSONArray(response);
                                categoryList = JSON.getCategoryMediaBeanListFromJSONArray(jsonArray);
                                // A reload replaces the tiles of an earlier response.
                                topCategories.clear();
                                mediaList_cat.clear();
                                Log.d("category list", "onResponse: " + categoryList);
                                mediaListView.showUpdatelist();
                                // Example: five categories with parent id 0 at indices 0 and 3
                                // fill categories[0] and categories[3], leave the other three
                                // null, and give topCategories two entries.
                                categories = new String[categoryList.size()];
                                categoriesSelected = new boolean[categoryList.size()];

                                for (int i = 0; i < categoryList.size(); i++) {
                                    if (categoryList.get(i).getParentid() == 0) {
                                        categories[i] = categoryList.get(i).getValue();
                                        categoriesSelected[i] = false;
                                        topCategories.add(categoryList.get(i));
                                    }
                                }

                                // mediaList_cat is built in the same order as topCategories. A
                                // row position therefore picks the same category in both lists.
                                for (int i = 0; i < topCategories.size(); i++) {
                                    // Each tile carries only the category id and its text as
                                    // title; that id is what the tile click sends as "mediaid".
                                    Media mediaItem = new Media();
                                    mediaItem.setId(topCategories.get(i).getId());
                                    mediaItem.setTitle(topCategories.get(i).getValue());
                                    mediaList_cat.add(mediaItem);
                                }
                                populateCategory();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed category request shows the retry text and hides the category
                        // spinner; the tiles already on screen stay.
                        Log.e("HSN", "", error);
                        findViewById(R.id.program_nofound).setVisibility(View.VISIBLE);
                        category_progress.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * listLoaderStarted is shared with the media request, so a finished category reply clears it
     * too.
     */
    private void populateCategory() {
        this.mediaListView_cat.updateList(mediaList_cat);
        listLoaderStarted = false;
        category_progress.setVisibility(View.GONE);
    }

    private void updateMediaList() {

        // Only the first eight items are shown on the home screen
        if (this.mediaList.size() > 8) {
            // Clearing the subList view removes positions 8 onward from mediaList itself; with 20
            // items, indices 8 to 19 are dropped and 8 remain.
            this.mediaList.subList(8, mediaList.size()).clear();
        }
        // Passes the trimmed list, then clears the loading flag and hides the spinner.
        this.mediaListView.updateList(mediaList);
        listLoaderStarted = false;
        update_progress.setVisibility(View.GONE);
    }


    @Override
    public long startDownload(String url, int type, String extension) {

        return 0;
    }

    @Override
    public long startDownloadbook(String url, String bookName, Context context) {

        return 0;
    }

    /**
     * Pinch zoom for zoomimage that keeps the scale across gestures.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // Clamps the product; example: 5.0 times a gesture factor of 3.0 gives 15, held at 10,
            // and 0.2 times 0.25 gives 0.05, raised to 0.1.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            zoomimage.setScaleX(mScaleFactor);
            zoomimage.setScaleY(mScaleFactor);
            return true;
        }
    }
}
