package com.telnero.islamicscholar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.telnero.islamicscholar.activities.BaseDownloadingActivity;
import com.telnero.islamicscholar.database.SQLClientHelper;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.utilities.MediaDownloadManager;
import com.telnero.islamicscholar.volley.VolleySingleton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device's part under Robolectric: content providers the system would create from the
 * manifest, and a main looper that runs while answers come from the server stand-in.
 */
public final class Host {

    private Host() {
    }

    /**
     * What a new process of the app gets: its singletons unset and its static maps (downloads under
     * way, FileProvider's roots) empty, as Robolectric keeps statics from test to test, and the
     * manifest's content providers created, as the system does; the user has granted the
     * permission the home screen asks for.
     */
    public static void boot() {
        // Robolectric's application starts with no runtime permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        clear(SQLServerHelper.class, "helper");
        clear(SQLClientHelper.class, "helper");
        clear(MediaDownloadManager.class, "mediaDownloadManager");
        clear(MediaDownloadManager.class, "downloadRefrenceQueue");
        clear(BaseDownloadingActivity.class, "downloadRefrences");
        clear(BaseDownloadingActivity.class, "downloadRefrencesTypes");
        // FileProvider's cached roots point into an earlier test's files directory.
        clear(FileProvider.class, "sCache");
        // Cleared so the next getInstance builds a queue on this test's application.
        clear(VolleySingleton.class, "instance");
        clear(Picasso.class, "singleton");
        // Picasso's provider hands Picasso its context. It is set up after the singleton is
        // cleared, so the next Picasso.get builds on this test's application.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telnero.islamicscholar.com.squareup.picasso");
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // Maps are emptied in place, not nulled, so their owners keep a usable map.
            if (f.get(null) instanceof Map) {
                ((Map<?, ?>) f.get(null)).clear();
            } else {
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails every test here rather than leaving state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * The system DownloadManager's part, which Robolectric only records: fetches download id from
     * its URI (the server stand-in) into its destination, then broadcasts that it is complete.
     */
    public static void completeDownload(long id) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = manager.getRequest(id);
        File destination = new File(shadowOf(request).getDestination().getPath());
        // Files.copy fails when the directory is missing; the system DownloadManager would create
        // it.
        destination.getParentFile().mkdirs();
        // This opens a real connection, so the proxy settings from networkFails apply to it as
        // well.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the app's receiver for the broadcast before this returns, so its toast is there for
        // the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 15-second limit on the wait.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Advances the looper's clock, which runs posted and delayed tasks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Gives Volley's real threads time to post their answers to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until Picasso has put the picture that the server stand-in serves at path into the view. */
    public static void showsServed(ImageView view, String path) {
        // The path is relative to the working directory and path starts with "/". sameAs compares
        // size, config and pixels, so the picture must reach the view unscaled.
        shows("the picture at " + path, view, BitmapFactory.decodeFile("stubs/server/files" + path));
    }

    /** Waits until Picasso has put the picture into the view. */
    public static void shows(String what, ImageView view, Bitmap picture) {
        waitFor(what, () -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(picture));
    }

    /** Row i of a list once it is there, scrolled into view. */
    public static View row(RecyclerView list, int i) {
        waitFor("row " + i, () -> {
            // Rows off screen have no view holder until the list is scrolled to them.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > i) {
                list.scrollToPosition(i);
            }
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static void clickItem(RecyclerView list, int i) {
        row(list, i).performClick();
    }

    /** The network fails (connections go to a closed port) until called with false. */
    public static void networkFails(boolean fails) {
        if (fails) {
            // A loopback proxy on port 1 refuses connections. Only https requests go through it.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "1");
        } else {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            // Also undoes mediaServiceFails.
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** Only the media service (www.scholarapp.example) fails, until networkFails(false). */
    public static void mediaServiceFails() {
        // Hosts listed here bypass the proxy; https uses http.nonProxyHosts as well. So requests
        // to these hosts still go out, and only other https hosts fail.
        System.setProperty("http.nonProxyHosts", "www.media-library.example|www.media-host.example");
        networkFails(true);
    }

    /**
     * Volley's part when an attempt at a request times out. start runs while connections are taken
     * but never answered (a proxy that stays silent), so its request to url stays under way; the
     * request's retry policy is then called on another thread, as Volley calls it, and the main
     * looper runs what the policy posted to it. Returns what the policy threw (it gives up), or
     * null (it retries). The requests under way are cancelled, and the proxy closed, before this
     * returns.
     */
    public static Throwable attemptTimesOut(Runnable start, String url) throws Exception {
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // Port 0 picks a free port. Connections are never accepted, so they sit in the backlog
        // with no answer.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            start.run();
            List<Request<?>> requests = new ArrayList<>();
            // The filter always returns false: it only collects the requests to url and cancels
            // none.
            queue.cancelAll(request -> request.getUrl().startsWith(url) && requests.add(request) && false);
            // Exactly one request must be under way, so the retried policy is the one that
            // matters.
            assertEquals("requests under way to " + url, 1, requests.size());
            Throwable[] thrown = new Throwable[1];
            // Volley calls the retry policy on its network thread, not the main one; anything the
            // policy posts to the main looper waits for the idle below.
            Thread network = new Thread(() -> {
                try {
                    requests.get(0).getRetryPolicy().retry(new TimeoutError());
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            });
            network.start();
            network.join();
            shadowOf(Looper.getMainLooper()).idle();
            return thrown[0];
        } finally {
            // Cancels every request, so the hung connection delivers nothing into the next test.
            // The proxy settings are cleared before the socket is closed.
            queue.cancelAll(request -> true);
            networkFails(false);
            silent.close();
        }
    }

    /** Opens the screen that from just started, with the intent it built. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off Robolectric's list, so a second call sees the next started
        // activity. It is null if none was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
