/*
 * Base class for the Robolectric tests: each test gets a freshly set-up AppActivity through
 * controller, and the activity is torn down afterwards unless the test already destroyed it. The
 * static helpers read log output through ShadowLog and poll for conditions, since game calls come
 * from the GL and worker threads while the main looper runs only when it is idled.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as Android does before each test and destroys it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        // Some tests destroy the activity themselves, so it is not destroyed a second time.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the UI thread, while the GL and worker threads go on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // After 5 seconds the assertion fails the test instead of leaving it hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the posted UI work and broadcasts between checks, and the 5 ms sleep
            // gives the other threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets everything queued so far on the GL thread run. */
    public void flushGL() {
        AtomicBoolean done = new AtomicBoolean();
        // GL runnables run in order, so once this one sets done, everything queued before it has
        // run.
        activity.runOnGLThread(() -> done.set(true));
        waitFor(done::get);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Waits for the game side to be called as given, e.g. "onVideoViewed(true)". */
    public static void waitForGame(String call) {
        // The match is an exact string over every logged call, for example
        // "onIabPurchaseFailed(-1005, User canceled.)".
        waitFor(() -> logs(GameSide.TAG).contains(call));
    }
}
