/*
 * Checks SplashAgent.openSplash, which initialises the SDK, shows the splash as soon as it loads
 * and tracks events through ADParam.splashTrack. The test reads those tracked events back from the
 * log, so the order of log lines is what it asserts.
 */
package app.ad.agent;

import static app.ad.agent.Screens.idleFor;
import static app.ad.agent.Screens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.brilavan.ad.common.SDKManager;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAgentTest {

    @Test
    public void openSplashInitialisesOnceShowsAsSoonAsLoadedAndTracks() {
        SDKManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // An empty id and key leave the SDK uninitialised, so the first open starts from that
        // state.
        sdk.init(sdk.getMBConfigurationMap("", ""), activity);

        new SplashAgent().openSplash("splash", null, "key");
        idleFor(0);
        // A null app id must neither initialise the SDK nor track anything.
        assertFalse(sdk.isInitialized());
        assertEquals(asList(), tracked());

        new SplashAgent().openSplash("splash", "app", "key");
        idleFor(0);
        tap(activity.getWindow().getDecorView(), "Ad");
        // SHOW is expected before LOADSUCC, since the splash shows as soon as it loads.
        assertEquals(asList("SHOW splash", "LOADSUCC splash", "CLICKED splash"), tracked());

        // Initialised once per process: after the SDK is reset, a second open is refused.
        sdk.init(sdk.getMBConfigurationMap("", ""), activity);
        // Clears earlier lines so that tracked() sees only this open's events.
        ShadowLog.clear();
        new SplashAgent().openSplash("other", "app", "key");
        idleFor(0);
        assertEquals(asList("LOADDATAFAIL other"), tracked());
    }

    private static List<String> tracked() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADParam")) {
            // Only lines for platform "mobvista" count. Stripping the prefix leaves "EVENT
            // splashId", such as "SHOW splash".
            if (item.msg.startsWith("splashTrack mobvista ")) {
                events.add(item.msg.substring("splashTrack mobvista ".length()));
            }
        }
        return events;
    }
}
