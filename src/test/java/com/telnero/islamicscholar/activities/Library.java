package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the book screens' tests share: tapping a list row, the library stored, going offline. */
final class Library {

    private Library() {
    }

    /** Taps row of list and returns the activity it starts. */
    static Intent tap(Activity activity, RecyclerView list, int row) {
        // Fails if the tap started no activity, rather than returning null.
        Host.clickItem(list, row);
        return started(activity);
    }

    static Intent started(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", started);
        return started;
    }

    /** Starts activity from intent and waits for its list to be filled. */
    static <T extends Activity> T open(Class<T> activity, Intent intent, int list) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        RecyclerView view = started.findViewById(list);
        // An adapter being set counts as the list being filled. The wait ends as soon as one is
        // present.
        Host.waitFor("the list", () -> view.getAdapter() != null);
        return started;
    }

    /** Opens BookList, which fetches and stores the book service's books, and waits for its list. */
    static BookList openBookList() {
        // BookList needs no extras, so it is started with a null intent.
        return open(BookList.class, null, R.id.rcy_booklist);
    }

    /** The pamphlets of the first mazameen category, stored as its screen stores them. */
    static CategoryWiseBookActivity storePamphlets() {
        MazameenCategoriesListActivity mazameen = Robolectric.buildActivity(MazameenCategoriesListActivity.class).setup().get();
        // Row 0 is the first mazameen category, whose pamphlets are the ones stored.
        Intent category = tap(mazameen, mazameen.findViewById(R.id.rv_categories), 0);
        return open(CategoryWiseBookActivity.class, category, R.id.rv_categorywisebooks);
    }

    /** The device offline: no active network, and every connection fails. online() undoes it. */
    static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // Both are set: no active network for connectivity checks, and failing connections for any
        // request made anyway.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.networkFails(true);
    }

    static void online() {
        // Only the failures are turned off. The active network stays null until Robolectric resets
        // it for the next test.
        Host.networkFails(false);
    }
}
