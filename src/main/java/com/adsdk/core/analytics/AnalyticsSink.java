package com.adsdk.core.analytics;

import android.content.Context;

import java.util.Map;

public interface AnalyticsSink {
    void logUserEvent(Context context, String category, String action, String label);
    void logUserEventWithParams(Context context, String category, String action, String label, Map<String, String> params);
    void logValue(Context context, String category, String action, int value);
    void logEvent(Context context, String category, String action, String label);
    void logEventWithCount(Context context, String category, String action, String label, int count);
    void logEventWithParams(Context context, String category, String action, String label, Map<String, String> params);
    void logScreen(Context context, String category, String action, String label);
    void logScreenWithParams(Context context, String category, String action, String label, Map<String, String> params);
    void logAdEvent(Context context, String category, String action, String label, Map<String, String> params);
    void logPurchase(Context context, String category, String action, String label, Map<String, String> params);
    void logSessionEvent(Context context, String category, String action, String label, Map<String, String> params);
}
