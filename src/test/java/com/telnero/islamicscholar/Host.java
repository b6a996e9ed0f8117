package com.telnero.islamicscholar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device's part under Robolectric: content providers the system would create from the
 * manifest, and a main looper that runs while answers come from the server stand-in.
 */
public final class Host {

    private Host() {
    }

    /** What the system does before the app's first screen: creates its manifest's providers. */
    public static void boot() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telnero.islamicscholar.com.squareup.picasso");
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
