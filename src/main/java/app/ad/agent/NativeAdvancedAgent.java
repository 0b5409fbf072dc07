/*
 * Shows one native advanced ad at a time inside a RelativeLayout container with a close button,
 * and holds back further requests until the current ad is closed. loadNative builds a single SDK
 * handler on its first call and reuses it; a successful load sets reloading, which makes later
 * loadNative calls queue their params in pendingParams by id. closeAd, reached from the close
 * button or the SDK's onClose, removes the container, releases the handler, clears reloading and
 * then loads one queued param, which builds a new handler. pause, resume and destroy forward to
 * the current handler if there is one.
 */
package app.ad.agent;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.sdk.mintegral.msdk.R;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.core.common.ui.UIConmentUtil;

import java.util.List;

public class NativeAdvancedAgent {

    /**
     * Every constructor call overwrites this, so getInstance returns the most recently constructed
     * agent.
     */
    private static NativeAdvancedAgent instance;

    private String tag = "MVNativeAdvancedAgent";

    /**
     * Handlers by param id, added on load success and removed on close.
     */
    private SparseArray<MBNativeAdvancedHandler> handlers = new SparseArray<MBNativeAdvancedHandler>();

    private RelativeLayout container = null;
    private MBNativeAdvancedHandler nativeHandler;
    private ImageView closeImage;

    /**
     * True from a load success until closeAd; while true, loadNative queues requests instead of
     * loading, and a failed load leaves it unchanged.
     */
    private boolean reloading;

    /**
     * Queued requests by param id; a repeated id replaces the earlier request.
     */
    private SparseArray<ADParam> pendingParams = new SparseArray<>();

    public NativeAdvancedAgent() {
        instance = this;
    }

    /**
     * Constructs an agent only when none exists; the constructor assigns instance itself.
     */
    public static NativeAdvancedAgent getInstance() {
        if (instance == null) {
            new NativeAdvancedAgent();
        }
        return instance;
    }

    /**
     * A no-op when no handler exists. Otherwise it takes the container off the screen, releases the
     * handler and starts the first queued request, which becomes the next active load.
     */
    public void closeAd(final ADParam adParam) {
        if (nativeHandler == null) {
            return;
        }
        adParam.setStatusClosed();
        UIConmentUtil.removeView(container);
        reloading = false;
        handlers.remove(adParam.getId());
        nativeHandler.release();
        nativeHandler = null;
        if (pendingParams.size() > 0) {
            // SparseArray keeps its keys in ascending order, so the smallest queued id loads next
            // rather than the oldest; e.g. ids queued as 7 then 3 load 3 first.
            int key = pendingParams.keyAt(0);
            ADParam nextParam = pendingParams.get(key);
            // reloading is already false and nativeHandler null here, so this builds a new handler
            // rather than queueing again.
            loadNative(nextParam);
            pendingParams.remove(key);
        }
    }

    /**
     * Releases the handler only; the container stays in place, reloading is unchanged and queued
     * requests are not started.
     */
    public void destroy(){
        if (nativeHandler != null) {
            Log.i(tag,"mbNativeAdvancedHandler.onDestroy()");
            nativeHandler.release();
            nativeHandler = null;
        }
    }

    public void loadNative(final ADParam adParam) {
        Log.i(tag,"isReLoad  = "+reloading);
        Log.i(tag,"adParam.getId() = "+adParam.getId());
        // While a loaded ad is held, new requests wait in pendingParams until closeAd.
        if (reloading) {
            pendingParams.put(adParam.getId(), adParam);
            return;
        }
        Log.i(tag,"mbNativeAdvancedHandler==null  : "+(nativeHandler==null));
        // The handler, its container and the close button are built only once; the close
        // listener is bound again for each load, so it closes this adParam.
        if (nativeHandler == null) {
            nativeHandler = new MBNativeAdvancedHandler(SDKManager.getInstance().getCurrentActivity(), "", adParam.getCode());
            nativeHandler.setNativeViewSize(300,340);
            nativeHandler.setCloseButtonState(MBMultiStateEnum.positive);
            nativeHandler.setPlayMuteState(1);
            nativeHandler.autoLoopPlay(3);
            container = new RelativeLayout(SDKManager.getInstance().getCurrentActivity());
            // With attach set to true, the close layout is inflated into the handler's ad view
            // group and that group is returned; the close image is then pinned to its right edge.
            View adViewGroup = LayoutInflater.from(SDKManager.getInstance().getCurrentActivity()).inflate(R.layout.mtg_native_close, nativeHandler.getAdViewGroup(), true);
            closeImage = adViewGroup.findViewById(R.id.img_close);
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeImage.setLayoutParams(imageViewLayoutParams);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd(adParam);
            }
        });
        // The listener is replaced on every load, so callbacks report to the latest adParam.
        nativeHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // Holding reloading from here on means that requests made after this success are
                // queued.
                reloading = true;
                handlers.put(adParam.getId(), nativeHandler);
                Log.i(tag,"--+put adParam id " + adParam.getId());
                container.removeAllViews();
                NativeAdData nativeAd = new NativeAdData(SDKManager.getInstance().getApplication(),adParam);
                nativeAd.setRenderType("model");
                nativeAd.setRegisterListener(new NativeData.RegisterListener() {
                    @Override
                    public void registerAd(ViewGroup nativeContainer, List<View> clickViews, FrameLayout.LayoutParams requestParams) {
                        // The container is added only while it has no parent, so repeated
                        // registration does not attach it twice.
                        if (container != null && container.getParent() == null) {
                            nativeContainer.addView(container);
                        }
                    }
                });
                adParam.setNativeDataLoadSuccess(nativeAd);
                // The container was emptied above, so after this it holds only the handler's ad
                // view at full size.
                container.addView(nativeHandler.getAdViewGroup(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Log.i(tag,"onLoadSuccessed.isReady()+ "+nativeHandler.isReady());
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg) {
                // reloading stays false and the handler is kept, so the next loadNative reuses it.
                Log.i(tag, "onLoadFailed : "+ mBridgeIds.getUnitId()+"-"+errorMsg);
                adParam.setStatusLoadFail("", errorMsg);

            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                Log.i(tag, "onLogImpression"+ mBridgeIds.getUnitId());
                adParam.onADShow();
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                Log.i(tag, "onClick");
                adParam.onClicked();
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
                Log.i(tag, "onLeaveApp"+ mBridgeIds.getUnitId());
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {
                Log.i(tag, "showFullScreen"+ mBridgeIds.getUnitId());
            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
                Log.i(tag, "closeFullScreen"+ mBridgeIds.getUnitId());
            }

            @Override
            public void onClose(MBridgeIds mBridgeIds) {
                Log.i(tag, "onClose"+ mBridgeIds.getUnitId());
                // A close from the SDK closes the ad as closeAd does: released, removed from the
                // screen, and the next queued request started.
                closeAd(adParam);
            }
        });

        nativeHandler.load();
    }
    /**
     * Forwards pause and resume to the current handler; both do nothing when no handler exists.
     */
    public void pause() {
        if (nativeHandler != null) {
            Log.i(tag,"mbNativeAdvancedHandler.onPause()");
            nativeHandler.onPause();
        }
    }
    public void resume() {
        if (nativeHandler != null) {
            Log.i(tag,"mbNativeAdvancedHandler.onResume()");
            nativeHandler.onResume();
        }
    }
}
