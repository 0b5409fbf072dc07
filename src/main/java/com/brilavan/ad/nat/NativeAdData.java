package com.brilavan.ad.nat;

import android.content.Context;

import com.brilavan.ad.common.ADParam;

/**
 * The native ad that an agent hands to its ADParam.
 */
public class NativeAdData extends NativeData {
    private final Context context;
    private final ADParam adParam;
    /**
     * Null until the agent calls setRenderType.
     */
    private String renderType;

    /**
     * Built with the ADParam it belongs to.
     */
    public NativeAdData(Context context, ADParam adParam) {
        this.context = context;
        this.adParam = adParam;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }
}
