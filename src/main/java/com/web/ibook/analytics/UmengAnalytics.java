/*
 * Static pass-throughs to the Umeng SDK. init configures it once with the given context, and the
 * page, lifecycle and event methods forward straight to MobclickAgent.
 */
package com.web.ibook.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.web.ibook.util.Logger;

import java.util.Map;

public class UmengAnalytics {

    private static String TAG = "d";

    /**
     * Configures the SDK for phone devices with the normal scenario type and turns on capture of
     * uncaught exceptions. It turns SDK logging off only after init has run.
     */
    public static void init(Context context) {
        Logger.debug(TAG, "");
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.setLogEnabled(false);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Returns without logging when params is null or empty, so such an event never reaches Umeng.
     */
    public static void onEventWithParams(Context context, String eventName, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        MobclickAgent.onEvent(context, eventName, params);
    }

    public static void onEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    public static void onEventWithValue(Context context, String eventName, String label) {
        MobclickAgent.onEvent(context, eventName, label);
    }

    /**
     * duration is passed to the SDK as the event's numeric value, alongside the map.
     */
    public static void onEventValue(Context context, String eventName, Map map, int duration) {
        MobclickAgent.onEventValue(context, eventName, map, duration);
    }
}
