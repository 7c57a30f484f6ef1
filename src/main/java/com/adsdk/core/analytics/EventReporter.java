/*
 * Routes analytics calls from the AnalyticsSink interface to optional analytics libraries that are
 * located by class name at run time. If a library is not present, the failure is written to the
 * log and the caller never sees it. Each public method checks its input and builds an event key,
 * usually by joining parts and mapping the result through a properties asset. It then calls send
 * helpers, each of which runs only when a flag from ConfigManager's device info allows it. The
 * helpers copy non-empty parameters into a Bundle or HashMap and invoke the library method
 * reflectively. Shared state is the lazily created singleton, the asset properties loaded on first
 * lookup, and the cached delegate object.
 */
package com.adsdk.core.analytics;

import static com.appub.ads.util.StringResolver.resolve;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.ads.config.FeatureFlags;
import com.ads.log.LogUtil;
import com.ads.config2.ConfigManager;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Forwards events to optional SDKs that are looked up by reflection.
 */
public class EventReporter implements AnalyticsSink {

    /**
     * The single shared instance. It is created on the first getInstance call and is not replaced
     * afterwards.
     */
    private static EventReporter instance;
    /**
     * Resolved once when the class is initialized. This is the only asset file that lookup ever
     * opens.
     */
    private static final String assetFileName = resolve("");
    /**
     * Stays null until the first lookup with a non-empty key, and is non-null after that. If
     * loading failed it is left empty, so every key then maps to itself.
     */
    private Properties assetProperties;

    private EventReporter() {
    }

    /**
     * Takes the class lock so that concurrent first calls cannot create two objects.
     * ensureInstance takes the same lock again, which is allowed because Java monitors are
     * reentrant.
     */
    public static EventReporter getInstance() {
        synchronized (EventReporter.class) {
            if (instance == null) {
                ensureInstance();
            }
        }

        return instance;
    }

    /**
     * Creates the instance under the class lock only when none exists. Later calls change nothing,
     * so every caller gets the same object.
     */
    private static void ensureInstance() {
        synchronized (EventReporter.class) {
            if (instance == null) {
                instance = new EventReporter();
            }
        }
    }

