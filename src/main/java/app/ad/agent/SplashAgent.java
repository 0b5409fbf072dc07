/*
 * Shows splash ads in a full-screen FrameLayout added over the current Activity, reporting events
 * to an ADParam or, when there is no param, to ADParam.splashTrack with the stored splashId.
 * openSplash initializes the SDK if needed, preloads a splash and shows it as soon as it loads;
 * MediaAdAgent.showSplash calls showSplashHandler with a param instead. The static splashShowing
 * flag is set when a display starts and cleared on dismiss or show failure.
 */
package app.ad.agent;

import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.ui.UIConmentUtil;

public class SplashAgent {
    /**
     * Last id passed to openSplash; it is static, so a later openSplash changes the id that an
     * earlier splash's callbacks track.
     */
    private static String splashId;
    /**
     * Shared by all splashes: set when a display starts, cleared on dismiss or show failure.
     */
    public static boolean splashShowing;
    /**
     * The container is built on the application context and added over the current Activity's
     * content before show, so a foreground Activity is required.
     */
    public static void showSplashHandler(final MBSplashHandler currentHandler,final ADParam adParam) {
        splashShowing = true;
        final FrameLayout splashContainer = new FrameLayout(SDKManager.getInstance().getApplication());
        SDKManager.getInstance().getCurrentActivity().addContentView(splashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentHandler.setSplashShowListener(new MBSplashShowListener() {
            //开屏广告图片点击时回调
            @Override
            public void onAdClicked(MBridgeIds unitId) {
                Log.i("MVSplash","Splash clicked");
                if (adParam != null) {
                    adParam.onClicked();
                } else {
                    ADParam.splashTrack("mobvista", ADParam.EVENTStatus.CLICKED, splashId);
                }

            }

            //开屏广告关闭时回调
            @Override
            public void onDismiss(MBridgeIds unitId, int type) {
                Log.i("MVSplash","Splash dismiss,i="+type);
                if (adParam != null) {
                    // The flag is static, so once a show failure has cleared it, a later dismiss
                    // reports only closed, not openSuccess.
                    if (splashShowing) {
                        adParam.openSuccess();
                    }
                    adParam.setStatusClosed();
                }
                splashShowing = false;
                UIConmentUtil.removeView(splashContainer);
            }

            //开屏广告成功显示后调用
            @Override
            public void onShowSuccessed(MBridgeIds unitId) {
                Log.i("MVSplash","Splash showed");
                if (adParam != null) {
                    adParam.onADShow();
                } else {
                    ADParam.splashTrack("mobvista", ADParam.EVENTStatus.SHOW, splashId);
                }

            }

            //开屏广告显示失败后回调
            @Override
            public void onShowFailed(MBridgeIds unitId, String msg) {
                Log.i("MVSplash","Splash open failed,errorMsg="+msg);
                // A show failure does not close the param here; the container is removed below.
                if (adParam != null) {
                    adParam.openFail("", msg);
                } else {
                    ADParam.splashTrack("mobvista", ADParam.EVENTStatus.LOADDATAFAIL, splashId);
                }
                UIConmentUtil.removeView(splashContainer);
                splashShowing = false;

            }

            //开屏广告倒计时剩余时间回调
            @Override
            public void onAdTick(MBridgeIds unitId, long leftTime) {
                Log.i("MVSplash","Splash onAdTick,i="+leftTime);
            }
        });
        currentHandler.show(splashContainer);
    }

    /**
     * Returns silently if any argument is null; the SDK is initialized through SdkInitializer only
     * if that has not already happened.
     */
    public void openSplash(final String id, final String appId, final String appKey) {
        Log.i("MVSplash","openSplash - id = " + id + " appId = "+appId);
        if (appId==null || id==null || appKey==null) {
            return;
        }
        splashId = id;
        SdkInitializer.init(appId,appKey);
        final MBSplashHandler splashHandler = new MBSplashHandler("", id, true, 5);
        int orientation = SDKManager.getInstance().getApplication().getResources().getConfiguration().orientation;
        if( orientation==Configuration.ORIENTATION_LANDSCAPE){
            splashHandler.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds unitId, int reqType) {
                Log.i("MVSplash","Splash load success");
                // Shown as soon as it loads and with no param, so its events go to splashTrack
                // under splashId.
                showSplashHandler(splashHandler,null);
                ADParam.splashTrack("mobvista", ADParam.EVENTStatus.LOADSUCC, splashId);
            }

            @Override
            public void onLoadFailed(MBridgeIds unitId, String msg, int reqType) {
                Log.i("MVSplash","Splash load fail,errorMsg="+msg+",errorCode="+reqType);
                // Uses the id argument, which differs from splashId if another openSplash has run
                // since.
                ADParam.splashTrack("mobvista", ADParam.EVENTStatus.LOADDATAFAIL, id);
            }
        });
        splashHandler.preLoad();

    }
}
