/*
 * Forwards one analytics event to up to four separately loaded analytics targets, whose class and
 * method names come from StringResolver.decode and are looked up at run time, so events still go
 * out when a target library is absent. logEventWithParams runs the four senders in a fixed order.
 * Each sender copies the non-empty params into its own Bundle or HashMap, adds the value or the
 * event name, and invokes its target. Any exception or error is logged at dev-verbose level and
 * swallowed. Only one target keeps state: its receiver is cached in a static field after the first
 * successful lookup.
 */
package com.adsdk.core.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ads.log.LogUtil;
import com.appub.ads.util.StringResolver;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsBridge {
    /**
     * Set only by initSdkInstance and read only by sendEventToInstance; it is the one piece of
     * state this class keeps between calls.
     */
    private static Object sdkInstance;

    // Obtains the SDK instance reflectively once and caches it
    private static void initSdkInstance(Context context) {
        // A failed lookup leaves the field null, so every later event repeats the lookup instead
        // of giving up after the first failure.
        if (sdkInstance != null) {
            return;
        }
        String error = null;
        try {
            sdkInstance = Class.forName(StringResolver.decode(""))
                    .getMethod(StringResolver.decode(""), Context.class).invoke(null, context);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            // Catching Error as well as Exception keeps linkage errors, such as a class that
            // cannot be loaded, inside this method; every failure ends as one verbose log line.
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode("") + error);
        }
    }

    private static void sendEventToInstance(Context context, String value, String eventName, Map<String, String> params) {
        initSdkInstance(context);
        if (sdkInstance == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // A non-empty value goes under the decoded key, otherwise the event name does, so the
        // Bundle always has that key; with value "" and eventName "click" the key holds "click".
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(StringResolver.decode(""), value);
        } else {
            bundle.putString(StringResolver.decode(""), eventName);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null or empty key or value are dropped, and a param whose key
                // equals the decoded key overwrites the entry put above; params {a:"1", b:""} add
                // only a="1".
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            Class.forName(StringResolver.decode(""))
                    .getMethod(StringResolver.decode(""), String.class, Bundle.class).invoke(sdkInstance, eventName, bundle);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode("") + error);
        }
    }

    private static void sendInstanceMapEvent(Context context, String value, String eventName, Map<String, String> params) {
        HashMap eventParams = new HashMap();
        // Unlike the other three senders, an empty value adds nothing here, so this map may hold
        // only the params, or nothing at all.
        if (!TextUtils.isEmpty(value)) {
            eventParams.put(StringResolver.decode(""), value);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    eventParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            Class<?> clazz = Class.forName(StringResolver.decode(""));
            // A no-argument static accessor supplies the receiver; it is looked up and invoked
            // again on every event rather than cached.
            Object instance = clazz.getMethod(StringResolver.decode("")).invoke(null);
            clazz.getMethod(StringResolver.decode(""), Context.class, String.class, Map.class)
                    .invoke(instance, context, eventName, eventParams);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode("") + error);
        }
    }

    private static void sendBundleEvent(Context context, String value, String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(StringResolver.decode(""), value);
        } else {
            bundle.putString(StringResolver.decode(""), eventName);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            Class<?> clazz = Class.forName(StringResolver.decode(""));
            // Here the receiver comes from a static factory that takes the Context, also looked up
            // and invoked for each event.
            Object instance = clazz.getMethod(StringResolver.decode(""), Context.class).invoke(null, context);
            clazz.getMethod(StringResolver.decode(""), String.class, Bundle.class).invoke(instance, eventName, bundle);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode("") + error);
        }
    }

    private static void sendMapEvent(Context context, String value, String eventName, Map<String, String> params) {
        HashMap eventParams = new HashMap();
        if (!TextUtils.isEmpty(value)) {
            eventParams.put(StringResolver.decode(""), value);
        } else {
            eventParams.put(StringResolver.decode(""), eventName);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    eventParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            // getDeclaredMethod finds only a method declared on that class itself, not an
            // inherited one, and the null receiver means the method must be static.
            Class.forName(StringResolver.decode(""))
                    .getDeclaredMethod(StringResolver.decode(""), Context.class, String.class, Map.class)
                    .invoke(null, context, eventName, eventParams);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode("") + error);
        }
    }

    public static void logEvent(Context context, String eventName) {
        // With null value and params, three senders put the event name under their value key and
        // sendInstanceMapEvent sends an empty map.
        logEventWithParams(context, eventName, null, null);
    }

    public static void logEventWithParams(Context context, String eventName, String value, Map<String, String> params) {
        // Each sender builds its own copy of params and swallows its own failures, so all four run
        // in this order even when an earlier target is missing.
        sendMapEvent(context, value, eventName, params);
        sendInstanceMapEvent(context, value, eventName, params);
        sendBundleEvent(context, value, eventName, params);
        sendEventToInstance(context, value, eventName, params);
    }
}
