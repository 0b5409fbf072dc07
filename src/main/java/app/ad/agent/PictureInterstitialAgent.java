/*
 * Loads and shows image interstitial ads: loadPicture preloads through a new SDK handler per call,
 * which stores itself under the param's id on success, and showPicture looks that handler up and
 * shows it. Callbacks after a show report to currentParam, the param of the last showPicture call,
 * and a per-id shown flag decides whether closing counts as openSuccess.
 */
package app.ad.agent;

import android.util.Log;
import android.util.SparseArray;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;

import java.util.HashMap;

public class PictureInterstitialAgent {
    private static String tag = "MVInterstitiaPictureAgent";
    private SparseArray<MBInterstitialHandler> handlers = new SparseArray<MBInterstitialHandler>();
    private ADParam currentParam;
    /**
     * Set false by showPicture and true on show success. onInterstitialClosed reads it to decide
     * whether to report openSuccess.
     */
    private SparseArray<Boolean> shownFlags = new SparseArray<Boolean>();
    private HashMap<String, ADParam> params = new HashMap<String, ADParam>();


    /**
     * Builds the SDK id map with an empty placement id and the param's code as unit id.
     */
    public void loadPicture(final ADParam adParam) {

        HashMap<String, Object> unitIds = new HashMap<>();
        unitIds.put(MBridgeConstans.PLACEMENT_ID, "");
        unitIds.put("unit_id", adParam.getCode());
        Log.d(tag, "loadIntersitial" + adParam.getCode());

        // Built on the current Activity, not the Application, so a load needs a foreground
        // Activity. Each load keeps its own handler, which its success stores under its id.
        final MBInterstitialHandler interstitialHandler = new MBInterstitialHandler(SDKManager.getInstance().getCurrentActivity(), unitIds);
        interstitialHandler.setInterstitialListener(new InterstitialListener() {

            @Override
            public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                Log.w(tag, "Plaque load intersitialad  picture Success.id=" + adParam.getId());
                adParam.setStatusLoadSuccess();
                handlers.put(adParam.getId(), interstitialHandler);
            }

            // The handler is not stored, so showPicture for this id reports not ready.
            @Override
            public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String errMsg) {
                Log.e(tag, "Plaque load intersitialad picture fail. errorMsg:" + errMsg + ".id=" + adParam.getId());
                adParam.setStatusLoadFail("", errMsg);
                params.remove(adParam.getCode());
            }

            // Show, click and close callbacks report to currentParam, the param of the last
            // showPicture call, not to the param that loaded.
            @Override
            public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                Log.e(tag, "onInterstitialShowSuccess");
                currentParam.onADShow();
                shownFlags.put(currentParam.getId(), true);

            }

            // The shown flag stays false and is not removed here.
            @Override
            public void onInterstitialShowFail(MBridgeIds mBridgeIds, String errMsg) {
                Log.e(tag, "onInterstitialShowFail : " + errMsg);
                currentParam.openFail("", errMsg);
                currentParam.setStatusClosed();
            }

            @Override
            public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
                currentParam.onClicked();
            }

            @Override
            public void onInterstitialClosed(MBridgeIds mBridgeIds) {
                // An id with no flag counts as not shown.
                if (shownFlags.get(currentParam.getId(), false)) {
                    currentParam.openSuccess();
                }
                shownFlags.remove(currentParam.getId());
                currentParam.setStatusClosed();

            }

        });
        /** preload data,now is asynchronous,when the data is loaded,will return onInterstitialLoadSuccess */
        interstitialHandler.preload();

    }

    /**
     * There is no readiness check: any stored handler is shown, and a missing one fails and closes
     * the param at once.
     */
    public void showPicture(ADParam adParam) {
        currentParam = adParam;
        shownFlags.put(adParam.getId(), false);
        MBInterstitialHandler handler = handlers.get(adParam.getId());
        if (handler != null) {
            handler.show();
        } else {
            adParam.openFail("", "Interstitial picture is not ready");
            adParam.setStatusClosed();
        }
    }
}
