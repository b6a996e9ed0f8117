/*
 * Drives the MediaPlay screen as a tap on the home screen's latest list opens it, and checks what
 * its controls do: in-app audio playback, video handed to a web page or another app, downloads
 * with their cancel and delete confirmations, sharing, related items and back. Robolectric's
 * shadow media player takes the place of real playback. A create listener keeps the shadow of the
 * player the screen makes in the player field, and audioIs registers the audio URL's duration so
 * that player can be prepared. Each test opens its own screens through openFromHome and looks up
 * download references through MediaDownloadManager.
 */
package com.telnero.islamicscholar.activities;

import static com.telnero.islamicscholar.activities.MainActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.database.SQLClientHelper;
import com.telnero.islamicscholar.utilities.MediaDownloadManager;
import com.telnero.islamicscholar.volley.Thumbnail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {

    /**
     * Null until the screen creates a MediaPlayer. JUnit makes a new test instance for each test,
     * so this field never holds a player from an earlier test.
     */
    private ShadowMediaPlayer player;

    @Before
    public void boot() {
        Host.boot();
        // The listener is static on ShadowMediaPlayer, so it sees every player created during the
        // test, and player ends up as the most recent one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void noListener() {
        // Clearing the static listener stops it from writing into this finished test instance.
        // Library.online() runs after every test, so a test that went offline does not leave the
        // next one offline.
        ShadowMediaPlayer.setCreateListener(null);
        Library.online();
    }

    /**
     * This is the audio of row 0 in the home screen's latest list; the audio test finds this exact
     * URL as the player's source.
     */
    private static final String AUDIO_1001 = "https://www.media-host.example/files/media/1001.mp3";

    private static void audioIs(ShadowMediaPlayer.MediaInfo info) {
        // The shadow player only accepts data sources that have registered info or a registered
        // exception, so a test that plays audio must call this before the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(AUDIO_1001)), info);
    }

    /** The player as a tap on the home screen's latest row opens it (0: audio, 1: video with a YouTube page, 2: "All"). */
    static MediaPlay openFromHome(int row) {
        // A new home screen is built on each call, so every MediaPlay returned is a separate
        // activity with its own views.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = home.findViewById(R.id.rcy_update);
        Host.clickItem(latest, row);
        return Host.next(home, MediaPlay.class);
    }

    private static String text(MediaPlay screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void audioShowsItsDetailsAndPlaysInTheAppWithTheSeekBar() {
        // MediaInfo takes a duration in milliseconds and a preparation delay: here 125000 ms and
        // none.
        audioIs(new ShadowMediaPlayer.MediaInfo(125000, 0));
        MediaPlay screen = openFromHome(0);
        assertEquals("Patience in Hardship", text(screen, R.id.name));
        // The screen shows the item's own duration text, not the 125 s the player reports.
        assertEquals("00:20:10", text(screen, R.id.duration));
        assertEquals("Download", text(screen, R.id.downlaod));

        screen.findViewById(R.id.play_btn).performClick();
        // The media framework reports the prepared player, as it does after prepare().
        Host.waitFor("the player to be prepared", () -> player != null && player.getOnPreparedListener() != null);
        // Firing the prepared callback by hand is what lets the screen start playback; without it
        // the state would not reach STARTED.
        player.invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(AUDIO_1001, player.getSourceUri().toString());
        // The seek bar counts seconds: 125000 ms / 1000 gives a max of 125.
        assertEquals(125, ((android.widget.SeekBar) screen.findViewById(R.id.seekbar)).getMax());

        // A second tap on the same button pauses the running player rather than starting another
        // one.
        screen.findViewById(R.id.play_btn).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    @Test
    public void leavingOtherwiseThanBackReleasesThePlayer() {
        audioIs(new ShadowMediaPlayer.MediaInfo(125000, 0));
        // The screen is rebuilt from the intent the home tap produced, so the test holds its
        // ActivityController and can run the lifecycle itself.
        ActivityController<MediaPlay> screen = Robolectric.buildActivity(MediaPlay.class, openFromHome(0).getIntent()).setup();
        screen.get().findViewById(R.id.play_btn).performClick();
        Host.waitFor("the player to be prepared", () -> player != null && player.getOnPreparedListener() != null);
        player.invokePreparedListener();
        // The screen goes through pause, stop and destroy with no back press. END is the shadow's
        // state after release(), so the screen must release the player on this path.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void audioThatCannotBeOpenedOrOfflineSaysSoAndEachTapTriesAgain() {
        // With an exception registered, setting this source throws the IOException instead of
        // preparing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(AUDIO_1001)), new IOException("unreachable"));
        MediaPlay screen = openFromHome(0);
        screen.findViewById(R.id.play_btn).performClick();
        Host.waitFor("the failure", () -> "Audio not available!".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the one shown while trying to play; it must be closed again once
        // the attempt fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Offline, every tap adds exactly one toast and leaves no dialog open. With toasts shown
        // before, the count is toasts + 1 after the first tap and toasts + 2 after the second.
        Library.offline();
        int toasts = ShadowToast.shownToastCount();
        for (int tap = 1; tap <= 2; tap++) {
            screen.findViewById(R.id.play_btn).performClick();
            assertEquals("No Internet Available.", ShadowToast.getTextOfLatestToast());
            assertEquals(toasts + tap, ShadowToast.shownToastCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void videoWithAYouTubeUrlOpensThePageThatLoadsIt() {
        // Row 1 is a video with a YouTube link, so playing it opens WebViewYTActivity, and its web
        // view gets the embed URL.
        MediaPlay screen = openFromHome(1);
        screen.findViewById(R.id.play_btn).performClick();
        WebViewYTActivity page = Host.next(screen, WebViewYTActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/embed/lecture1002", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void allTogglesAudioAndVideoAndVideoStreamsInAVideoApp() {
        // Row 2 is an "All" item with both an mp3 and an mp4. Tapping player_layout switches
        // between its two modes. In the mode whose label reads "Audio", the seek bar is hidden and
        // play hands the mp4 to another app as ACTION_VIEW with type video/mp4.
        MediaPlay screen = openFromHome(2);
        assertEquals("Audio", text(screen, R.id.language_text));
        assertEquals(View.GONE, screen.findViewById(R.id.seekbar).getVisibility());
        screen.findViewById(R.id.play_btn).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals("https://www.media-host.example/files/media/1003.mp4", video.getDataString());

        screen.findViewById(R.id.player_layout).performClick();
        assertEquals("Video", text(screen, R.id.language_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seekbar).getVisibility());
        screen.findViewById(R.id.player_layout).performClick();
        assertEquals("Audio", text(screen, R.id.language_text));
    }

    /**
     * The label is read from R.id.downlaod, while taps go to R.id.downalod; these are two
     * different views.
     */
    private static String label(MediaPlay screen) {
        return text(screen, R.id.downlaod);
    }

    /**
     * Idling the main looper runs the work that the positive button posts, so the asserts that
     * follow see its result.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The label turns to "Cancel" at once. The returned reference is the one MediaDownloadManager
     * holds for the URL, and it is -1 when there is none.
     */
    private static long download(MediaPlay screen, String url) throws Exception {
        screen.findViewById(R.id.downalod).performClick();
        assertEquals("Cancel", label(screen));
        return MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url);
    }

    @Test
    public void audioDownloadsThenSharesItsFileAndIsDeletedAfterConfirmation() throws Exception {
        // Host.completeDownload finishes the started download, and a fresh screen then finds the
        // file and offers "Delete".
        Host.completeDownload(download(openFromHome(0), "https://www.media-host.example/files/media/1001.mp3"));
        MediaPlay screen = openFromHome(0);
        assertEquals("Delete", label(screen));
        File file = new File(Thumbnail.getFilePath29(screen, "1001.mp3"));
        assertTrue(file.isFile());

        screen.findViewById(R.id.share_layout).performClick();
        // Sharing a downloaded item goes through a chooser, and the intent it wraps carries the
        // file's Uri as EXTRA_STREAM rather than the link.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // On a downloaded item, the same button asks to delete. After confirmation the file is
        // gone and the label reads "Download" again.
        screen.findViewById(R.id.downalod).performClick();
        confirm();
        assertEquals("Download", label(screen));
        assertFalse(file.exists());
    }

    @Test
    public void aRunningDownloadIsCancelledAfterConfirmation() throws Exception {
        MediaPlay screen = openFromHome(0);
        String url = "https://www.media-host.example/files/media/1001.mp3";
        download(screen, url);
        // While a download runs, the button cancels it after confirmation, and
        // MediaDownloadManager then has no reference for the URL.
        screen.findViewById(R.id.downalod).performClick();
        confirm();
        assertEquals("Download", label(screen));
        assertEquals(-1, MediaDownloadManager.getDownloadManager().getDownloadRefrenceFromUrl(url));
    }

    @Test
    public void eachModeOfAnAllItemFindsAndDeletesItsOwnFileAndRow() throws Exception {
        // One-byte files at both paths make item 1003 count as downloaded in either mode without
        // running a download. The finally block removes them even when an assert fails.
        File audio = new File(Thumbnail.getAudioPath("https://www.media-host.example/files/media/1003.mp3"));
        File video = new File(Thumbnail.getVideoPath("https://www.media-host.example/files/media/1003.mp4"));
        try {
            Files.write(audio.toPath(), new byte[1]);
            Files.write(video.toPath(), new byte[1]);
            MediaPlay screen = openFromHome(2);
            assertEquals("Delete", label(screen));
            screen.findViewById(R.id.player_layout).performClick();
            assertEquals("Delete", label(screen));
            // The delete made after one toggle removes only the audio file and the file_type 1 row
            // of media 1003; the file_type 0 row stays.
            screen.findViewById(R.id.downalod).performClick();
            confirm();
            assertEquals("Download", label(screen));
            assertFalse(audio.exists());
            assertEquals(0, downloadRows(1003, 1));
            assertEquals(1, downloadRows(1003, 0));

            // Toggling back finds the video file still present and deletes it the same way.
            screen.findViewById(R.id.player_layout).performClick();
            assertEquals("Delete", label(screen));
            screen.findViewById(R.id.downalod).performClick();
            confirm();
            assertFalse(video.exists());
        } finally {
            audio.delete();
            video.delete();
        }
    }

    /**
     * Counts rows of the downloads table for one media id and file type, with both values bound as
     * query arguments.
     */
    private static long downloadRows(int media, int fileType) {
        return DatabaseUtils.queryNumEntries(SQLClientHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                "downloads", "media_id = ? and file_type = ?", new String[]{String.valueOf(media), String.valueOf(fileType)});
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFileInAVideoApp() throws Exception {
        // Row 4 of the latest list is the video item 1005; once its download completes, the same
        // screen already shows "Delete".
        MediaPlay downloading = openFromHome(4);
        Host.completeDownload(download(downloading, "https://www.media-host.example/files/media/1005.mp4"));
        assertEquals("Delete", label(downloading));
        MediaPlay screen = openFromHome(4);
        screen.findViewById(R.id.play_btn).performClick();
        // With no installed activity able to view video, the tap only shows this toast.
        assertEquals("File Not Started From SdCard ", ShadowToast.getTextOfLatestToast());

        ComponentName videoApp = new ComponentName("org.example.player", "org.example.player.Play");
        ShadowPackageManager apps = shadowOf(screen.getPackageManager());
        apps.addActivityIfNotPresent(videoApp);
        IntentFilter videos = new IntentFilter(Intent.ACTION_VIEW);
        videos.addCategory(Intent.CATEGORY_DEFAULT);
        videos.addDataType("video/*");
        apps.addIntentFilterForActivity(videoApp, videos);
        screen.findViewById(R.id.play_btn).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("content://com.telnero.islamicscholar.provider/external_files/Download/1005.mp4", video.getDataString());
    }

    @Test
    public void sharesTheLinkOfMediaNotDownloaded() {
        MediaPlay screen = openFromHome(0);
        screen.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // An item that is not downloaded is shared as text: its name, a blank line, then its URL.
        assertEquals("Patience in Hardship\n\nhttps://www.media-host.example/files/media/1001.mp3",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void relatedItemsOfTheCategorySwitchTheScreenToTheTappedOne() {
        MediaPlay screen = openFromHome(0);
        RecyclerView related = screen.findViewById(R.id.rcy_update);
        // The other eight playable media of category 290.
        Host.waitFor("the related items", () -> related.getAdapter().getItemCount() == 8);
        // Row 0 of the related list is another item of the category. Tapping it changes this same
        // screen's name rather than opening a new screen.
        assertEquals("Rights of Parents", rowText(related, 0, R.id.rcy_name));
        Host.clickItem(related, 0);
        assertEquals("Rights of Parents", text(screen, R.id.name));
    }

    @Test
    public void backOpensTheHomeScreenWhenItIsNotRunning() {
        MediaPlay screen = openFromHome(0);
        // Back starts MainActivity and finishes this screen.
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
