package com.brilavan.ad.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LightTextViewTest {
    private static final int WIDTH = 500;
    private static final int STEP = 40;

    @Test
    public void onceDrawnTheBandMovesAStepAtATimeUntilStopped() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LightTextView view = new LightTextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(WIDTH, 50));
        shadowOf(Looper.getMainLooper()).idle();

        int first = bandLeft(view);
        Thread.sleep(250);
        int moved = bandLeft(view);
        assertNotEquals(first, moved);
        assertEquals(0, first % STEP);
        assertEquals(0, moved % STEP);

        view.stop();
        Thread.sleep(150);
        int stopped = bandLeft(view);
        Thread.sleep(300);
        assertEquals(stopped, bandLeft(view));
    }

    /** The left edge of the band on the view's top row. */
    private static int bandLeft(LightTextView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (Color.alpha(bitmap.getPixel(x, 0)) > 0) {
                return x;
            }
        }
        return -1;
    }
}
