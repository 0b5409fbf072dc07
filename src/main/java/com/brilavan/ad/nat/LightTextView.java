package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class LightTextView extends AppCompatTextView {
    private Paint paint;
    private Path path;
    private volatile boolean running;
    private volatile int offset;
    /** The thread that moves the band; it ends once this field no longer holds it. */
    private volatile Thread scroller;

    public LightTextView(Context context) {
        super(context);
        registerPreDrawListener();
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerPreDrawListener();
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerPreDrawListener();
    }

    // Moves the light band across the view by 8% of its width per step and restarts it left of the view.
    private void startScrolling() {
        scroller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (scroller == Thread.currentThread()) {
                    int width = getMeasuredWidth();
                    // The loop ends when the view is detached; while stopped or unmeasured it
                    // waits 100 ms between checks.
                    if (running && width > 0) {
                        if (offset >= width) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                            // After reaching the right edge, pause one second, then restart one
                            // step left of the view so the band slides in again; e.g. width 500
                            // gives offset -40.
                            offset = (int) (width * 0.08) * -1;
                        } else {
                            offset = (int) (offset + width * 0.08);
                        }
                        try {
                            // Called from the background thread, so the redraw must be posted
                            // rather than requested directly; the band advances every 100 ms.
                            postInvalidate();
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        SystemClock.sleep(100);
                    }
                }
            }
        });
        scroller.start();
    }

    void registerPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                running = true;
                startScrolling();
                // The listener removes itself so the scrolling thread is started only once, on the
                // first pre-draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w>0&&h>0) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // White with partial alpha, so the text stays visible under the band.
            paint.setColor(Color.parseColor("#5bffffff"));
            path = new Path();
            // Parallelogram with a top edge 20% of the width, slanted right by another 20% at the
            // bottom, shifted by offset.
            path.moveTo(offset, 0);
            path.lineTo(offset + (int) (w * 0.2), 0);
            path.lineTo(offset + (int) (w * 0.4), h);
            path.lineTo(offset + (int) (w * 0.2), h);
            path.close();
            canvas.save();
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back on screen after a detach: the band that was moving moves again.
        if (scroller == null && running) {
            startScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller = null;
    }

    public void setAutoSizeText(int num) {
    }

    /**
     * Only pauses the loop; the thread itself keeps running until the view is detached.
     */
    public void stop() {
        running = false;
    }
}
