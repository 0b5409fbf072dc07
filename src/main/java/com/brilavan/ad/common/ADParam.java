/*
 * Records what happens to one ad request, named by an id and a code. Each status method logs the
 * event under the ADParam tag and appends it to one ordered list. The two failure methods also
 * keep their message, and the native success keeps the loaded data. Tests read the list through
 * getEvents to check the exact order of callbacks that an agent produced.
 */
package com.brilavan.ad.common;

import android.util.Log;

import com.brilavan.ad.nat.NativeAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request of the app. The agents report each event of it here; it logs them and keeps
 * them in order for the app.
 */
public class ADParam {
    private static final String tag = "ADParam";

    public enum EVENTStatus {
        DATALOADED, LOADSUCC, LOADDATAFAIL, NATIVELOADSUCC, SHOW, CLICKED, REWARD, OPENSUCC, OPENFAIL, CLOSED
    }

    private final int id;
    private final String code;
    /**
     * Duplicates are kept in call order, so two closes of one request give two CLOSED entries.
     */
    private final List<EVENTStatus> events = new ArrayList<EVENTStatus>();
    /**
     * Holds the message of the latest load or open failure; a later failure replaces an earlier
     * one, and success events leave it unchanged.
     */
    private String message;
    private NativeAdData nativeData;

    public ADParam(int id, String code) {
        this.id = id;
        this.code = code;
    }

    /**
     * Logs a cold-start splash's event; the framework's tracking server is not part of this
     * library.
     */
    public static void splashTrack(String platform, EVENTStatus event, String splashId) {
        // The line is "splashTrack", then platform, event and splash id separated by spaces;
        // SplashAgentTest matches on this prefix and strips it.
        Log.i(tag, "splashTrack " + platform + " " + event + " " + splashId);
    }

    /**
     * Every status method passes through here, so the log and the list always see events in the
     * same order.
     */
    private void event(EVENTStatus event) {
        Log.i(tag, "id=" + id + " code=" + code + " " + event);
        events.add(event);
    }

    public void onDataLoaded() {
        event(EVENTStatus.DATALOADED);
    }

    public void setStatusLoadSuccess() {
        event(EVENTStatus.LOADSUCC);
    }

    public void setStatusLoadFail(String errorCode, String msg) {
        message = msg;
        event(EVENTStatus.LOADDATAFAIL);
    }

    public void setNativeDataLoadSuccess(NativeAdData data) {
        nativeData = data;
        event(EVENTStatus.NATIVELOADSUCC);
    }

    public void onADShow() {
        event(EVENTStatus.SHOW);
    }

    public void onClicked() {
        event(EVENTStatus.CLICKED);
    }

    public void onADReward() {
        event(EVENTStatus.REWARD);
    }

    public void openSuccess() {
        event(EVENTStatus.OPENSUCC);
    }

    public void openFail(String errorCode, String msg) {
        message = msg;
        event(EVENTStatus.OPENFAIL);
    }

    public void setStatusClosed() {
        event(EVENTStatus.CLOSED);
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the live list rather than a copy, so events added after this call appear in it.
     */
    public List<EVENTStatus> getEvents() {
        return events;
    }

    public String getMessage() {
        return message;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }
}
