/*
 * Checks that LightTextView draws a band that moves by whole steps on its own thread, stops moving
 * after stop, and ends and restarts that thread as the view leaves and rejoins the window.
 * Positions are read from real rendered pixels, and waits use real time because the band moves off
 * the main looper.
 */
package com.brilavan.ad.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Native graphics make draw produce real pixels, which bandLeft reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightTextViewTest {
    private static final int WIDTH = 500;
    /**
     * Every band position is expected to be a multiple of this many pixels.
     */
    private static final int STEP = 40;

    @Test
    public void onceDrawnTheBandMovesAStepAtATimeUntilStopped() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LightTextView view = new LightTextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(WIDTH, 50));
        // Lays out the view so its width and height are set before bitmaps of that size are made.
        shadowOf(Looper.getMainLooper()).idle();

        int first = bandLeft(view);
        // Real sleep, because the band moves on a background thread that looper idling does not
        // advance.
        Thread.sleep(250);
        int moved = bandLeft(view);
        assertNotEquals(first, moved);
        assertEquals(0, first % STEP);
        assertEquals(0, moved % STEP);

        view.stop();
        // Lets a step already under way land before the stopped position is taken.
        Thread.sleep(150);
        int stopped = bandLeft(view);
        Thread.sleep(300);
        assertEquals(stopped, bandLeft(view));
    }

    @Test
    public void theBandsThreadEndsWhenTheViewLeavesTheScreenAndRestartsWhenItIsBack() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // A snapshot taken first, so band threads from other views do not count.
        Set<Thread> before = bandThreads();
        LightTextView view = new LightTextView(activity);
        screen.addView(view, new ViewGroup.LayoutParams(WIDTH, 50));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        Set<Thread> started = bandThreads();
        started.removeAll(before);
        assertEquals(1, started.size());

        screen.removeView(view);
        Thread thread = started.iterator().next();
        // Waits up to one second for the thread to end after the view is detached.
        thread.join(1000);
        assertFalse(thread.isAlive());

        screen.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        Set<Thread> restarted = bandThreads();
        restarted.removeAll(before);
        // The old thread has ended, so exactly one new band thread is expected on reattach.
        assertEquals(1, restarted.size());
    }

    /** The live threads that move a band. */
    private static Set<Thread> bandThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // The prefix match also covers nested and anonymous classes of LightTextView,
                // whose names start with it.
                if (frame.getClassName().startsWith(LightTextView.class.getName())) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    /** The left edge of the band on the view's top row. */
    private static int bandLeft(LightTextView view) {
        // ARGB_8888 keeps the alpha channel that the scan below tests.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // The first column on row 0 with any alpha; -1 means no band was drawn on that row.
            if (Color.alpha(bitmap.getPixel(x, 0)) > 0) {
                return x;
            }
        }
        return -1;
    }
}
