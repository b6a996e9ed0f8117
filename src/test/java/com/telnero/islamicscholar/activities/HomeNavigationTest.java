/*
 * Each home-screen control is tapped, and the intent it started is read from the application
 * shadow's queue of started activities. click does one tap and read. inDrawer first opens the
 * drawer with the menu button and then waits for it to close after the tap, so each drawer item is
 * tapped from an open drawer. Other tests drop the active network, or turn on checkActivities so
 * that intents without a resolving activity fail, to check the toast and browser fallbacks.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

/** What the home screen's tiles, drawer items and links start. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /**
     * The page and channel URLs the two social links open, whether in their apps or in a browser.
     */
    private static final String FACEBOOK = "https://www.facebook.com/ExampleScholarPage/";
    private static final String YOUTUBE = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";

    /**
     * The application's shadow records every started activity, and click reads from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void start() {
        Host.boot();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tilesOpenTheirScreens() {
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // its own tile started.
        assertEquals(MedaiCategory.class.getName(), click(R.id.media_tab).getComponent().getClassName());
        assertEquals(BookList.class.getName(), click(R.id.book_layout).getComponent().getClassName());
        assertEquals(BookCategoryListActivity.class.getName(), click(R.id.cat_image).getComponent().getClassName());
        assertEquals(MazameenCategoriesListActivity.class.getName(), click(R.id.cat_mazameen_img).getComponent().getClassName());
        assertEquals(Share_Image.class.getName(), click(R.id.updateImage).getComponent().getClassName());
    }

    @Test
    public void mediaOfflineShowsAToastAndOpensNothing() {
        // With no active network info, the media tile sees no connection, shows its toast and
        // starts nothing.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.media_tab).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No internet found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsStartTheirScreensAndIntentsAndCloseTheDrawer() {
        assertEquals(Introduction.class.getName(), inDrawer(R.id.intro_layout).getComponent().getClassName());
        assertEquals(Download_Media.class.getName(), inDrawer(R.id.download_menu).getComponent().getClassName());
        assertEquals(About.class.getName(), inDrawer(R.id.aboutus_layout).getComponent().getClassName());
        assertEquals(Contact.class.getName(), inDrawer(R.id.contact_layout).getComponent().getClassName());

        // The share item wraps an ACTION_SEND in a chooser. The inner intent is the chooser's
        // EXTRA_INTENT, and its text carries the store link for this package.
        Intent chooser = inDrawer(R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.telnero.islamicscholar"));

        // Review opens the market scheme, and more-apps opens the store's web page.
        assertEquals("market://details?id=com.telnero.islamicscholar", inDrawer(R.id.submitreview_layout).getDataString());
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID_PLACEHOLDER", inDrawer(R.id.moreapp_layout).getDataString());
    }

    @Test
    public void reviewWithoutAStoreShowsAToast() {
        // With checkActivities on, nothing resolves the market link. Starting it fails, the screen
        // shows its toast instead, and no start is recorded.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.submitreview_layout).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookAndYoutubeOpenTheirApps() {
        Intent facebook = click(R.id.facebook);
        // With no resolution check, each link is started as an intent aimed at its app's package.
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(FACEBOOK, facebook.getDataString());
        Intent youtube = click(R.id.insta);
        assertEquals("com.google.android.youtube", youtube.getPackage());
        assertEquals(YOUTUBE, youtube.getDataString());
    }

    @Test
    public void withoutTheAppsFacebookAndYoutubeOpenTheBrowser() {
        // Only a browser is registered, and only for the plain VIEW intents. The package-targeted
        // intents do not resolve, so the screen falls back to intents with no package and the same
        // URL.
        shadowOf(app).checkActivities(true);
        for (String url : new String[]{FACEBOOK, YOUTUBE}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    ShadowResolveInfo.newResolveInfo("Browser", "com.example.browser"));
        }
        Intent facebook = click(R.id.facebook);
        assertNull(facebook.getPackage());
        assertEquals(FACEBOOK, facebook.getDataString());
        Intent youtube = click(R.id.insta);
        assertNull(youtube.getPackage());
        assertEquals(YOUTUBE, youtube.getDataString());
    }

    /**
     * Returns null when the tap started nothing, and callers that read from the result then fail.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the drawer with the menu button, taps the item, waits for the drawer to close. */
    private Intent inDrawer(int id) {
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        home.findViewById(R.id.menu).performClick();
        // No frames are drawn, so computeScroll is called to move the drawer's slide forward until
        // it is fully open.
        Host.waitFor("the drawer to open", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        Intent started = click(id);
        // Waiting until the drawer is no longer visible means the next inDrawer call starts with
        // the drawer closed.
        Host.waitFor("the drawer to close", () -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.END);
        });
        return started;
    }
}
