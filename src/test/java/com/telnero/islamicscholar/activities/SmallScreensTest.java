/*
 * Opens the app's small screens and checks what each one visibly does. These are the
 * introduction's paging, About's language toggle, Contact's mail intent, Share_Image's stored or
 * default picture, and the extras and headings of Social_Activity and MediaList. Most screens are
 * reached by openFromHome, which taps a home-screen view, checks which activity that tap started
 * and builds it from the same intent; the last two are built directly from an intent. Pictures are
 * checked against a decoded drawable through shows, or against the served path through
 * Host.showsServed. Several tests read screen fields such as introimg, about, url and zoomimage
 * directly.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.utilities.SharedPreferencesFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The small screens: Introduction, About, Contact, Share_Image, Social_Activity, MediaList. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void introductionPagesForwardAndBack() {
        Introduction intro = openFromHome(R.id.intro_layout, Introduction.class);
        // The view with id previous moves forward and the one with id next moves back, as the
        // asserts below bear out.
        View forward = intro.findViewById(R.id.previous);
        View back = intro.findViewById(R.id.next);
        // On the first page, the back control is hidden.
        assertEquals(View.GONE, back.getVisibility());
        shows(intro.introimg, R.drawable.first);

        forward.performClick();
        shows(intro.introimg, R.drawable.second);
        forward.performClick();
        shows(intro.introimg, R.drawable.third);
        // There are three pages: two forward taps reach the third, where forward hides.
        assertEquals(View.GONE, forward.getVisibility());

        back.performClick();
        back.performClick();
        shows(intro.introimg, R.drawable.first);
        assertEquals(View.GONE, back.getVisibility());
        // Back on the first page, back hides again and forward shows.
        assertEquals(View.VISIBLE, forward.getVisibility());
    }

    @Test
    public void aboutTogglesUrduAndEnglish() {
        About about = openFromHome(R.id.aboutus_layout, About.class);
        TextView language = about.findViewById(R.id.lang_text);
        assertEquals("UR", language.getText().toString());

        // Each tap on search_img toggles the language: "ENG" goes with the about_di picture and
        // "UR" with about_txt.
        about.findViewById(R.id.search_img).performClick();
        assertEquals("ENG", language.getText().toString());
        shows(about.about, R.drawable.about_di);
        about.findViewById(R.id.search_img).performClick();
        assertEquals("UR", language.getText().toString());
        shows(about.about, R.drawable.about_txt);
    }

    @Test
    public void contactShowsTheAddressAndMailsTheTypedMessage() {
        Contact contact = openFromHome(R.id.contact_layout, Contact.class);
        assertEquals("info@scholarapp.example", ((TextView) contact.findViewById(R.id.mail)).getText().toString());
        ((EditText) contact.findViewById(R.id.etMeesage)).setText("Assalamu alaikum");
        contact.findViewById(R.id.submit).performClick();

        // The mail intent is read from the application's started activities, the same place
        // openFromHome looks.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@scholarapp.example", mail.getDataString());
        assertEquals("Assalamu alaikum", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactWithoutAnEmailAppShowsAToast() {
        Contact contact = openFromHome(R.id.contact_layout, Contact.class);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The screen therefore has to catch it, start nothing and show
        // the toast.
        shadowOf(app).checkActivities(true);
        contact.findViewById(R.id.submit).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No e-mail app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareImageShowsAndSharesTheStoredImage() {
        String stored = "https://data2.media-library.example/mobile/static/images/update/42.png";
        // The image is stored before the home screen is built, so both screens read it when they
        // are created.
        SharedPreferencesFunctions.setUpdateImage(app, stored);
        Share_Image image = openFromHome(R.id.updateImage, Share_Image.class);
        assertEquals(stored, image.url);
        // Host.showsServed checks the picture by the path requested from the server rather than by
        // a local drawable.
        Host.showsServed(image.zoomimage, "/mobile/static/images/update/42.png");
        assertEquals(stored, sharedText(image));
    }

    @Test
    public void shareImageWithoutAStoredImageShowsAndSharesTheDefault() {
        Share_Image image = openFromHome(R.id.updateImage, Share_Image.class);
        String quote = "https://media.example/mobile/static/images/apps/64/app/quote/quote.png";
        // With nothing stored, url falls back to the default quote image, and that image is both
        // shown and shared.
        assertEquals(quote, image.url);
        Host.showsServed(image.zoomimage, "/mobile/static/images/apps/64/app/quote/quote.png");
        assertEquals(quote, sharedText(image));
    }

    @Test
    public void aStoredImageThatCannotBeReadIsTakenAsNone() {
        // Not a string: reading it throws, on the home screen and on this one.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("image_key", 42).commit();
        // A stored value that cannot be read as a string ends in the same default as no value at
        // all.
        Share_Image image = openFromHome(R.id.updateImage, Share_Image.class);
        assertEquals("https://media.example/mobile/static/images/apps/64/app/quote/quote.png", image.url);
    }

    @Test
    public void socialActivityLoadsItsUrlExtra() {
        String page = "https://www.facebook.com/ExampleScholarPage/";
        // The extra key is "URl" exactly as written.
        Social_Activity social = Robolectric.buildActivity(Social_Activity.class,
                new Intent(app, Social_Activity.class).putExtra("URl", page)).setup().get();
        assertEquals("SOCIAL NETWORKS", ((TextView) social.findViewById(R.id.heading)).getText().toString());
        assertEquals(page, shadowOf((WebView) social.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void mediaListShowsItsHeadingAndGoesBack() {
        MediaList list = Robolectric.buildActivity(MediaList.class, new Intent(app, MediaList.class)).setup().get();
        assertEquals("Media", ((TextView) list.findViewById(R.id.heading)).getText().toString());
        // The back view finishes the list.
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    /** Taps the home screen's view and starts the screen with the intent that tap started. */
    private static <T extends Activity> T openFromHome(int id, Class<T> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(id).performClick();
        // Robolectric records the tap's intent instead of starting it, so the screen is built here
        // from that intent.
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        // Checking the target class first makes a tap that opens the wrong screen fail here rather
        // than later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String sharedText(Share_Image image) {
        image.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Sharing goes through a chooser, and the text sits in the intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Waits until Picasso has put the drawable's picture into the view. */
    private void shows(ImageView view, int drawable) {
        // The expected bitmap is decoded from the same drawable; the resource entry name only
        // labels the wait.
        Host.shows("the picture " + app.getResources().getResourceEntryName(drawable), view,
                BitmapFactory.decodeResource(app.getResources(), drawable));
    }
}
