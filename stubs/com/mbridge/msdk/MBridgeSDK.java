// Stand-in of the MBridge ad SDK, which no registry here serves: only what this library calls.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialised by an app id and key that are both non-empty; until then its handlers refuse loads.
 */
public class MBridgeSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";
    private boolean initialized;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
        init(map, context, null);
    }

    public void init(Map<String, String> map, Context context, SDKInitStatusListener listener) {
        initialized = isSet(map.get(APP_ID)) && isSet(map.get(APP_KEY));
        if (listener == null) {
            return;
        }
        if (initialized) {
            listener.onInitSuccess();
        } else {
            listener.onInitFail("app id or app key is empty");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    private static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }
}
