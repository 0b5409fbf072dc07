/*
 * Drives MediaAdAgent's reward video, interstitial video and splash through load, show, tap and
 * close, and checks the ordered events on each ADParam. Time is advanced on the main looper by the
 * download and video durations that StandInVideoAd exposes. Each test starts with Screens.start,
 * whose key decides whether the SDK is initialised.
 */
package app.ad.agent;

import static app.ad.agent.Screens.dialog;
import static app.ad.agent.Screens.idleFor;
import static app.ad.agent.Screens.tap;
import static com.brilavan.ad.common.ADParam.EVENTStatus.CLICKED;
import static com.brilavan.ad.common.ADParam.EVENTStatus.CLOSED;
import static com.brilavan.ad.common.ADParam.EVENTStatus.DATALOADED;
import static com.brilavan.ad.common.ADParam.EVENTStatus.LOADDATAFAIL;
import static com.brilavan.ad.common.ADParam.EVENTStatus.LOADSUCC;
import static com.brilavan.ad.common.ADParam.EVENTStatus.OPENFAIL;
import static com.brilavan.ad.common.ADParam.EVENTStatus.OPENSUCC;
import static com.brilavan.ad.common.ADParam.EVENTStatus.REWARD;
import static com.brilavan.ad.common.ADParam.EVENTStatus.SHOW;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.brilavan.ad.common.ADParam;
import com.mbridge.msdk.out.StandInVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaAdAgentTest {
    private final MediaAdAgent agent = new MediaAdAgent();

    @Test
    public void loadsSucceedOnceTheSdkIsInitialised() {
        Screens.start("key");
        ADParam param = new ADParam(1, "unit");
        agent.loadRewardVideo(param);
        idleFor(StandInVideoAd.DOWNLOAD_MILLIS);
        // Shows that DATALOADED arrives at once and LOADSUCC only after the download time has
        // passed.
        assertEquals(asList(DATALOADED, LOADSUCC), param.getEvents());
    }

    @Test
    public void aLoadAfterAnInitWithAnEmptyKeyFails() {
        // An empty key leaves the SDK uninitialised, so the load fails without any DATALOADED and
        // keeps the SDK's message.
        Screens.start("");
        ADParam param = new ADParam(1, "unit");
        agent.loadInterstitial(param);
        idleFor(StandInVideoAd.DOWNLOAD_MILLIS);
        assertEquals(asList(LOADDATAFAIL), param.getEvents());
        assertEquals("SDK is not initialized", param.getMessage());
    }

    @Test
    public void interstitialVideoShowsIsClickedAndCloses() {
        Screens.start("key");
        ADParam param = new ADParam(1, "unit");
        agent.loadInterstitial(param);
        idleFor(StandInVideoAd.DOWNLOAD_MILLIS);
        agent.showInterstitial(param);
        // Tapping Ad gives CLICKED. OPENSUCC is expected only when the dialog closes, just before
        // CLOSED, not when it shows.
        tap(dialog(), "Ad");
        tap(dialog(), "Close");
        assertEquals(asList(DATALOADED, LOADSUCC, SHOW, CLICKED, OPENSUCC, CLOSED), param.getEvents());
    }

    @Test
    public void interstitialShownBeforeItsVideoLoadedFailsAndCloses() {
        Screens.start("key");
        ADParam param = new ADParam(1, "unit");
        agent.loadInterstitial(param);
        // Idling for 0 ms runs only what is due now, so DATALOADED arrives but LOADSUCC does not,
        // and the show that follows must fail.
        idleFor(0);
        agent.showInterstitial(param);
        // A failed show still reports CLOSED after OPENFAIL, so the app sees every request end.
        assertEquals(asList(DATALOADED, OPENFAIL, CLOSED), param.getEvents());
    }

    @Test
    public void rewardVideoWatchedToTheEndRewardsAndSucceeds() {
        ADParam param = shownRewardVideo();
        // Watching the whole video time before closing is what produces REWARD ahead of OPENSUCC.
        idleFor(StandInVideoAd.VIDEO_MILLIS);
        tap(dialog(), "Close");
        assertEquals(asList(DATALOADED, LOADSUCC, SHOW, REWARD, OPENSUCC, CLOSED), param.getEvents());
    }

    @Test
    public void rewardVideoClosedEarlyFailsWithoutReward() {
        ADParam param = shownRewardVideo();
        tap(dialog(), "Close");
        // Idling after the early close checks that no reward arrives late for the video that was
        // cut short.
        idleFor(StandInVideoAd.VIDEO_MILLIS);
        assertEquals(asList(DATALOADED, LOADSUCC, SHOW, OPENFAIL, CLOSED), param.getEvents());
        assertEquals("video is not complete", param.getMessage());
    }

    private ADParam shownRewardVideo() {
        Screens.start("key");
        ADParam param = new ADParam(1, "unit");
        agent.loadRewardVideo(param);
        idleFor(StandInVideoAd.DOWNLOAD_MILLIS);
        agent.showRewardVideo(param);
        return param;
    }

    @Test
    public void rewardVideoNotReadyFailsAndCloses() {
        Screens.start("key");
        ADParam param = new ADParam(1, "unit");
        agent.loadRewardVideo(param);
        idleFor(0);
        agent.showRewardVideo(param);
        assertEquals(asList(DATALOADED, OPENFAIL, CLOSED), param.getEvents());
    }

    /**
     * Splash events carry no DATALOADED, unlike the video ads: only LOADSUCC, SHOW, CLICKED,
     * OPENSUCC and CLOSED.
     */
    @Test
    public void splashShowsOverTheActivityUntilDismissed() {
        Activity activity = Screens.start("key");
        ViewGroup content = activity.findViewById(android.R.id.content);
        ADParam param = new ADParam(1, "splash");
        agent.showSplash(param);
        // Showing a splash that was never loaded must record nothing at all, not even a failure.
        assertTrue(param.getEvents().isEmpty());

        agent.loadSplash(param);
        idleFor(0);
        agent.showSplash(param);
        // The splash view is the content's first child and fills its height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getChildAt(0).getLayoutParams().height);
        tap(content, "Ad");
        tap(content, "Skip");
        assertEquals(asList(LOADSUCC, SHOW, CLICKED, OPENSUCC, CLOSED), param.getEvents());
        // Skip must remove the splash view, leaving the content empty again.
        assertEquals(0, content.getChildCount());
    }
}
