// Stand-in for the Umeng analytics SDK (com.umeng; it reports to Umeng's server, not here): MobclickAgent.
// Events go to the log (tag MobclickAgent) instead of the server.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    /**
     * Ignores its arguments here; Umeng's SDK sets its statistics scenario from them.
     */
    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /**
     * Does nothing here; in Umeng's SDK it turns its capture of uncaught crashes on or off.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        Log.d(TAG, eventId + " " + map + " " + du);
    }
}