    // Returns the value mapped to the key in the bundled properties asset, or the key itself.
    private String lookup(Context context, String key) {
        // A null or empty key is returned as given without reading the asset, so no Context is
        // touched in that case.
        if (TextUtils.isEmpty(key)) return key;

        if (assetProperties == null) {
            // Checked again under this object's lock so only one thread loads the asset. The
            // Properties object is assigned before the file is opened, so a failed open or load is
            // never retried.
            synchronized (this) {
                if (assetProperties == null) {
                    try {
                        assetProperties = new Properties();
                        InputStream inputStream = context.getAssets().open(assetFileName);
                        assetProperties.load(inputStream);
                    } catch (Exception e) {
                        // Any failure, for example a missing asset, is logged and swallowed. After
                        // that every lookup returns its key unchanged.
                        LogUtil.error(resolve(""),
                                resolve("") + e);
                    }
                }
            }
        }

        if (assetProperties != null) {
            String value = assetProperties.getProperty(key);
            // An entry with an empty value counts as absent. For example, a key present in the
            // asset with a blank value still returns the key itself.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return key;
    }

    /**
     * Returns true only when context is non-null and all three strings are non-empty. The && chain
     * stops at the first failure, and a single error line is logged without naming which argument
     * failed.
     */
    private boolean checkParams(Context context, String event, String param1, String param2) {
        boolean valid = context != null;
        valid = valid && !TextUtils.isEmpty(event);
        valid = valid && !TextUtils.isEmpty(param1);
        valid = valid && !TextUtils.isEmpty(param2);
        if (!valid) {
            LogUtil.error(resolve(""),
                    resolve(""));
        }
        return valid;
    }

    /**
     * Joins action, location and event in that order, with a resolved separator between each pair,
     * then maps the result through the asset. Location is passed last but lands in the middle:
     * with prefix P, event "open" and location "home", the key is P, separator, "home", separator,
     * "open".
     */
    private String buildKey(Context context, String action, String event, String location) {
        return lookup(context, action + resolve("") + location + resolve("") + event);
    }

    /**
     * Calls a static getter that takes a Context to get the library's instance, then calls its
     * (String, Bundle) method with eventAction as the event name. Callers pass their own action
     * into the eventName slot and the built key into eventAction.
     */
    private void sendBundleEvent(Context context, String eventName, String eventAction, Map<String, String> params) {
        LogUtil.debug(resolve(""),
                resolve(""));

        // The name entry holds eventName when it is non-empty; otherwise eventAction is stored
        // under a different resolved key.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(eventName)) {
            bundle.putString(resolve(""), eventName);
        } else {
            bundle.putString(resolve(""),
                    eventAction);
        }
        // Entries with a null or empty key or value are skipped. A param whose key matches the
        // name entry's key overwrites it, because params are put afterwards.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        }

        String error = null;

        // The class and methods are looked up again on every call with nothing cached, so each
        // event pays the full reflection cost.
        try {
            Class<?> analyticsClass = Class.forName(resolve(""));
            Method instanceGetter = analyticsClass.getMethod(resolve(""), Context.class);
            Object instance = instanceGetter.invoke(null, context);
            Method sendEvent = analyticsClass.getMethod(resolve(""), String.class, Bundle.class);
            sendEvent.invoke(instance, eventAction, bundle);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        // A log line is written only on failure, because error stays null on success.
        if (!TextUtils.isEmpty(error)) {
            LogUtil.verbose(resolve(""),
                    resolve("") + error);
        }
    }

    /**
     * Same shape as sendBundleEvent, but it collects into a HashMap and calls a static method that
     * takes (Context, String, Map), passing eventAction as the event name.
     */
    private void sendMapEvent(Context context, String eventName, String eventAction, Map<String, String> params) {
        LogUtil.debug(resolve(""),
                resolve(""));

        // The name entry is put first, so a param with the same key replaces it.
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(eventName)) {
            map.put(resolve(""), eventName);
        } else {
            map.put(resolve(""),
                    eventAction);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        }

        String error = null;
        try {
            Class<?> loggerClass = Class.forName(resolve(""));
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones.
            Method logEvent = loggerClass.getDeclaredMethod(resolve(""), Context.class, String.class, Map.class);
            logEvent.invoke(null, context, eventAction, map);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.verbose(resolve(""),
                    resolve("") + error);
        }
    }

