/*
 * Tests the home screen. The drawer opens from the menu button and closes on back without the
 * activity finishing. Its two rows fill with latest media and with top-level categories. After
 * failed loads, a tap on a not-found view reloads both rows. Host.networkFails and
 * Host.mediaServiceFails make the service calls fail, and the After step turns network failure off
 * again. rowText is shared with the media category test.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void boot() {
        Host.boot();
    }

    @After
    public void networkBack() {
        Host.networkFails(false);
    }

    @Test
    public void startsAndMenuOpensTheDrawerThatBackCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The quote image must be served from this path.
        Host.showsServed(activity.updateImage, "/mobile/static/images/apps/64/app/quote/quote.png");
        DrawerLayout drawer = activity.findViewById(R.id.drawer);

        // Drawing frames is the renderer's part: computeScroll moves the drawer's slide on.
        activity.findViewById(R.id.menu).performClick();
        Host.waitFor("the drawer to open", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        // With the drawer open, back closes the drawer, and isFinishing stays false.
        activity.onBackPressed();
        Host.waitFor("the drawer to close", () -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.END);
        });
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rowsShowTheFirstEightPlayableMediaOfCategory290AndTheTopLevelCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.rcy_update);
        RecyclerView categories = activity.findViewById(R.id.rcy_program);
        // The two rows are filled by separate loads, so the wait is for both rather than for
        // whichever comes first.
        Host.waitFor("both rows", () -> latest.getAdapter().getItemCount() > 0 && categories.getAdapter().getItemCount() > 0);

        // Category 290 holds ten media, one without a URL: eight of the nine others are shown.
        assertEquals(8, latest.getAdapter().getItemCount());
        assertEquals("Patience in Hardship", rowText(latest, 0, R.id.rcy_name));
        // Four top-level categories, with Tafseer in row 1, which is the tile MedaiCategoryTest
        // opens.
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Tafseer", rowText(categories, 1, R.id.name));
        // The latest row's progress view is hidden once the row is filled.
        assertEquals(View.GONE, activity.findViewById(R.id.update_progress).getVisibility());
    }

    @Test
    public void eitherNotFoundViewReloadsBothRowsAfterAFailure() {
        // Failure is on before the screen is built, so both first loads fail and both not-found
        // views show.
        Host.networkFails(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View latestNotFound = activity.findViewById(R.id.update_nofound);
        View categoriesNotFound = activity.findViewById(R.id.program_nofound);
        Host.waitFor("the not found views", () -> latestNotFound.getVisibility() == View.VISIBLE
                && categoriesNotFound.getVisibility() == View.VISIBLE);

        Host.networkFails(false);
        // Only the latest row's not-found view is tapped. The categories' view is hidden at once,
        // and both rows refill to 8 and 4 rows.
        latestNotFound.performClick();
        assertEquals(View.GONE, categoriesNotFound.getVisibility());
        RecyclerView latest = activity.findViewById(R.id.rcy_update);
        RecyclerView categories = activity.findViewById(R.id.rcy_program);
        Host.waitFor("both rows", () -> latest.getAdapter().getItemCount() == 8 && categories.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, latest.getVisibility());
    }

    @Test
    public void aReloadAfterTheLatestRowFailedShowsEachCategoryOnce() {
        // Only the media service fails, so the categories load their 4 rows while the latest row
        // shows not found.
        Host.mediaServiceFails();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View latestNotFound = activity.findViewById(R.id.update_nofound);
        RecyclerView categories = activity.findViewById(R.id.rcy_program);
        Host.waitFor("the categories and the latest row's failure", () -> latestNotFound.getVisibility() == View.VISIBLE
                && categories.getAdapter().getItemCount() == 4);

        Host.networkFails(false);
        latestNotFound.performClick();
        View categoriesLoading = activity.findViewById(R.id.category_progress);
        // The wait is on the progress view rather than on the count, because the count is already
        // 4 before the reload. A count still at 4 afterwards shows the reloaded categories
        // replaced the old rows rather than being added to them.
        Host.waitFor("the categories again", () -> categoriesLoading.getVisibility() == View.GONE);
        assertEquals(4, categories.getAdapter().getItemCount());
    }

    /**
     * Reads the text of view id in the given row of the list.
     */
    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) Host.row(list, row).findViewById(id)).getText().toString();
    }
}
