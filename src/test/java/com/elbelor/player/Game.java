package com.elbelor.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game's side in tests: what it heard through UnitySendMessage, and waiting for background work. */
public final class Game {

    /**
     * Every UnityPlayer log line, in order, read as "object.method: argument".
     */
    public static List<String> heard() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the UI thread's tasks until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeps 10 ms between rounds so background threads can post work; the final check fails
        // the test if the condition still does not hold.
        for (long end = System.nanoTime() + 5_000_000_000L; System.nanoTime() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