    /**
     * Checks the tracking flag itself, even though its callers already check it. Unlike the other
     * helpers, it adds no name entry and passes event straight through as the event name, along
     * with the int value.
     */
    private void sendIndexedEvent(Context context, String event, Map<String, String> params, int value) {
        if (!isImpressionEnabled(context)) return;

        LogUtil.debug(resolve(""),
                resolve(""));

        Map<String, String> map = new HashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final String key = entry.getKey();
                final String obj = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(obj)) {
                    map.put(key, obj);
                }
            }
        }

        String error = null;
        try {
            Class<?> loggerClass = Class.forName(resolve(""));
            Method logEvent = loggerClass.getDeclaredMethod(resolve(""), Context.class, String.class, Map.class, int.class);
            // The int is boxed for invoke and unboxed by reflection to match the int.class
            // parameter.
            logEvent.invoke(null, context, event, map, value);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.verbose(resolve(""),
                    resolve("") + error);
        }
    }

    /**
     * Argument order differs from the other helpers: eventAction comes before eventName.
     * eventAction is stored in the map only when non-empty, while eventName is what the library
     * receives as the event, so passing null for eventAction sends just the params.
     */
    private void sendInstanceEvent(Context context, String eventAction, String eventName, Map<String, String> params) {
        LogUtil.debug(resolve(""),
                resolve(""));

        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(eventAction)) {
            map.put(resolve(""), eventAction);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        }

        String error = null;

        try {
            Class<?> agentClass = Class.forName(resolve(""));
            // Uses a no-argument static getter, unlike the Context-taking getters elsewhere, and
            // then calls an instance method taking (Context, String, Map).
            Method instanceGetter = agentClass.getMethod(resolve(""));
            Object instance = instanceGetter.invoke(null);
            Method sendEvent = agentClass.getMethod(resolve(""), Context.class, String.class, Map.class);
            sendEvent.invoke(instance, context, eventName, map);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.verbose(resolve(""),
                    resolve("") + error);
        }
    }

    /**
     * Holds the result of initDelegate and is the receiver for every sendDelegateEvent call.
     */
    private Object delegate = null;

    // Resolves the delegate instance once; stays null if the class is unavailable.
    private void initDelegate(Context context) {
        // A failed lookup leaves delegate null, so the reflective lookup is tried again on each
        // later call until it succeeds.
        if (delegate != null) return;

        String error = null;
        try {
            Class<?> delegateClass = Class.forName(resolve(""));
            Method instanceGetter = delegateClass.getMethod(resolve(""), Context.class);
            delegate = instanceGetter.invoke(null, context);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(error)) {
            LogUtil.verbose(resolve(""),
                    resolve("") + error);
        }
    }

    /**
     * Returns quietly when no delegate could be obtained. Otherwise it builds a Bundle the same
     * way sendBundleEvent does and calls the delegate with eventAction as the event name.
     */
    private void sendDelegateEvent(Context context, String eventName, String eventAction, Map<String, String> params) {
        initDelegate(context);
        if (delegate == null) return;

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(eventName)) {
            bundle.putString(resolve(""), eventName);
        } else {
            bundle.putString(resolve(""),
                    eventAction);
        }

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        }

        String error = null;
        try {
            // The class is looked up by name again only to get the Method; the cached delegate is
            // the object it is invoked on.
            Class<?> delegateClass = Class.forName(resolve(""));
            Method send = delegateClass.getMethod(resolve(""), String.class, Bundle.class);
            send.invoke(delegate, eventAction, bundle);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            LogUtil.verbose(resolve(""),
                    resolve("") + error);
        }
    }

    @Override
    public void logEventWithParams(Context context, String action, String event, String extra, Map<String, String> params) {
        // action, event and extra must all be non-empty, otherwise nothing is sent and nothing
        // beyond the checkParams error is logged.
        if (!checkParams(context, action, event, extra)) return;

        // The built key becomes the event name each library receives, while action fills the
        // helpers' name-entry slot.
        String eventName = buildKey(context, resolve(""), event, extra);
        // Each sink has its own flag, so an event may reach any subset of libraries, or none. The
        // verbose line below is written either way.
        if (isInstallEnabled(context)) {
            sendBundleEvent(context, action, eventName, params);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, action, eventName, params);
        }

        // Written after dispatch whether or not any library call succeeded.
        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action);
    }

    /**
     * Follows the same steps as logEventWithParams: validate, build the key with a resolved
     * prefix, then use the bundle and map sinks.
     */
    @Override
    public void logUserEventWithParams(Context context, String action, String event, String extra, Map<String, String> params) {
        if (!checkParams(context, action, event, extra)) return;

        String eventName = buildKey(context, resolve(""), event, extra);
        if (isInstallEnabled(context)) {
            sendBundleEvent(context, action, eventName, params);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, action, eventName, params);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action);
    }

    /**
     * Adds the instance and delegate sinks, each behind its own flag, to the two used by
     * logEventWithParams.
     */
    @Override
    public void logScreenWithParams(Context context, String action, String event, String extra, Map<String, String> params) {
        if (!checkParams(context, action, event, extra)) return;

        String eventName = buildKey(context, resolve(""), event, extra);
        if (isInstallEnabled(context)) {
            sendBundleEvent(context, action, eventName, params);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, action, eventName, params);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, action, eventName, params);
        }
        if (isExitEnabled(context)) {
            sendDelegateEvent(context, action, eventName, params);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action);
    }

    /**
     * Dispatches to the same four gated sinks as logScreenWithParams, with its own buildKey call.
     */
    @Override
    public void logAdEvent(Context context, String action, String event, String extra, Map<String, String> params) {
        if (!checkParams(context, action, event, extra)) return;

        String eventName = buildKey(context, resolve(""), event, extra);
        if (isInstallEnabled(context)) {
            sendBundleEvent(context, action, eventName, params);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, action, eventName, params);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, action, eventName, params);
        }
        if (isExitEnabled(context)) {
            sendDelegateEvent(context, action, eventName, params);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action);
    }

    /**
     * category is checked first and fills the name-entry slot. action and label build the key,
     * with label placed before action in the joined string.
     */
    @Override
    public void logPurchase(Context context, String category, String action, String label, Map<String, String> parameters) {
        if (!checkParams(context, category, action, label)) return;

        String event = buildKey(context, resolve(""), action, label);
        if (isInstallEnabled(context)) {
            sendBundleEvent(context, category, event, parameters);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, category, event, parameters);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, category, event, parameters);
        }
        if (isExitEnabled(context)) {
            sendDelegateEvent(context, category, event, parameters);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + event + resolve("") + category);
    }

    @Override
    public void logSessionEvent(Context context, String action, String event, String extra, Map<String, String> params) {
        // checkParams is skipped, so empty action, event or extra are accepted. Only the isCcpa
        // flag and a null context stop the event.
        if (!isEventEnabled(context)) return;
        if (context == null) return;

        String eventName = buildKey(context, resolve(""), event, extra);
        // When the caller passes a map, the network entry is written into it, so the caller sees
        // it afterwards. When params is null a new map is created. If anything throws, params
        // comes back as it was passed.
        params = addNetworkInfo(context, params);

        if (isInstallEnabled(context)) {
            sendBundleEvent(context, action, eventName, params);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, action, eventName, params);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action);
    }

    /**
     * Concatenates a resolved prefix, action, a resolved separator and event. The callers below
     * pass a fixed resolved string as event.
     */
    private String joinParts(String action, String event) {
        return resolve("") + action + resolve("") + event;
    }

    /**
     * Maps the joined key through the asset and sends it, with no params, to the bundle, map and
     * instance sinks, each gated. The caller's event fills the name-entry slot. Only context is
     * checked, so an empty action or event is still sent.
     */
    public void reportPlain(Context context, String action, String event) {
        if (context == null) return;

        String eventName = lookup(context, joinParts(action, resolve("")));

        if (isInstallEnabled(context)) {
            sendBundleEvent(context, event, eventName, null);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, event, eventName, (Map<String, String>) null);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, event, eventName, null);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName);
    }

    /**
     * Runs the same steps as reportPlain: key joined and mapped through the asset, three gated
     * sinks, no params.
     */
    public void reportPlainStandard(Context context, String action, String event) {
        if (context == null) return;

        String eventName = lookup(context, joinParts(action, resolve("")));

        if (isInstallEnabled(context)) {
            sendBundleEvent(context, event, eventName, null);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, event, eventName, (Map<String, String>) null);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, event, eventName, null);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName);
    }

    /**
     * Runs the same steps as reportPlain: key joined and mapped through the asset, three gated
     * sinks, no params.
     */
    public void reportPlainFull(Context context, String action, String event) {
        if (context == null) return;

        String eventName = lookup(context, joinParts(action, resolve("")));

        if (isInstallEnabled(context)) {
            sendBundleEvent(context, event, eventName, null);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, event, eventName, (Map<String, String>) null);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, event, eventName, null);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName);
    }

    /**
     * Runs the same steps as reportPlain: key joined and mapped through the asset, three gated
     * sinks, no params.
     */
    public void reportPlainExtended(Context context, String action, String event) {
        if (context == null) return;

        String eventName = lookup(context, joinParts(action, resolve("")));

        if (isInstallEnabled(context)) {
            sendBundleEvent(context, event, eventName, null);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, event, eventName, (Map<String, String>) null);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, event, eventName, null);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName);
    }

    /**
     * Runs the same steps as reportPlain: key joined and mapped through the asset, three gated
     * sinks, no params.
     */
    public void reportPlainComplete(Context context, String action, String event) {
        if (context == null) return;

        String eventName = lookup(context, joinParts(action, resolve("")));

        if (isInstallEnabled(context)) {
            sendBundleEvent(context, event, eventName, null);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, event, eventName, (Map<String, String>) null);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, event, eventName, null);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName);
    }

    public void reportCount(Context context, String action, int value) {
        if (context == null) return;

        String event = lookup(context, joinParts(action, resolve("")));

        // The int becomes its decimal string and fills the name-entry slot; for example 42 becomes
        // "42" and -1 becomes "-1". Only the bundle and map sinks are used, and the log line
        // carries the raw number.
        String key = String.valueOf(value);
        if (isInstallEnabled(context)) {
            sendBundleEvent(context, key, event, null);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, key, event, (Map<String, String>) null);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + event + resolve("") + value);
    }

    @Override
    public void logValue(Context context, String action, String event, int value) {
        // Gated by isPersonalized before anything else, so when that flag is off the method
        // returns before any other check.
        if (!isClickEnabled(context)) return;

        // The event name comes from the asset alone, with no caller input. checkParams then
        // requires it, action and event to be non-empty.
        String eventName = lookup(context, resolve(""));
        if (!checkParams(context, eventName, action, event)) return;

        Map<String, String> map = new HashMap<String, String>();
        // action and event travel as map entries under resolved keys. The int goes only to the
        // indexed sink, which is reached only when the tracking flag is set.
        map.put(resolve(""), action);
        map.put(resolve(""), event);
        if (isImpressionEnabled(context)) {
            sendIndexedEvent(context, eventName, map, value);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action + resolve("") + event + resolve("") + value);
    }

    @Override
    public void logEventWithCount(Context context, String action, String event, String extra, int value) {
        if (!isClickEnabled(context)) return;
        // Here extra is validated first, and validation happens before the asset lookup, the
        // reverse of the order in logValue.
        if (!checkParams(context, extra, action, event)) return;

        // The same asset lookup as logValue, but its result is not validated.
        String eventName = lookup(context, resolve(""));

        Map<String, String> map = new HashMap<String, String>();
        map.put(resolve(""), action);
        map.put(resolve(""), event);
        map.put(resolve(""), extra);
        if (isImpressionEnabled(context)) {
            sendIndexedEvent(context, eventName, map, value);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action + resolve("") + event + resolve("") + extra + resolve("") + value);
    }

    @Override
    public void logEvent(Context context, String action, String event, String extra) {
        // No checkParams and no flag gates: the fixed-name event goes straight to the instance and
        // delegate sinks. Null or empty action, event or extra are dropped by the helpers' copy
        // loops rather than rejected.
        if (context == null) return;
        String eventName = resolve("");

        Map<String, String> map = new HashMap<String, String>();
        map.put(resolve(""), action);
        map.put(resolve(""), event);
        map.put(resolve(""), extra);

        // Passing null first means sendInstanceEvent adds no name entry. sendDelegateEvent takes
        // its else branch and stores the fixed name under its alternate key.
        sendInstanceEvent(context, null, eventName, map);
        sendDelegateEvent(context, null, eventName, map);

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action + resolve("") + event + resolve("") + extra);
    }

    /**
     * Same steps as logEvent: fixed resolved name, three map entries, and the instance and
     * delegate sinks with no flag checks.
     */
    @Override
    public void logUserEvent(Context context, String action, String event, String extra) {
        if (context == null) return;
        String eventName = resolve("");

        Map<String, String> map = new HashMap<String, String>();
        map.put(resolve(""), action);
        map.put(resolve(""), event);
        map.put(resolve(""), extra);

        sendInstanceEvent(context, null, eventName, map);
        sendDelegateEvent(context, null, eventName, map);

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action + resolve("") + event + resolve("") + extra);
    }

    /**
     * Same steps as logEvent: fixed resolved name, three map entries, and the instance and
     * delegate sinks with no flag checks.
     */
    @Override
    public void logScreen(Context context, String action, String event, String extra) {
        if (context == null) return;
        String eventName = resolve("");

        Map<String, String> map = new HashMap<String, String>();
        map.put(resolve(""), action);
        map.put(resolve(""), event);
        map.put(resolve(""), extra);

        sendInstanceEvent(context, null, eventName, map);
        sendDelegateEvent(context, null, eventName, map);

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + action + resolve("") + event + resolve("") + extra);
    }

    public void reset() {

    }

    /**
     * Unlike the reportPlain family, action is used as the lookup key as given, with nothing
     * joined to it. The log line also records event.
     */
    public void reportRaw(Context context, String action, String event) {
        if (context == null) return;

        String eventName = lookup(context, action);

        if (isInstallEnabled(context)) {
            sendBundleEvent(context, event, eventName, null);
        }
        if (isImpressionEnabled(context)) {
            sendMapEvent(context, event, eventName, (Map<String, String>) null);
        }
        if (isLaunchEnabled(context)) {
            sendInstanceEvent(context, event, eventName, null);
        }

        LogUtil.verbose(resolve(""),
                resolve("") + eventName + resolve("") + event);
    }

    /**
     * Each gate fetches device info on every call, so flag changes apply to the next event. When
     * getDeviceInfo returns null the gate defaults to true and the event is allowed.
     */
    private boolean isEventEnabled(Context context) {
        boolean enable = true;

        ConfigManager manager = ConfigManager.getInstance(context);
        FeatureFlags info = manager.getDeviceInfo();
        if (info != null) {
            enable = info.isCcpa();
        }
        return enable;
    }

    /**
     * Reads isPersonalized and guards logValue and logEventWithCount.
     */
    private boolean isClickEnabled(Context context) {
        boolean allow = true;

        ConfigManager manager = ConfigManager.getInstance(context);
        FeatureFlags info = manager.getDeviceInfo();
        if (info != null) {
            allow = info.isPersonalized();
        }

        return allow;
    }

    /**
     * Reads isTracking and guards the map and indexed sinks.
     */
    private boolean isImpressionEnabled(Context context) {
        boolean allow = true;

        ConfigManager manager = ConfigManager.getInstance(context);
        FeatureFlags info = manager.getDeviceInfo();
        if (info != null) {
            allow = info.isTracking();
        }

        return allow;
    }

    /**
     * Reads isLocation and guards the bundle sink.
     */
    private boolean isInstallEnabled(Context context) {
        boolean allow = true;

        ConfigManager manager = ConfigManager.getInstance(context);
        FeatureFlags info = manager.getDeviceInfo();
        if (info != null) {
            allow = info.isLocation();
        }

        return allow;
    }

    /**
     * Reads isAnalytics and guards the instance sink.
     */
    private boolean isLaunchEnabled(Context context) {
        boolean allow = true;

        ConfigManager manager = ConfigManager.getInstance(context);
        FeatureFlags info = manager.getDeviceInfo();
        if (info != null) {
            allow = info.isAnalytics();
        }

        return allow;
    }

    /**
     * Reads isMarketing and guards the delegate sink.
     */
    private boolean isExitEnabled(Context context) {
        boolean allow = true;

        ConfigManager manager = ConfigManager.getInstance(context);
        FeatureFlags info = manager.getDeviceInfo();
        if (info != null) {
            allow = info.isMarketing();
        }

        return allow;
    }

    // Adds the current network state to the params, creating the map if needed.
    private Map<String, String> addNetworkInfo(Context context, Map<String, String> params) {
        try {
            // The service name is resolved at call time and the result is cast to
            // ConnectivityManager. A null or wrong result throws, which the catch below swallows,
            // leaving params as passed.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(resolve(""));
            StringBuilder sb = new StringBuilder();
            NetworkInfo info = cm.getActiveNetworkInfo();
            // status stays 0 when there is no active network, and becomes 1 only when the active
            // network reports itself available.
            int status = 0;
            String type = null;
            String subtype = null;
            if (info != null) {
                status = info.isAvailable() ? 1 : 0;
                type = info.getTypeName();
                subtype = info.getSubtypeName();
            }
            // One of two resolved tokens is chosen by status. If a type exists, it is appended
            // between resolved delimiters, followed by the subtype when present; with no type only
            // the status token is written.
            sb.append(resolve(status == 1 ? "" : ""));
            if (!TextUtils.isEmpty(type)) {
                sb.append(resolve(""));
                sb.append(type);
                if (!TextUtils.isEmpty(subtype)) {
                    sb.append(resolve(""));
                    sb.append(subtype);
                }
                sb.append(resolve(""));
            }

            // The map is created only after the string is built, so an exception earlier returns a
            // null params unchanged.
            if (params == null) {
                params = new HashMap<String, String>();
            }

            // An existing entry under the same key is overwritten. An unmodifiable caller map
            // throws here, and the entry is skipped without any log line.
            params.put(resolve(""), sb.toString());
        } catch (Exception e) {

        } catch (Error e) {
        }

        return params;
    }
}
