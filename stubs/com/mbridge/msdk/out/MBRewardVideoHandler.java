// Stand-in of the MBridge ad SDK, which no registry here serves: only what this library calls.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends StandInVideoAd {
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the loaded video; the reward that it earns is named rewardId.
     */
    public void show(String rewardId) {
        play(rewardId);
    }
}
