/*
 * Blocks a test until a condition holds, for at most 10 s of wall-clock time.
 */
package com.garreria.tinyclass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until the condition holds: answers from the school server's stand-in
 * arrive on io threads and are handed to the main thread. The clock moves on meanwhile, so that
 * animations run too.
 */
public final class Await {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round moves the looper clock 10 ms but sleeps only 5 ms, so animations advance
            // faster than real time while io threads still get time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what is already queued once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
