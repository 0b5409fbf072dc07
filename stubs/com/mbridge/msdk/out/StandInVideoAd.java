// Stand-in of the MBridge ad SDK, not a class of the real one: the full-screen video ad that its
// reward and interstitial video handlers share.
package com.mbridge.msdk.out;

import android.app.Dialog;
import android.content.Context;

public class StandInVideoAd {
    /** Main-looper time that the video takes to download once its data has loaded. */
    public static final long DOWNLOAD_MILLIS = 1000;
    /** Main-looper time that the video plays before its end card. */
    public static final long VIDEO_MILLIS = 5000;
    private final Context context;
    private final MBridgeIds ids;
    protected RewardVideoListener listener;
    private boolean ready;

    protected StandInVideoAd(Context context, String placementId, String unitId) {
        this.context = context;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void load() {
        final String refusal = StandInAds.refusal(ids.getUnitId());
        if (refusal != null) {
            StandInAds.later(0, () -> listener.onVideoLoadFail(ids, refusal));
            return;
        }
        StandInAds.later(0, () -> listener.onLoadSuccess(ids));
        StandInAds.later(DOWNLOAD_MILLIS, () -> {
            ready = true;
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the loaded video, which is spent by it; closed before its end, it earns nothing.
     */
    protected void play(final String rewardName) {
        if (!ready) {
            listener.onShowFail(ids, "no ad is loaded");
            return;
        }
        ready = false;
        final boolean[] complete = {false};
        final Dialog dialog = StandInAds.showDialog(context, () -> listener.onVideoAdClicked(ids),
                () -> listener.onAdClose(ids, new RewardInfo(complete[0], rewardName, complete[0] ? "1" : "0")));
        listener.onAdShow(ids);
        StandInAds.later(VIDEO_MILLIS, () -> {
            if (dialog.isShowing()) {
                complete[0] = true;
                listener.onVideoComplete(ids);
                listener.onEndcardShow(ids);
            }
        });
    }
}
