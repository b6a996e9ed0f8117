package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;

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

    @Test
    public void startsAndMenuOpensTheDrawerThatBackCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.updateImage));
        assertNotNull(activity.findViewById(R.id.rcy_update));
        assertNotNull(activity.findViewById(R.id.rcy_program));
        DrawerLayout drawer = activity.findViewById(R.id.drawer);

        // Drawing frames is the renderer's part: computeScroll moves the drawer's slide on.
        activity.findViewById(R.id.menu).performClick();
        Host.waitFor("the drawer to open", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        activity.onBackPressed();
        Host.waitFor("the drawer to close", () -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.END);
        });
        assertFalse(activity.isFinishing());
    }
}
