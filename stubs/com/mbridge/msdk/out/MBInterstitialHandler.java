// Stand-in of the MBridge ad SDK, which no registry here serves: only what this library calls.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;

import java.util.Map;

/**
 * A picture interstitial of the unit that unitIds names under "unit_id".
 */
public class MBInterstitialHandler {
    private final Context context;
    private final MBridgeIds ids;
    private InterstitialListener listener;
    private boolean loaded;

    public MBInterstitialHandler(Context context, Map<String, Object> unitIds) {
        this.context = context;
        ids = new MBridgeIds((String) unitIds.get(MBridgeConstans.PLACEMENT_ID), (String) unitIds.get("unit_id"));
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        final String refusal = StandInAds.refusal(ids.getUnitId());
        StandInAds.later(0, () -> {
            if (refusal != null) {
                listener.onInterstitialLoadFail(ids, refusal);
            } else {
                loaded = true;
                listener.onInterstitialLoadSuccess(ids);
            }
        });
    }

    /**
     * Shows the loaded picture, which is spent by it.
     */
    public void show() {
        if (!loaded) {
            listener.onInterstitialShowFail(ids, "no ad is loaded");
            return;
        }
        loaded = false;
        StandInAds.showDialog(context, () -> listener.onInterstitialAdClick(ids), () -> listener.onInterstitialClosed(ids));
        listener.onInterstitialShowSuccess(ids);
    }
}
