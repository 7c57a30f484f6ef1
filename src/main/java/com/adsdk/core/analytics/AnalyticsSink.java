/*
 * Declares the logging calls an analytics implementation must provide, plus many default report
 * methods that adapters call by their own names. Each default passes its arguments unchanged to
 * exactly one abstract call. An implementer therefore writes only the abstract calls, and the
 * routing for any report name is set by its single default. logValue, logEventWithCount and
 * logPurchase are called by none of the defaults, so they are reached only by direct calls.
 */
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

    // The adapters' report names, each handed to the log call of its kind.
    // a request or a fill
    default void reportRequest(Context context, String category, String action, String label, Map<String, String> params) {
        // Five names, reportRequest, reportLoaded, reportFill, trackRequest and trackLoaded, all
        // reach logEventWithParams, so an implementation can tell them apart only by category,
        // action or label.
        logEventWithParams(context, category, action, label, params);
    }

    default void reportLoaded(Context context, String category, String action, String label, Map<String, String> params) {
        logEventWithParams(context, category, action, label, params);
    }

    default void reportFill(Context context, String category, String action, String label, Map<String, String> params) {
        logEventWithParams(context, category, action, label, params);
    }

    default void trackRequest(Context context, String category, String action, String label, Map<String, String> params) {
        logEventWithParams(context, category, action, label, params);
    }

    default void trackLoaded(Context context, String category, String action, String label, Map<String, String> params) {
        logEventWithParams(context, category, action, label, params);
    }

    // a failure
    default void reportFailed(Context context, String category, String action, String label, Map<String, String> params) {
        // Six failure names reach logSessionEvent; params, including a null map, pass straight
        // through.
        logSessionEvent(context, category, action, label, params);
    }

    default void reportFail(Context context, String category, String action, String label, Map<String, String> params) {
        logSessionEvent(context, category, action, label, params);
    }

    default void reportFailure(Context context, String category, String action, String label, Map<String, String> params) {
        logSessionEvent(context, category, action, label, params);
    }

    default void reportLoadFailed(Context context, String category, String action, String label, Map<String, String> params) {
        logSessionEvent(context, category, action, label, params);
    }

    default void reportError(Context context, String category, String action, String label, Map<String, String> params) {
        logSessionEvent(context, category, action, label, params);
    }

    default void trackFailure(Context context, String category, String action, String label, Map<String, String> params) {
        logSessionEvent(context, category, action, label, params);
    }

    // an impression or a show
    default void reportImpression(Context context, String category, String action, String label, Map<String, String> params) {
        // Six impression and show names with params reach logScreenWithParams, while the
        // parameterless overloads further down reach logScreen, so the argument count picks the
        // call.
        logScreenWithParams(context, category, action, label, params);
    }

    default void reportShow(Context context, String category, String action, String label, Map<String, String> params) {
        logScreenWithParams(context, category, action, label, params);
    }

    default void reportShown(Context context, String category, String action, String label, Map<String, String> params) {
        logScreenWithParams(context, category, action, label, params);
    }

    default void reportShowCall(Context context, String category, String action, String label, Map<String, String> params) {
        logScreenWithParams(context, category, action, label, params);
    }

    default void trackImpression(Context context, String category, String action, String label, Map<String, String> params) {
        logScreenWithParams(context, category, action, label, params);
    }

    default void trackShowCall(Context context, String category, String action, String label, Map<String, String> params) {
        logScreenWithParams(context, category, action, label, params);
    }

    // a click
    default void reportClick(Context context, String category, String action, String label, Map<String, String> params) {
        // With params a click reaches logUserEventWithParams; the four-argument trackClick and
        // reportClick below go to logUserEvent instead.
        logUserEventWithParams(context, category, action, label, params);
    }

    default void reportClicked(Context context, String category, String action, String label, Map<String, String> params) {
        logUserEventWithParams(context, category, action, label, params);
    }

    default void trackClick(Context context, String category, String action, String label, Map<String, String> params) {
        logUserEventWithParams(context, category, action, label, params);
    }

    // a close
    default void reportClosed(Context context, String category, String action, String label, Map<String, String> params) {
        // The only default routed to logAdEvent; the parameterless close, reportDismissed, goes to
        // logEvent, so the two close names land in different calls.
        logAdEvent(context, category, action, label, params);
    }

    // a click, without parameters
    default void trackClick(Context context, String category, String action, String label) {
        // Java picks this overload only when the caller passes no Map argument at all; passing a
        // null Map selects the parameterized version above.
        logUserEvent(context, category, action, label);
    }

    default void reportClick(Context context, String category, String action, String label) {
        logUserEvent(context, category, action, label);
    }

    // an impression or a show, without parameters
    default void trackImpression(Context context, String category, String action, String label) {
        // Six names reach logScreen here, and trackShow and reportOpened exist only in this
        // parameterless form.
        logScreen(context, category, action, label);
    }

    default void trackShow(Context context, String category, String action, String label) {
        logScreen(context, category, action, label);
    }

    default void trackShowCall(Context context, String category, String action, String label) {
        logScreen(context, category, action, label);
    }

    default void reportImpression(Context context, String category, String action, String label) {
        logScreen(context, category, action, label);
    }

    default void reportShow(Context context, String category, String action, String label) {
        logScreen(context, category, action, label);
    }

    default void reportOpened(Context context, String category, String action, String label) {
        logScreen(context, category, action, label);
    }

    // a close, without parameters
    default void reportDismissed(Context context, String category, String action, String label) {
        // Overriding any default in an implementation reroutes only that one name and arity; the
        // abstract call it reached before is untouched.
        logEvent(context, category, action, label);
    }
}
