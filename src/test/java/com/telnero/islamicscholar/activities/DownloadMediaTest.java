/*
 * Tests the downloads screen across its video, audio and book tabs. Setup stores one download row
 * of each kind in the client database, as the media and book screens store them, and writes a
 * one-byte file for each into the app's external downloads directory before building the screen.
 * The tests open each kind: the video starts a view intent, the audio plays in a dialog and the
 * book starts a PDF view intent. They also check the toasts for a missing or unplayable video, the
 * player's release at track end, deletion after confirmation, and that a row whose file is gone is
 * hidden.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.database.SQLClientHelper;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Bookmodel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadMediaTest {

    /**
     * One screen, and one list whose rows change with the selected tab.
     */
    private Download_Media downloads;
    private RecyclerView list;
    /**
     * The files written in setup, which tests delete, rewrite or check for.
     */
    private File video, audio, pdf;

    /** A video, an audio and a book downloaded: the rows MediaPlay and BookDetail store, and their files. */
    @Before
    public void download() throws Exception {
        Host.boot();
        // Opening the book list fetches and stores the books, so getBookbyId below finds book 101
        // in the server database.
        Library.openBookList();
        Context context = RuntimeEnvironment.getApplication();
        SQLClientHelper db = SQLClientHelper.getInstance(context);
        // The files written below are named after the last path segments of these URLs, 1002.mp4
        // and 1001.mp3.
        db.addDownloadMedia(1002, "", 0, "Rights of Parents", "00:21:11", "https://www.media-host.example/files/media/1002.mp4");
        db.addDownloadMedia(1001, "", 1, "Patience in Hardship", "00:20:10", "https://www.media-host.example/files/media/1001.mp3");
        Bookmodel book = SQLServerHelper.getInstance(context).getBookbyId("bt", 101, "en");
        // The book row takes its fields from the stored book. Its PDF is written below under the
        // book's native name plus .pdf, and the open intent's data is checked against that name.
        db.addDownloadBooks("English", 101, book.getName(), book.getImage(), book.getPages(), 2, book.getNative_name());
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // One byte of content is enough. The last test shows that a row is listed only while its
        // file exists.
        video = Files.write(new File(dir, "1002.mp4").toPath(), new byte[1]).toFile();
        audio = Files.write(new File(dir, "1001.mp3").toPath(), new byte[1]).toFile();
        pdf = Files.write(new File(dir, book.getNative_name() + ".pdf").toPath(), new byte[1]).toFile();

        downloads = Robolectric.buildActivity(Download_Media.class).setup().get();
        list = downloads.findViewById(R.id.list);
    }

    @Test
    public void listsAndOpensVideoAudioAndBookDownloads() {
        assertEquals("video/*", Library.tap(downloads, list, 0).getType());

        downloads.findViewById(R.id.audio_tab).performClick();
        // ShadowMediaPlayer needs media info for the audio file's URI before the screen plays it:
        // a 1000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(audio).toString()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Host.row(list, 0).performClick();
        AlertDialog player = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("Patience in Hardship", ((TextView) player.findViewById(R.id.tv_playing)).getText().toString());
        player.findViewById(R.id.btnstop).performClick();

        downloads.findViewById(R.id.book_layout).performClick();
        // On the book tab, the PDF row starts ACTION_VIEW, and the data's last segment is the PDF
        // file's name.
        Intent open = Library.tap(downloads, list, 0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(pdf.getName(), open.getData().getLastPathSegment());
    }

    @Test
    public void aVideoThatIsGoneOrThatNoAppPlaysSaysSo() throws Exception {
        // The row was listed in setup while the file existed, so it is still there to tap after
        // the file is deleted.
        assertTrue(video.delete());
        Host.row(list, 0).performClick();
        assertEquals("File Not Found In SdCard ", ShadowToast.getTextOfLatestToast());

        Files.write(video.toPath(), new byte[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With checkActivities on, starting an intent that no activity resolves throws. That leads
        // to the screen's not-started toast, and finally turns the check off again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            Host.row(list, 0).performClick();
            assertEquals("File Not Started From SdCard ", ShadowToast.getTextOfLatestToast());
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void theAudioPlayerIsReleasedWhenTheTrackEnds() {
        // A one-element array lets the create listener's lambda hand out the shadow of the player
        // the screen creates.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        try {
            downloads.findViewById(R.id.audio_tab).performClick();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(audio).toString()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            Host.row(list, 0).performClick();
            // Ending the track must close the dialog and leave the player in the END state, which
            // a released player reaches.
            player[0].invokeCompletionListener();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        } finally {
            // The create listener is static, so it is cleared in finally to keep later tests from
            // writing into this array.
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    @Test
    public void deletesEachKindOnceConfirmed() {
        // Each tab holds one row. Confirming deletion of row 0 must empty the list and show the
        // no_text view.
        for (int tab : new int[]{R.id.video_tab, R.id.audio_tab, R.id.book_layout}) {
            downloads.findViewById(tab).performClick();
            Host.row(list, 0).findViewById(R.id.delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets work that the deletion posted finish before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, downloads.findViewById(R.id.no_text).getVisibility());
        }
        // After all three tabs, the files are gone too, not only their rows.
        assertFalse(video.exists() || audio.exists() || pdf.exists());
    }

    @Test
    public void aBookDownloadIsDeletedByItsBookId() {
        Context context = RuntimeEnvironment.getApplication();
        SQLClientHelper db = SQLClientHelper.getInstance(context);
        // The call returns 1, the number of rows removed, when given the book id, the 2 and the
        // language the row was stored with.
        assertEquals(1, db.deletePDFDownload(101, 2, "English"));
        assertTrue(db.getDownloadBook(context).isEmpty());
    }

    @Test
    public void listsOnlyDownloadsWhoseFileIsThere() {
        // The file is deleted before the tab click so that the tab's reload finds it missing and
        // leaves its row out.
        assertTrue(video.delete());
        downloads.findViewById(R.id.video_tab).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.no_text).getVisibility());
    }
}
