package com.brilavan.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A loaded native ad. The app shows it with registerView, which hands its container to the
 * agent's RegisterListener.
 */
public class NativeData {
    public interface RegisterListener {
        void registerAd(ViewGroup nativeContainer, List<View> clickViews, FrameLayout.LayoutParams requestParams);
    }

    private RegisterListener registerListener;

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * setRegisterListener must come first: with no listener this throws a NullPointerException.
     * clickViews and params pass through untouched, even null.
     */
    public void registerView(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params) {
        registerListener.registerAd(container, clickViews, params);
    }
}
