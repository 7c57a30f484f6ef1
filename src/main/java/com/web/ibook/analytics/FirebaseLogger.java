/*
 * Static helpers that copy event data into a Bundle and log it through one shared
 * FirebaseAnalytics client, which init must set before any other method is called.
 */
package com.web.ibook.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FirebaseLogger {

    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Entries with an empty key or value are skipped, so {"a":"1","b":""} yields a bundle holding
     * only a. A null or empty map still logs the event, with no parameters.
     */
    public static void logEventWithParams(String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        if(params != null && !params.isEmpty()) {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                if(entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logEvent(String eventName) {
        firebaseAnalytics.logEvent(eventName, new Bundle());
    }

    /**
     * The name serves as both the event name and the value of the entry_point parameter.
     */
    public static void logEntry(String entryPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("entry_point", entryPoint);
        firebaseAnalytics.logEvent(entryPoint, bundle);
    }

    /**
     * Here entry_point holds value rather than the event name.
     */
    public static void logEntryWithValue(String entryPoint, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("entry_point", value);
        firebaseAnalytics.logEvent(entryPoint, bundle);
    }

    public static void logPageEvent(String eventName, int pages, String bookName) {
        Bundle bundle = new Bundle();
        bundle.putInt("pages", pages);
        bundle.putString("book_name", bookName);
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
