/*
 * Checks how NativeAdvancedAgent shows one native ad at a time in an app container and closes it.
 * A second request made while an ad is loaded waits, and it loads only after the first ad closes
 * by either close control. The ad is shown when the app passes its container to registerView.
 */
package app.ad.agent;

import static app.ad.agent.Screens.idleFor;
import static app.ad.agent.Screens.tap;
import static app.ad.agent.Screens.withText;
import static com.brilavan.ad.common.ADParam.EVENTStatus.CLICKED;
import static com.brilavan.ad.common.ADParam.EVENTStatus.CLOSED;
import static com.brilavan.ad.common.ADParam.EVENTStatus.NATIVELOADSUCC;
import static com.brilavan.ad.common.ADParam.EVENTStatus.SHOW;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;
import com.sdk.mintegral.msdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdvancedAgentTest {
    private final NativeAdvancedAgent agent = new NativeAdvancedAgent();
    private FrameLayout appContainer;

    /**
     * Gives each test an empty FrameLayout as the Activity's content; registerView places the ad
     * in it.
     */
    private void startWithContainer() {
        Activity activity = Screens.start("key");
        appContainer = new FrameLayout(activity);
        activity.setContentView(appContainer);
        idleFor(0);
    }

    @Test
    public void theCloseImageClosesTheAdAndLoadsTheWaitingRequest() {
        startWithContainer();
        ADParam first = new ADParam(1, "native");
        ADParam waiting = new ADParam(2, "native");
        agent.loadNative(first);
        idleFor(0);
        // Issued while the first ad is loaded; the later asserts expect it to get nothing until
        // the first ad closes.
        agent.loadNative(waiting);
        // Null click views and params are passed straight to the agent's RegisterListener; showing
        // the ad there records SHOW.
        first.getNativeData().registerView(appContainer, null, null);
        tap(appContainer, "Ad");
        // img_close is the close image that the agent puts into the container; clicking it gives
        // CLOSED and empties the container.
        appContainer.findViewById(R.id.img_close).performClick();
        assertEquals(asList(NATIVELOADSUCC, SHOW, CLICKED, CLOSED), first.getEvents());
        assertEquals(0, appContainer.getChildCount());
        idleFor(0);
        // The waiting request loads only after the close and a looper pass.
        assertEquals(asList(NATIVELOADSUCC), waiting.getEvents());
    }

    @Test
    public void theSdkCloseClosesTheAdAndLoadsTheWaitingRequest() {
        startWithContainer();
        ADParam first = new ADParam(1, "native");
        ADParam waiting = new ADParam(2, "native");
        agent.loadNative(first);
        idleFor(0);
        agent.loadNative(waiting);
        first.getNativeData().registerView(appContainer, null, null);
        // This Close is the handler's own button, a second path that must also give CLOSED and
        // free the container.
        tap(appContainer, "Close");
        assertEquals(asList(NATIVELOADSUCC, SHOW, CLOSED), first.getEvents());
        assertEquals(0, appContainer.getChildCount());
        idleFor(0);
        // The request that was waiting reuses the same container, and its close image closes it in
        // turn.
        waiting.getNativeData().registerView(appContainer, null, null);
        appContainer.findViewById(R.id.img_close).performClick();
        assertEquals(asList(NATIVELOADSUCC, SHOW, CLOSED), waiting.getEvents());
    }

    @Test
    public void closeAdClosesFromTheApp() {
        startWithContainer();
        ADParam param = new ADParam(1, "native");
        agent.loadNative(param);
        idleFor(0);
        param.getNativeData().registerView(appContainer, null, null);
        // Closing from the app must remove the ad's view as well as record CLOSED.
        agent.closeAd(param);
        assertEquals(asList(NATIVELOADSUCC, SHOW, CLOSED), param.getEvents());
        assertNull(withText(appContainer, "Ad"));
        assertEquals(0, appContainer.getChildCount());
    }
}
