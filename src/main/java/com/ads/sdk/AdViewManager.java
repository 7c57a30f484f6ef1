package com.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ads.config.AdConfig;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.ads.manager.AdManager;
import com.adsdk.core.analytics.AnalyticsBridge;
import com.d.a.listener.AdEventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's entry to the ad layer: one com.ads.manager.AdManager per placement, set up with the
 * placement's slot from the ad configuration (a slot without networks where the configuration has
 * none, which AdManager answers as "no ad"). Loads start on the main looper after the caller returns,
 * and every event reaches the listener of the latest load.
 */
public class AdViewManager {
    private static AdViewManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AdManager> managers = new HashMap<>();
    private WeakReference<Activity> activityRef;

    private AdViewManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewManager(context);
        }
        if (context instanceof Activity) {
            instance.activityRef = new WeakReference<>((Activity) context);
        }
        return instance;
    }

    private synchronized AdManager manager(String placementId) {
        AdConfig config = ConfigManager.getInstance(context).getConfig();
        AdUnit unit = config.findUnit(placementId);
        if (unit == null) {
            unit = new AdUnit();
            unit.setId(placementId);
        }
        AdManager m = managers.get(placementId);
        if (m == null || m.isUrlChanged(unit)) {
            m = new AdManager(context);
            m.setSlot(unit);
            m.onAdClicked(placementId);
            m.onExtrasReceived(config.getParams());
            m.onAdExpired();
            managers.put(placementId, m);
        }
        return m;
    }

    /** A full-screen ad, or a banner or native ad, of the placement is loaded and not yet shown. */
    public synchronized boolean isReady(String placementId) {
        AdManager m = managers.get(placementId);
        return m != null && (m.isReady2() || m.isLoading());
    }

    public void setAdListener(String placementId, AdEventListener listener) {
        manager(placementId).setListener(listener);
    }

    public void load(String placementId) {
        load(placementId, null);
    }

    /** Loads the placement's full-screen ads (interstitial or rewarded). */
    public void load(String placementId, AdEventListener listener) {
        final AdManager m = manager(placementId);
        m.setListener(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                m.onActivityShown(activityRef != null ? activityRef.get() : null);
            }
        });
    }

    /** Loads the placement's ads of every format, banner and native ones laid out as the request says. */
    public void load(String placementId, final AdRequest2 request, AdEventListener listener) {
        final AdManager m = manager(placementId);
        m.setListener(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                m.loadAllAds(request);
            }
        });
    }

    /** Shows the placement's ready full-screen ad. */
    public void show(String placementId) {
        AdManager m;
        synchronized (this) {
            m = managers.get(placementId);
        }
        if (m != null) {
            m.onAdDismissed();
        }
    }

    /** Shows the placement's ready banner or native ad in the container; with none, a full-screen ad. */
    public void show(String placementId, ViewGroup container) {
        show(placementId, null, container);
    }

    public void show(String placementId, AdRequest2 request, ViewGroup container) {
        if (container == null) {
            show(placementId);
            return;
        }
        AdManager m;
        synchronized (this) {
            m = managers.get(placementId);
        }
        if (m != null) {
            m.showInContainer(container, request);
        }
    }

    public void logEvent(String event) {
        AnalyticsBridge.logEvent(context, event);
    }
}
