// Stand-in of the MBridge ad SDK, not a class of the real one: what its stand-in handlers share.
package com.mbridge.msdk.out;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandInAds {
    private StandInAds() {
    }

    /**
     * Why the SDK refuses to load this unit, or null when it loads it.
     */
    public static String refusal(String unitId) {
        if (!MBridgeSDKFactory.getMBridgeSDK().isInitialized()) {
            return "SDK is not initialized";
        }
        return unitId == null || unitId.isEmpty() ? "unit id is empty" : null;
    }

    /**
     * Runs the task on the main thread after the delay, never inside the caller.
     */
    public static void later(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * A solid blue view that reads "Ad"; a tap on it is a click.
     */
    public static TextView adView(Context context, final Runnable onClick) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setOnClickListener(v -> onClick.run());
        return ad;
    }

    public static Button button(Context context, String text, final Runnable onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        return button;
    }

    /**
     * Shows an ad view over the screen with a "Close" button, which dismisses it and runs onClose.
     */
    public static Dialog showDialog(Context context, Runnable onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adView(context, onClick), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(button(context, "Close", () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
