/*
 * Loads and shows interstitial video, rewarded video and splash ads through the ad SDK, and
 * reports each ad's lifecycle to its ADParam. Each load method builds a new SDK handler, attaches
 * a listener and starts loading; the handler is stored under the param's id only after a load
 * callback succeeds, and the matching show method looks it up by that id. Show methods record the
 * param in currentInterstitialParam or currentRewardParam, so most callbacks after a show report
 * to the param last shown rather than the one that loaded. An interstitial or rewarded show
 * without a ready handler fails and closes the param at once; a splash show without a handler does
 * nothing.
 */
package app.ad.agent;

import android.content.res.Configuration;
import android.util.Log;
import android.util.SparseArray;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.SDKManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频和插屏视频广告agent
 */
public class MediaAdAgent {
    /**
     * Set false once a rewarded video finishes downloading, and back to true on a rewarded video
     * load failure, show failure, close, or a show with no ready handler.
     */
    private boolean canLoadVideo = true;
    //splash
    private SparseArray<MBSplashHandler> splashHandlers = new SparseArray<MBSplashHandler>();
    // Interstitial Video
    private SparseArray<MBInterstitialVideoHandler> interstitialHandlers = new SparseArray<MBInterstitialVideoHandler>();
    /**
     * Shown flags per param id: showInterstitial puts false, onAdShow puts true, and onAdClose
     * reads then removes the entry, so openSuccess is reported only for an ad that actually
     * appeared.
     */
    private SparseArray<Boolean> interstitialShown = new SparseArray<Boolean>();
    /**
     * Param of the latest showInterstitial call; the interstitial show, click, end card and close
     * callbacks report to it rather than to the param that loaded, so it must be set before any of
     * those callbacks arrive.
     */
    private ADParam currentInterstitialParam;
    /**
     * Cleared when an interstitial's data arrives and set again after a video load failure, show
     * failure or close.
     */
    private boolean interstitialIdle;
    /**
     * Interstitial params by unit code, added on each load and removed when that load's video
     * fails; a later load with the same code replaces the entry.
     */
    private HashMap<String, ADParam> interstitialParams = new HashMap<String, ADParam>();
    private boolean interstitialLoading;
    /**
     * True from the start of loadRewardVideo until its data arrives or its video fails to load.
     */
    private boolean isLoadingVideo = false;
    /**
     * Rewarded handlers by param id, stored as soon as ad data arrives and before the video is
     * downloaded; the isReady check in showRewardVideo covers that gap.
     */
    private SparseArray<MBRewardVideoHandler> rewardHandlers = new SparseArray<MBRewardVideoHandler>();
    /**
     * Param of the latest showRewardVideo call; show, click, complete and close callbacks report
     * to it, while onEndcardShow uses the param that loaded.
     */
    private ADParam currentRewardParam;
    private HashMap<String, ADParam> rewardParams = new HashMap<String, ADParam>();

    public void preloadAd(ADParam adParam) {

    }

    /**
     * Builds the SDK configuration map from the app id and key and initializes the SDK on the
     * application context; both status callbacks are empty, so callers learn nothing of the
     * result.
     */
    public void initSdk(ADSourceParam param) {
        MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> map = mBridgeSDK.getMBConfigurationMap(param.getAppId(), param.getAppKey());
        //调试模式下使用，正式版请关闭debug模式
        MBridgeConstans.DEBUG = true;
        mBridgeSDK.init(map, SDKManager.getInstance().getApplication(), new SDKInitStatusListener() {
            @Override
            public void onInitFail(String errorMsg) {
                //SDK 初始化失败的回调
            }

            @Override
            public void onInitSuccess() {
                //SDK 初始化成功的回调
            }
        });

    }

    public void unloadAd(ADParam adParam) {

    }

    /**
     * Each call makes a new handler for the param's unit code with an empty placement id; the SDK
     * reports data loaded first and video downloaded second, and only the second stores the
     * handler under adParam.getId(), where showInterstitial looks for it.
     */
    public void loadInterstitial(final ADParam adParam) {
        Log.d("MVAgent", "loadIntersitial" + adParam.getCode());
        interstitialParams.put(adParam.getCode(), adParam);
        final MBInterstitialVideoHandler interstitialVideoHandler = new MBInterstitialVideoHandler(SDKManager.getInstance().getApplication(), "", adParam.getCode());
        interstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            // Ad data has arrived but the video is still downloading, so the param gets
            // onDataLoaded rather than load success.
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                Log.w("MVAgent", "Plaque ad loads successfully, but not ready to be displayed,need to wait download video");
                interstitialIdle = false;
                interstitialLoading = false;
                adParam.onDataLoaded();
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                Log.w("MVAgent", "Plaque load intersitialad  video Success.id=" + adParam.getId());
                adParam.setStatusLoadSuccess();
                interstitialHandlers.put(adParam.getId(), interstitialVideoHandler);
            }

