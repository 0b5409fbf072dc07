// Stand-in of the MBridge ad SDK, which no registry here serves: only what this library calls.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A splash that, once shown, counts down a second at a time and dismisses itself at zero.
 */
public class MBSplashHandler {
    /** onDismiss's type when "Skip" was tapped. */
    public static final int DISMISS_SKIPPED = 1;
    /** onDismiss's type when the countdown reached zero. */
    public static final int DISMISS_TIMED_OUT = 2;
    private static final int REQUEST_TYPE = 1;
    private final MBridgeIds ids;
    private final boolean canSkip;
    private final int countdownSeconds;
    private int orientation;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean loaded;

    public MBSplashHandler(String placementId, String unitId, boolean canSkip, int countdownSeconds) {
        ids = new MBridgeIds(placementId, unitId);
        this.canSkip = canSkip;
        this.countdownSeconds = countdownSeconds;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSplashLoadListener(MBSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setSplashShowListener(MBSplashShowListener showListener) {
        this.showListener = showListener;
    }

    public void preLoad() {
        final String refusal = StandInAds.refusal(ids.getUnitId());
        StandInAds.later(0, () -> {
            if (refusal != null) {
                loadListener.onLoadFailed(ids, refusal, REQUEST_TYPE);
            } else {
                loaded = true;
                loadListener.onLoadSuccessed(ids, REQUEST_TYPE);
            }
        });
    }

    /**
     * Shows the loaded splash in the container, which it fills; the splash is spent by it.
     */
    public void show(ViewGroup container) {
        if (!loaded) {
            showListener.onShowFailed(ids, "no ad is loaded");
            return;
        }
        loaded = false;
        Context context = container.getContext();
        FrameLayout splash = new FrameLayout(context);
        splash.addView(StandInAds.adView(context, () -> showListener.onAdClicked(ids)));
        final Countdown countdown = new Countdown(splash);
        if (canSkip) {
            splash.addView(StandInAds.button(context, "Skip", () -> countdown.dismiss(DISMISS_SKIPPED)),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showListener.onShowSuccessed(ids);
        countdown.run();
    }

    /**
     * Tells the time left each second, and dismisses the splash at zero.
     */
    private class Countdown implements Runnable {
        private final View splash;
        private long leftMillis = countdownSeconds * 1000L;
        private boolean dismissed;

        Countdown(View splash) {
            this.splash = splash;
        }

        @Override
        public void run() {
            if (dismissed) {
                return;
            }
            if (leftMillis <= 0) {
                dismiss(DISMISS_TIMED_OUT);
                return;
            }
            showListener.onAdTick(ids, leftMillis);
            leftMillis -= 1000;
            StandInAds.later(1000, this);
        }

        void dismiss(int type) {
            if (dismissed) {
                return;
            }
            dismissed = true;
            ((ViewGroup) splash.getParent()).removeView(splash);
            showListener.onDismiss(ids, type);
        }
    }
}
