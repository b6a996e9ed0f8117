/*
 * Checks ProgramActivity, the list of one category's media. It is reached either from a
 * subcategory on the categories screen or from the grid behind the home screen's Media tile. Tests
 * wait for the list's adapter count before reading or tapping rows, and a tapped row opens
 * MediaPlay with the Media under "media_description_argument".
 */
package com.telnero.islamicscholar.activities;

import static com.telnero.islamicscholar.activities.MainActivityTest.rowText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {

    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void listsTheMediaOfTheCategoryAndOpensOneOrSearch() {
        // Row 0 of this grid is a category holding two media; the count label already reads "2
        // Media" before the list is awaited.
        MedaiCategory tafseer = MedaiCategoryTest.openFromHome(1);
        RecyclerView grid = tafseer.findViewById(R.id.rcy_update);
        Host.clickItem(grid, 0);
        ProgramActivity screen = Host.next(tafseer, ProgramActivity.class);
        assertEquals("2 Media", ((TextView) screen.findViewById(R.id.count)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.rcy_update);
        Host.waitFor("the media", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tafseer Al-Fatiha Part 2", rowText(list, 1, R.id.rcy_name));
        Host.clickItem(list, 1);
        MediaPlay play = Host.next(screen, MediaPlay.class);
        // The id 1102 shows that the Media passed on belongs to row 1, the tapped one.
        assertEquals(1102, ((Media) play.getIntent().getSerializableExtra("media_description_argument")).getId());

        screen.findViewById(R.id.search).performClick();
        Host.next(screen, Search.class);
    }

    /** ProgramActivity for a top-level category, as the Media tile's grid opens it (1: Tafseer, 2: Bayanat). */
    private static ProgramActivity openFromTheMediaTile(int category) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.media_tab).performClick();
        MedaiCategory categories = Host.next(home, MedaiCategory.class);
        RecyclerView grid = categories.findViewById(R.id.rcy_update);
        // The grid must hold all four categories before the tap, so that the requested position
        // exists.
        Host.waitFor("the categories", () -> grid.getAdapter().getItemCount() == 4);
        Host.clickItem(grid, category);
        return Host.next(categories, ProgramActivity.class);
    }

    @Test
    public void mediaWithoutAUrlIsNotListed() {
        // Bayanat's three media, one of them without a URL.
        RecyclerView list = openFromTheMediaTile(2).findViewById(R.id.rcy_update);
        // The test waits only for the first row and then requires exactly 2, so the one of three
        // media without a URL is left out.
        Host.waitFor("the media", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageStopsTheSpinner() {
        // These calls run in try/finally, so Host.networkFails(false) happens even if the wait
        // times out.
        Host.mediaServiceFails();
        try {
            View spinner = openFromTheMediaTile(2).findViewById(R.id.update_progress);
            Host.waitFor("the spinner to stop", () -> spinner.getVisibility() == View.GONE);
        } finally {
            Host.networkFails(false);
        }
    }

    @Test
    public void aCategoryWithoutMediaShowsTheNoDataView() {
        // The Media tile's grid holds the top-level categories; Tafseer has media only below it.
        ProgramActivity screen = openFromTheMediaTile(1);

        View noData = screen.findViewById(R.id.no_data);
        // The view shows while the adapter holds no rows at all.
        Host.waitFor("the no data view", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rcy_update)).getAdapter().getItemCount());
    }
}