            // The handler is never stored for this id, so a later showInterstitial reports it as
            // not ready.
            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errMsg) {
                Log.e("MVAgent", "Plaque load intersitialad fail. errorMsg:" + errMsg + ".id=" + adParam.getId());
                adParam.setStatusLoadFail("", errMsg);
                interstitialIdle = true;
                interstitialLoading = false;
                interstitialParams.remove(adParam.getCode());
            }

            // Marks the current id as shown so that onAdClose counts this showing as a success.
            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                Log.i("MVAgent", "plaque AdShow");
                currentInterstitialParam.onADShow();
                interstitialShown.put(currentInterstitialParam.getId(), true);
            }

            // Reports the failure and closes the param here; its shown flag stays false.
            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String errMsg) {
                Log.e("MVAgent", "Plaque on intersitialad show Fail.errorMsg:" + errMsg + ".id=" + currentInterstitialParam.getId());
                currentInterstitialParam.openFail("", errMsg);
                currentInterstitialParam.setStatusClosed();
                interstitialIdle = true;
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                currentInterstitialParam.onClicked();
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                Log.i("MVAgent", "Plaque onVideoAdClicked,s=" + mBridgeIds.getUnitId());
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                Log.i("MVAgent", "Plaque onVideoAdClicked,s=" + mBridgeIds.getUnitId() + ",s1=" + mBridgeIds.getPlacementId() + ".id=" + currentInterstitialParam.getId());
            }

            // Example: showInterstitial puts false and the SDK closes without onAdShow, so only
            // setStatusClosed is reported; after onAdShow the same close also reports openSuccess.
            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // An id with no entry counts as not shown.
                if (interstitialShown.get(currentInterstitialParam.getId(), false)) {
                    currentInterstitialParam.openSuccess();
                }
                interstitialShown.remove(currentInterstitialParam.getId());
                currentInterstitialParam.setStatusClosed();
                interstitialIdle = true;
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            }

        });
        // Loading is asynchronous; results arrive only through the listener above.
        interstitialVideoHandler.load();
    }

    /**
     * Preloads a splash for the param's unit code and, on success, stores the handler under the
     * param's id for showSplash; orientation is read once here, so a later rotation does not
     * change it.
     */
    public void loadSplash(final ADParam adParam) {
        final MBSplashHandler splashHandler = new MBSplashHandler("", adParam.getCode(), true, 5);
        int orientation = SDKManager.getInstance().getApplication().getResources().getConfiguration().orientation;
        if( orientation==Configuration.ORIENTATION_LANDSCAPE){
            // Only landscape is passed; no call is made in portrait. The 5 passed to the
            // constructor is the same value openSplash uses.
            splashHandler.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds unitId, int reqType) {
                Log.i("MVAgent", "Splash load success");
                adParam.setStatusLoadSuccess();
                splashHandlers.put(adParam.getId(), splashHandler);
            }

            @Override
            public void onLoadFailed(MBridgeIds unitId, String msg, int reqType) {
                Log.i("MVAgent", "Splash load fail,errorMsg=" + msg + ",errorCode=" + reqType);
                // The request type becomes the error code text, e.g. 2 is passed as "2".
                adParam.setStatusLoadFail(reqType + "", msg);
            }
        });
        splashHandler.preLoad();
    }

    /**
     * Records the param by code, marks loading and starts a new handler; unlike interstitials, the
     * handler is stored when data arrives, while load success waits for the video download.
     */
    public void loadRewardVideo(final ADParam adParam) {
        rewardParams.put(adParam.getCode(), adParam);
        Log.i("MVAgent", "canVideoLoad = "+canLoadVideo+"----isLoadVideoing"+isLoadingVideo);
        Log.i("MVAgent", "开始加载"+adParam.getCode());
        isLoadingVideo = true;
        final MBRewardVideoHandler rewardVideoHandler = new MBRewardVideoHandler(SDKManager.getInstance().getApplication(), "", adParam.getCode());
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                adParam.onDataLoaded();
                isLoadingVideo = false;
                rewardHandlers.put(adParam.getId(), rewardVideoHandler);
                Log.w("MVAgent", "Video ad loads successfully, but not ready to be displayed,need to wait download video");
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                Log.w("MVAgent", "Video load success,id=" + adParam.getId());
                adParam.setStatusLoadSuccess();
                canLoadVideo = false;
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errMsg) {
                Log.e("MVAgent", "Video load fail. errorMsg:" + errMsg + ",id=" + adParam.getId());
                adParam.setStatusLoadFail("", errMsg);
                canLoadVideo = true;
                isLoadingVideo =  false;
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                Log.i("MVAgent", "Video onAdVideoShow,id=" + currentRewardParam.getId());
                currentRewardParam.onADShow();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String errMsg) {
                Log.e("MVAgent", "Video Show Fail.errorMsg:" + errMsg + ",id=" + currentRewardParam.getId());
                currentRewardParam.openFail("", errMsg);
                currentRewardParam.setStatusClosed();
                canLoadVideo = true;
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                Log.i("MVAgent", "Video Clicked,id=" + currentRewardParam.getId());
                if (currentRewardParam != null) {
                    currentRewardParam.onClicked();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                Log.i("MVAgent", "Video Complete,,id=" + currentRewardParam.getId());
            }

            // The reward goes to the param that loaded as soon as the end card appears, whatever
            // the close outcome below.
            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                adParam.onADReward();
            }

            // Example: the user closes halfway, isCompleteView is false, so the current param gets
            // openFail "video is not complete" and is then closed; canLoadVideo resets either way.
            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                Log.i("MVAgent", "Video Close.RewardName:" + rewardInfo.getRewardName() + " RewardAmout:" + rewardInfo.getRewardAmount() + " isCompleteView:" + rewardInfo.isCompleteView() + ",id=" + currentRewardParam.getId());
                if (currentRewardParam != null) {
                    if (rewardInfo.isCompleteView()) {
                        currentRewardParam.openSuccess();
                    } else {
                        currentRewardParam.openFail("", "video is not complete");
                    }
                    currentRewardParam.setStatusClosed();
                }

                canLoadVideo = true;
            }
        });
        rewardVideoHandler.load();
    }

    /**
     * The current param and a false shown flag are set before show, so callbacks have a target and
     * the close can tell whether the ad appeared.
     */
    public void showInterstitial(ADParam adParam) {
        currentInterstitialParam = adParam;
        interstitialShown.put(adParam.getId(), false);
        MBInterstitialVideoHandler handler = interstitialHandlers.get(adParam.getId());
        Log.i("MVAgent", "准备"+ (handler != null && handler.isReady()));
        // A missing handler (load unfinished or failed), or one not ready, fails and closes the
        // param at once without calling the SDK.
        if (handler != null && handler.isReady()) {
            Log.i("MVAgent", "最终播放"+adParam.getCode());
            handler.show();
        } else {
            adParam.openFail("", "Interstital video is not ready");
            adParam.setStatusClosed();
        }
    }

    /**
     * Hands display to SplashAgent with this param; with no splash loaded for the id, nothing is
     * reported.
     */
    public void showSplash(ADParam adParam) {
        MBSplashHandler splashHandler = splashHandlers.get(adParam.getId());
        if (splashHandler != null) {
            SplashAgent.showSplashHandler(splashHandler, adParam);
        }
    }

    public void showRewardVideo(ADParam adParam) {
        // Set before the lookup so that show callbacks report to this param.
        currentRewardParam = adParam;
        MBRewardVideoHandler handler = rewardHandlers.get(adParam.getId());
        Log.d("MVAgent", "open Video!" + (handler != null && handler.isReady()));
        if (handler != null && handler.isReady()) {
            Log.d("MVAgent", "openVideo is ready!");
            Log.i("MVAgent", "最终播放"+adParam.getCode());
            handler.show("1");
        } else {
            canLoadVideo = true;
            adParam.openFail("", "openVideo not ready or video is null!");
            adParam.setStatusClosed();
            Log.d("MVAgent", "openVideo not ready!");
        }
    }

}
