/*
 * Binds media lists to an Activity's RecyclerViews rcy_update and rcy_program. Each initialize
 * method finds its view, creates an adapter over the shared list, sets a layout manager and adds a
 * scroll listener that calls listEndListener.onEndReached once the last visible item is near the
 * end, letting the caller load more. initializeView, initializeView_Horizontal and
 * initializeView_cat store their adapter in listAdapter, which updateList refreshes;
 * initializeViewGridMedia stores its grid adapter in media_adpater, which notifyList refreshes.
 * The remaining methods toggle the two views' visibility.
 */
package com.telnero.islamicscholar.resuseableview;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.adapter.MediaCategorySelectedMedia;
import com.telnero.islamicscholar.adapter.MediaListAdapter;
import com.telnero.islamicscholar.callback.RecyclerViewClickListener;
import com.telnero.islamicscholar.callback.RecyclerViewEndListener;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.utilities.Common;

import java.util.List;

public class MediaListView {
    private Activity context;
    private MediaListAdapter listAdapter;
    private List<Media> list;
    private RecyclerViewClickListener listener;
    private RecyclerViewEndListener listEndListener;
    private View lastView;
    private String type;
    /**
     * Set only by initializeViewGridMedia; notifyList needs it.
     */
    MediaCategorySelectedMedia media_adpater;

    public MediaListView(Activity context, List<Media> list, RecyclerViewClickListener listener, RecyclerViewEndListener listEndListener, View lastView) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView = lastView;
    }

    public MediaListView(Activity context, List<Media> list, RecyclerViewClickListener listener, RecyclerViewEndListener listEndListener, View lastView, String type) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView = lastView;
        this.type = type;
    }

    /**
     * lastView is assigned to itself here, so it stays null and the adapters receive null for it.
     */
    public MediaListView(Activity context, List<Media> list, RecyclerViewClickListener listener, RecyclerViewEndListener listEndListener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listEndListener = listEndListener;
        this.lastView = lastView;
    }

    /**
     * Vertical list in rcy_update whose adapter type is the passed string, not the type field.
     */
    public void initializeView(String type) {
        RecyclerView recyclerView = context.findViewById(R.id.rcy_update);
        listAdapter = new MediaListAdapter(list, listener, context, lastView, false, null, Common.isTablet(context), type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(false);
       recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(listAdapter);

        // onScrolled also runs with dx and dy of 0 after a layout changes the visible range, so
        // the end check fires after loading as well as on user scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // Example: with 10 items and last visible position 8, 8 + 2 = 10 >= 10 fires; at
                // position 7, 9 < 10 does not. The listener is called on every scroll event while
                // this holds, so it may be called repeatedly.
                boolean endHasBeenReached = lastVisible + 2 >= totalItemCount;
                // An empty list gives lastVisible of -1, and -1 + 2 >= 0 would be true, so the
                // count check stops firing on an empty list.
                if (totalItemCount > 0 && endHasBeenReached) {
                    //you have reached to the bottom of your recycler view
                    listEndListener.onEndReached();
                }
            }
        });
    }

    /**
     * Horizontal list in rcy_update with the "update" adapter type; each call adds another
     * decoration and scroll listener to the same view.
     */
    public void initializeView_Horizontal() {
        RecyclerView view = context.findViewById(R.id.rcy_update);
        listAdapter = new MediaListAdapter(list, listener, context, lastView, false, null, Common.isTablet(context), "update");
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // onDraw is emptied so no divider line is drawn, while any spacing the decoration's
        // getItemOffsets reserves still applies.
        view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            }
        });
        view.setAdapter(listAdapter);

        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // A margin of 5 fires earlier than the vertical list: with 20 items, last visible
                // position 15 gives 20 >= 20.
                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {
                    //you have reached to the bottom of your recycler view
                    listEndListener.onEndReached();
                }
            }
        });
    }


    /**
     * Vertical list in rcy_program with the "cat" adapter type.
     */
    public void initializeView_cat() {
        RecyclerView view = context.findViewById(R.id.rcy_program);
        view.setNestedScrollingEnabled(false);
        view.setNestedScrollingEnabled(false);
        // listAdapter now refers to this adapter, so updateList refreshes rcy_program rather than
        // an adapter made earlier for rcy_update.
        listAdapter = new MediaListAdapter(list, listener, context, lastView, false, null, Common.isTablet(context), "cat");
        view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        view.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            }
        });
        view.setAdapter(listAdapter);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {
                    //you have reached to the bottom of your recycler view
                    listEndListener.onEndReached();
                }
            }
        });
    }


    /**
     * Two-column grid in rcy_update using MediaCategorySelectedMedia with the "cat" type; refresh
     * it with notifyList, because updateList targets listAdapter.
     */
    public void initializeViewGridMedia() {
        RecyclerView recyclerView = context.findViewById(R.id.rcy_update);
        media_adpater = new MediaCategorySelectedMedia(list, listener, context, lastView, false, null, Common.isTablet(context),"cat");
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            }
        });
        recyclerView.setAdapter(media_adpater);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so this cast succeeds for the
                // grid.
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // With two columns, a margin of 5 positions is roughly the last two to three rows.
                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {
                    //you have reached to the bottom of your recycler view
                    listEndListener.onEndReached();
                }
            }
        });
    }

    /**
     * Each show and hide method looks the view up again, so they work whether or not an initialize
     * method has run.
     */
    public void hideUpdateList() {
        context.findViewById(R.id.rcy_update).setVisibility(View.GONE);
    }

    public void showUpdatelist() {
        context.findViewById(R.id.rcy_update).setVisibility(View.VISIBLE);
    }


    public void hideProgramList() {
        context.findViewById(R.id.rcy_program).setVisibility(View.GONE);
    }

    public void showProgramlist() {
        context.findViewById(R.id.rcy_program).setVisibility(View.VISIBLE);
    }

    /**
     * Requires initializeViewGridMedia to have run; otherwise media_adpater is null.
     */
    public void notifyList(List<Media> list) {
        this.list = list;
        media_adpater.changeDataset(list);
    }

    /**
     * Requires initializeView, initializeView_Horizontal or initializeView_cat to have run; if
     * several did, only the adapter made last is refreshed.
     */
    public void updateList(List<Media> list) {
        this.list = list;
        listAdapter.changeDataset(list);
    }
}
