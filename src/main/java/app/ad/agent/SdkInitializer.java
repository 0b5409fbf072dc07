/*
 * Initializes the ad SDK at most once, from an app id and key, using a static flag that is cleared
 * after the first init call.
 */
package app.ad.agent;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.brilavan.ad.common.SDKManager;

import java.util.Map;

public class SdkInitializer {

    // true until the SDK has been initialized once
    private static boolean initPending = true;

    /**
     * Later calls return at once, even with a different id or key.
     */
    public static void init(String appId, String appKey) {
        if (!initPending) { //调用过sdk初始化。
            return;
        }

        MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> sdkMap = mBridgeSDK.getMBConfigurationMap(appId,appKey);
        mBridgeSDK.init(sdkMap, SDKManager.getInstance().getApplication());
        initPending = false;
    }
}
