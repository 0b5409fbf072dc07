/*
 * Brings the app up the way the ad framework expects and acts as its user would. start sets up
 * SDKManager, a resumed Activity and the SDK, in that order. The other helpers move the main
 * looper's clock and find views by their text to click them.
 */
package app.ad.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.SDKManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as it starts the ad framework, and taps what the ads show as its user would.
 */
final class Screens {
    private Screens() {
    }

    /** SDKManager's init, a resumed Activity and the SDK initialised with this key. */
    static Activity start(String appKey) {
        // Must run before the Activity is set up, or the lifecycle callback would miss its resume
        // and getCurrentActivity would stay null.
        SDKManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Uses app id "app". An empty key leaves the SDK uninitialised, which the tests use to
        // make loads fail.
        new MediaAdAgent().initSdk(new ADSourceParam("app", appKey));
        return activity;
    }

    static void idleFor(long millis) {
        // Runs every main-looper task due within this many milliseconds; 0 runs only tasks that
        // are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static View dialog() {
        // The dialog shown most recently, so a test must tap it before a newer dialog replaces it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A depth-first search over children in index order; it returns the first match or null.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        // A text that no view shows gives null here and so a NullPointerException.
        withText(root, text).performClick();
    }
}
