package com.telnero.islamicscholar.activities;

import static com.telnero.islamicscholar.activities.MainActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {

    private ShadowMediaPlayer player;

    @Before
    public void boot() {
        Host.boot();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void noListener() {
        ShadowMediaPlayer.setCreateListener(null);
    }

    /** The player as a tap on the home screen's latest row opens it (0: audio, 1: video with a YouTube page, 2: "All"). */
    static MediaPlay openFromHome(int row) {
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
        String url = "https://www.media-host.example/files/media/1001.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        MediaPlay screen = openFromHome(0);
        assertEquals("Patience in Hardship", text(screen, R.id.name));
        assertEquals("00:20:10", text(screen, R.id.duration));
        assertEquals("Download", text(screen, R.id.downlaod));

        screen.findViewById(R.id.play_btn).performClick();
        // The media framework reports the prepared player, as it does after prepare().
        Host.waitFor("the player to be prepared", () -> player != null && player.getOnPreparedListener() != null);
        player.invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(url, player.getSourceUri().toString());
        assertEquals(125, ((android.widget.SeekBar) screen.findViewById(R.id.seekbar)).getMax());

        screen.findViewById(R.id.play_btn).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    @Test
    public void videoWithAYouTubeUrlOpensThePageThatLoadsIt() {
        MediaPlay screen = openFromHome(1);
        screen.findViewById(R.id.play_btn).performClick();
        WebViewYTActivity page = Host.next(screen, WebViewYTActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/embed/lecture1002", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void allTogglesAudioAndVideoAndVideoStreamsInAVideoApp() {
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

    @Test
    public void sharesTheLinkOfMediaNotDownloaded() {
        MediaPlay screen = openFromHome(0);
        screen.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Patience in Hardship\n\nhttps://www.media-host.example/files/media/1001.mp3",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void relatedItemsOfTheCategorySwitchTheScreenToTheTappedOne() {
        MediaPlay screen = openFromHome(0);
        RecyclerView related = screen.findViewById(R.id.rcy_update);
        // The other eight playable media of category 290.
        Host.waitFor("the related items", () -> related.getAdapter().getItemCount() == 8);
        assertEquals("Rights of Parents", rowText(related, 0, R.id.rcy_name));
        Host.clickItem(related, 0);
        assertEquals("Rights of Parents", text(screen, R.id.name));
    }

    @Test
    public void backOpensTheHomeScreenWhenItIsNotRunning() {
        MediaPlay screen = openFromHome(0);
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
