package com.app.hots.skills.talents;

import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for the app's background work under Robolectric's paused main looper: AsyncTask work runs
 * on a real thread and its result is delivered when the main looper is idled.
 */
public class Robo {

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            sleep(20);
        }
    }

    /**
     * Idles the main looper for the given time, so background work started meanwhile lands.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /**
     * Holds the app's AsyncTask work until runAll(), so a test can act while a fetch is under way.
     */
    public static PausedExecutorService holdBackgroundWork() {
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        return held;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
