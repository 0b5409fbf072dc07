/*
 * Keeps process-wide references for the ad framework in one eagerly created instance. init stores
 * the Application and registers lifecycle callbacks, so each Activity that resumes becomes the
 * current one. Agents read both through the getters, so init must run before any Activity resumes;
 * otherwise getCurrentActivity stays null.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's entry point to the ad framework: it keeps the Application and the Activity last
 * resumed, on which the agents build and show their ads.
 */
public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    private Application application;
    private Activity currentActivity;

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * Each call registers a further set of callbacks on the Application, and every set writes the
     * same field.
     */
    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only a resume updates this field; nothing clears it on pause or destroy, so it
                // keeps the last resumed Activity until another one resumes.
                currentActivity = activity;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
