// Stand-in of the MBridge ad SDK, which no registry here serves: only what this library calls.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.StandInVideoAd;

public class MBInterstitialVideoHandler extends StandInVideoAd {
    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void show() {
        play("");
    }
}
