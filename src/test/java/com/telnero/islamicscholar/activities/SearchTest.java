/*
 * Opens Search from the categories screen before each test and drives it as a user would. The user
 * types into et_text, then uses the search button, the keyboard's search action, or the category
 * filter dialog. Results are awaited by the list's adapter count and read with rowText. Network
 * failures are switched on through Host only inside a try/finally.
 */
package com.telnero.islamicscholar.activities;

import static com.telnero.islamicscholar.activities.MainActivityTest.rowText;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Search screen;
    private RecyclerView results;

    /** Search as the categories screen opens it, over all categories. */
    @Before
    public void open() {
        Host.boot();
        MedaiCategory categories = MedaiCategoryTest.openFromHome(1);
        // The search button is tapped only after the category strip has an adapter, so Search
        // opens from a loaded categories screen.
        Host.waitFor("the strip", () -> ((RecyclerView) categories.findViewById(R.id.horizontal_cat)).getAdapter() != null);
        categories.findViewById(R.id.search).performClick();
        screen = Host.next(categories, Search.class);
        results = screen.findViewById(R.id.rcy_update);
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.et_text)).setText(text);
    }

    @Test
    public void buttonSearchesTheTextAndATapOpensTheMedia() {
        type("tafseer");
        screen.findViewById(R.id.search_btn).performClick();
        // "tafseer" matches three media; the third row is the one with id 1103, which the tap
        // passes to MediaPlay.
        Host.waitFor("the results", () -> results.getAdapter().getItemCount() == 3);
        assertEquals("Tafseer Al-Baqarah Part 1", rowText(results, 2, R.id.rcy_name));

        Host.clickItem(results, 2);
        MediaPlay play = Host.next(screen, MediaPlay.class);
        assertEquals(1103, ((Media) play.getIntent().getSerializableExtra("media_description_argument")).getId());
    }

    @Test
    public void filterDialogNarrowsTheKeyboardSearchToTheTickedCategories() {
        screen.findViewById(R.id.search_img).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView boxes = filter.findViewById(R.id.list);
        // Rows are bound only after layout, so the holder at position 2 can be null until then.
        Host.waitFor("the categories", () -> boxes.findViewHolderForAdapterPosition(2) != null);
        // Leaves of the top-level categories: Latest Lectures, Surah Al-Fatiha, Surah Al-Baqarah, ...
        boxes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check).performClick();
        filter.findViewById(R.id.okbtn).performClick();
        // Pressing OK with an empty text field shows "No Input!" instead of searching, yet the
        // ticked box still applies to the next search.
        assertEquals("No Input!", ShadowToast.getTextOfLatestToast());

        type("tafseer");
        ((EditText) screen.findViewById(R.id.et_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With only the third leaf ticked, the three "tafseer" matches narrow to the one in that
        // category.
        Host.waitFor("the result", () -> results.getAdapter().getItemCount() == 1);
        assertEquals("Tafseer Al-Baqarah Part 1", rowText(results, 0, R.id.rcy_name));
    }

    @Test
    public void nothingFoundAndANetworkErrorAreShown() {
        type("no such lecture");
        screen.findViewById(R.id.search_btn).performClick();
        View nothingFound = screen.findViewById(R.id.nothing_found);
        // The nothing-found view shows when the search returns no rows.
        Host.waitFor("nothing found", () -> nothingFound.getVisibility() == View.VISIBLE);

        Host.networkFails(true);
        try {
            type("tafseer");
            screen.findViewById(R.id.search_btn).performClick();
            // String.valueOf turns a missing toast into "null", so the check simply fails and the
            // wait goes on instead of throwing.
            Host.waitFor("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error! Could not connect"));
            // The progress indicator is hidden again after the failure.
            assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        } finally {
            Host.networkFails(false);
        }
    }
}
