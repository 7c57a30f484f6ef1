package com.web.ibook.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.onesignal.OneSignal;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.ui.service.NotificationOpenHandler;

/**
 * The application: keeps itself for the static accessors, starts the analytics loggers and the
 * feedback SDK, and counts the activities that are alive.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The loggers hold no analytics objects until this runs; every screen logs.
        AnalyticsTracker.getInstance(this).init();
        // Opened pushes reach the app through this handler.
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenHandler(this)).init();
        // The feedback SDK's set-up: it takes the application here. The project holds no keys for its server.
        FeedbackAPI.init(this, null, null);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
                activityCount--;
            }
        });
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public int getActivityCount() {
        return activityCount;
    }
}
