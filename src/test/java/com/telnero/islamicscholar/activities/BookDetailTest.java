package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    /**
     * Set by open, so after downloadsAPamphlet reopens, book, name and downloads refer to the
     * pamphlet's screen.
     */
    private BookDetail book;
    private TextView name;
    private ShadowDownloadManager downloads;

    /** Marifatul Quran Jild 1 (book 101, in Urdu and English), opened from the books list. */
    @Before
    public void openTheBook() {
        Host.boot();
        BookList books = Library.openBookList();
        open(Library.tap(books, books.findViewById(R.id.rcy_booklist), 0));
    }

    private void open(Intent intent) {
        book = Robolectric.buildActivity(BookDetail.class, intent).setup().get();
        name = book.findViewById(R.id.book_name);
        Host.waitFor("the book", () -> name.length() > 0);
        downloads = shadowOf((DownloadManager) book.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Taps the download button; it takes taps again two seconds later. */
    private void tapDownload() {
        book.findViewById(R.id.download_layout).performClick();
        // idleFor moves the looper's clock rather than waiting in real time, so the two seconds
        // cost nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void downloadsOpensAndSharesThePdf() throws Exception {
        assertEquals("Marifatul Quran Jild 1", name.getText().toString());
        book.findViewById(R.id.share_layout).performClick();
        // With no downloaded file, sharing only shows a toast and starts nothing.
        assertEquals("Download book first.", ShadowToast.getTextOfLatestToast());

        tapDownload();
        Host.completeDownload(0);
        assertEquals("Downloading Complete", ShadowToast.getTextOfLatestToast());

        // Once the file exists, a tap opens it in a PDF viewer instead of queuing another
        // download.
        tapDownload();
        Intent pdf = Library.started(book);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        book.findViewById(R.id.share_layout).performClick();
        Intent share = Library.started(book);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals("application/pdf", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void anotherLanguageShowsAndDownloadsThatEdition() {
        ((Spinner) book.findViewById(R.id.spinner_language)).setSelection(1);
        Host.waitFor("the English edition", () -> name.getText().toString().equals("Marifatul Quran Volume 1"));
        tapDownload();
        // The request's path shows that the spinner's language choice reaches the download URI.
        assertTrue(shadowOf(downloads.getRequest(0)).getUri().getPath().startsWith("/Data/Books/Download/en/"));
    }

    @Test
    public void tappingARunningDownloadCancelsItOnceConfirmed() {
        tapDownload();
        // completeDownload is never called here, so this second tap finds the download still
        // running and brings up the confirm dialog.
        tapDownload();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading cancel", ShadowToast.getTextOfLatestToast());
        // The shadow no longer holds request 0, so confirming removed the download rather than
        // only showing the toast.
        assertNull(downloads.getRequest(0));
    }

    @Test
    public void downloadsAPamphlet() throws Exception {
        CategoryWiseBookActivity pamphlets = Library.storePamphlets();
        // The pamphlet's download is again the first one in this test, so it also gets id 0.
        open(Library.tap(pamphlets, pamphlets.findViewById(R.id.rv_categorywisebooks), 0));
        assertEquals("Surah Al-Asr ki Tafseer", name.getText().toString());
        tapDownload();
        Host.completeDownload(0);
        assertEquals("Downloading Complete", ShadowToast.getTextOfLatestToast());
    }
}
