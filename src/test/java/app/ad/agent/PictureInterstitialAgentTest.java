/*
 * Checks PictureInterstitialAgent's picture ads, each kept per ADParam. Two loads must not share
 * or overwrite one picture. A show after a spent or failed load reports OPENFAIL and CLOSED.
 */
package app.ad.agent;

import static app.ad.agent.Screens.dialog;
import static app.ad.agent.Screens.idleFor;
import static app.ad.agent.Screens.tap;
import static com.brilavan.ad.common.ADParam.EVENTStatus.CLICKED;
import static com.brilavan.ad.common.ADParam.EVENTStatus.CLOSED;
import static com.brilavan.ad.common.ADParam.EVENTStatus.LOADDATAFAIL;
import static com.brilavan.ad.common.ADParam.EVENTStatus.LOADSUCC;
import static com.brilavan.ad.common.ADParam.EVENTStatus.OPENFAIL;
import static com.brilavan.ad.common.ADParam.EVENTStatus.OPENSUCC;
import static com.brilavan.ad.common.ADParam.EVENTStatus.SHOW;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.brilavan.ad.common.ADParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureInterstitialAgentTest {
    private final PictureInterstitialAgent agent = new PictureInterstitialAgent();

    @Test
    public void twoLoadsEachShowTheirOwnPicture() {
        Screens.start("key");
        ADParam first = new ADParam(1, "picture");
        ADParam second = new ADParam(2, "picture");
        agent.loadPicture(first);
        // Both loads run before either result arrives, so each request's picture must stay with
        // its own ADParam.
        agent.loadPicture(second);
        idleFor(0);
        agent.showPicture(first);
        tap(dialog(), "Ad");
        tap(dialog(), "Close");
        agent.showPicture(second);
        tap(dialog(), "Close");
        // The first picture was spent by its earlier show, so this third show fails and closes.
        agent.showPicture(first);
        assertEquals(asList(LOADSUCC, SHOW, CLICKED, OPENSUCC, CLOSED, OPENFAIL, CLOSED), first.getEvents());
        assertEquals(asList(LOADSUCC, SHOW, OPENSUCC, CLOSED), second.getEvents());
    }

    @Test
    public void aFailedLoadFailsAndItsShowFailsAndCloses() {
        Screens.start("key");
        // An empty code is expected to make the load fail.
        ADParam param = new ADParam(1, "");
        agent.loadPicture(param);
        idleFor(0);
        agent.showPicture(param);
        assertEquals(asList(LOADDATAFAIL, OPENFAIL, CLOSED), param.getEvents());
    }
}
