/*
 * Fans analytics calls out to several SDK wrappers from one lazily created singleton. getInstance
 * stores the application context, and init then starts Umeng, Firebase and Facebook in that order.
 * Page and lifecycle calls reach only Umeng, while the log methods forward each event to several
 * wrappers. The Firebase wrapper's client is set only in init, so init must run before any event
 * is logged.
 */
package com.web.ibook.analytics;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.web.ibook.base.BaseApplication;

import java.util.Map;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private Context context;

    private AnalyticsTracker() {}

    /**
     * Each call replaces the stored context with the argument's application context, so a null
     * argument fails here even when the instance already exists.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if(instance == null) {
            ensureInstance();
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * The synchronized second check stops two racing first callers from creating two instances.
     */
    private static synchronized void ensureInstance() {
        if(instance == null) {
            instance = new AnalyticsTracker();
        }
    }

    private void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init() {
        UmengAnalytics.init(context);

        FirebaseLogger.init(context);

        FacebookLogger.getInstance(context).init();
    }

    public void onPageStart(String pageName) {
        UmengAnalytics.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        UmengAnalytics.onPageEnd(pageName);
    }

    public void onResume(Activity activity) {
        UmengAnalytics.onResume(activity);
    }

    public void onPause(Activity activity) {
        UmengAnalytics.onPause(activity);
    }

    /**
     * Umeng drops the event when params is null or empty, while Firebase still logs it with an
     * empty bundle.
     */
    public void logEventWithParams(String eventName, Map<String, String> params) {
        UmengAnalytics.onEventWithParams(context, eventName, params);

        FirebaseLogger.logEventWithParams(eventName, params);
    }

    public void logEventWithValue(String eventName, String value) {
        UmengAnalytics.onEventWithValue(context, eventName, value);

        FirebaseLogger.logEntryWithValue(eventName, value);
    }

    /**
     * Forwards exactly as logEventWithValue does, with the label in the value's place.
     */
    public void logEventWithLabel(String eventName, String label) {
        UmengAnalytics.onEventWithValue(context, eventName, label);

        FirebaseLogger.logEntryWithValue(eventName, label);
    }

    public void logEvent(String eventName) {
        UmengAnalytics.onEvent(context, eventName);

        FirebaseLogger.logEntry(eventName);

        // AppsFlyer receives only the event name, with no value map, and uses the application-wide
        // context rather than the stored one.
        AppsFlyerLib.getInstance().trackEvent(BaseApplication.getAppContext(), eventName, null);
    }
}
