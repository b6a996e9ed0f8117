/*
 * Tests the media categories screen as the home screen's category row opens it. openFromHome waits
 * for that row to fill, taps a tile and takes the screen the tap starts. The tests check the
 * tapped category's heading and subcategories, opening a subcategory's program, and choosing a
 * category in the strip to list its media, where one item without a URL gives a toast. They also
 * check that search opens with the selected category's id, or says to wait when the categories
 * could not load.
 */
package com.telnero.islamicscholar.activities;

import static com.telnero.islamicscholar.activities.MainActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MedaiCategoryTest {

    @Before
    public void boot() {
        Host.boot();
    }

    /** The categories screen as the home screen's category tile opens it. */
    static MedaiCategory openFromHome(int tile) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.rcy_program);
        // The tile can only be tapped once the home screen's category row has rows.
        Host.waitFor("the category row", () -> categories.getAdapter().getItemCount() > 0);
        Host.clickItem(categories, tile);
        return Host.next(home, MedaiCategory.class);
    }

    @Test
    public void showsTheSubcategoriesOfTheTappedCategoryAndOpensOne() {
        // Tile 1 is Tafseer, the second top-level category.
        MedaiCategory screen = openFromHome(1);
        assertEquals("Tafseer", ((android.widget.TextView) screen.findViewById(R.id.heading)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.rcy_update);
        Host.waitFor("the subcategories", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Surah Al-Baqarah", rowText(grid, 1, R.id.tv_main_heading));

        // Grid row 0 is Surah Al-Fatiha, and its tap opens the program screen under that name.
        Host.clickItem(grid, 0);
        ProgramActivity program = Host.next(screen, ProgramActivity.class);
        assertEquals("Surah Al-Fatiha", ((android.widget.TextView) program.findViewById(R.id.media_name)).getText().toString());
    }

    @Test
    public void stripSelectsACategoryWithoutSubcategoriesAndListsItsMedia() {
        MedaiCategory screen = openFromHome(1);
        RecyclerView strip = screen.findViewById(R.id.horizontal_cat);
        // The strip holds the four top-level categories, and its progress view is hidden once they
        // are in.
        Host.waitFor("the strip", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, screen.findViewById(R.id.horizontal_progress).getVisibility());
        // Tafseer's two subcategories in, so that their answer does not come after the tap.
        RecyclerView media = screen.findViewById(R.id.rcy_update);
        Host.waitFor("the subcategories", () -> media.getAdapter().getItemCount() == 2);

        // Strip row 2 is Bayanat, which has no subcategories. Selecting it replaces the grid's two
        // subcategories with its three media.
        Host.clickItem(strip, 2);
        assertEquals("Bayanat", rowText(strip, 2, R.id.cat_name));
        Host.waitFor("the media of Bayanat", () -> media.getAdapter().getItemCount() == 3);

        // The third has no media URL: it opens nothing.
        Host.clickItem(media, 2);
        assertEquals("Video not available!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Row 0's media, id 1201, is passed to the player as the serialized Media extra.
        Host.clickItem(media, 0);
        MediaPlay play = Host.next(screen, MediaPlay.class);
        assertEquals(1201, ((Media) play.getIntent().getSerializableExtra("media_description_argument")).getId());
    }

    @Test
    public void searchOpensForTheSelectedCategoryOnceTheCategoriesAreIn() {
        MedaiCategory screen = openFromHome(1);
        RecyclerView strip = screen.findViewById(R.id.horizontal_cat);
        Host.waitFor("the strip", () -> strip.getAdapter() != null);
        // Strip row 3 is selected, and search then starts with that category's id, 210.
        Host.clickItem(strip, 3);
        screen.findViewById(R.id.search).performClick();
        Search search = Host.next(screen, Search.class);
        assertEquals(210, search.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void searchSaysPleaseWaitWithoutTheCategories() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Failure is turned on after the home screen is built but before the media tile is tapped,
        // so the categories screen's own load fails and search finds no categories. finally turns
        // failure off again.
        Host.networkFails(true);
        try {
            home.findViewById(R.id.media_tab).performClick();
            MedaiCategory screen = Host.next(home, MedaiCategory.class);
            screen.findViewById(R.id.search).performClick();
            assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            Host.networkFails(false);
        }
    }
}
