// Stand-in of the MBridge ad SDK, which no registry here serves: only what this library calls.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A native ad that a load puts into its one ad view group, beneath what the app put there.
 */
public class MBNativeAdvancedHandler {
    private final Activity activity;
    private final MBridgeIds ids;
    private final FrameLayout adViewGroup;
    private NativeAdvancedAdListener listener;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private MBMultiStateEnum closeButtonState = MBMultiStateEnum.negative;
    private int playMuteState;
    private int loopPlay;
    private boolean paused;
    private FrameLayout ad;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        ids = new MBridgeIds(placementId, unitId);
        adViewGroup = new FrameLayout(activity);
        adViewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (isReady()) {
                    listener.onLogImpression(ids);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCloseButtonState(MBMultiStateEnum closeButtonState) {
        this.closeButtonState = closeButtonState;
    }

    /**
     * The mute and loop values, like the paused flag, are stored but never read, so unlike the SDK
     * they change nothing in how this ad plays.
     */
    public void setPlayMuteState(int playMuteState) {
        this.playMuteState = playMuteState;
    }

    public void autoLoopPlay(int loopPlay) {
        this.loopPlay = loopPlay;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public void load() {
        final String refusal = StandInAds.refusal(ids.getUnitId());
        StandInAds.later(0, () -> {
            if (refusal != null) {
                listener.onLoadFailed(ids, refusal);
                return;
            }
            if (ad != null) {
                adViewGroup.removeView(ad);
            }
            ad = new FrameLayout(activity);
            ad.addView(StandInAds.adView(activity, () -> listener.onClick(ids)));
            if (closeButtonState == MBMultiStateEnum.positive) {
                ad.addView(StandInAds.button(activity, "Close", () -> {
                    ad.setVisibility(View.GONE);
                    listener.onClose(ids);
                }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            adViewGroup.addView(ad, 0, new FrameLayout.LayoutParams(width, height));
            listener.onLoadSuccessed(ids);
        });
    }

    public boolean isReady() {
        return ad != null && ad.getVisibility() == View.VISIBLE;
    }

    public void release() {
        adViewGroup.removeAllViews();
        ad = null;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
