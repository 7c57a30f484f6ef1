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
import com.adsdk.core.Reward;
import com.adsdk.core.analytics.AnalyticsBridge;
import com.d.a.listener.AdEventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's entry to the ad layer: one com.ads.manager.AdManager per placement, set up with the
 * placement's slot from the ad configuration (a slot without networks where the configuration has
 * none, which AdManager answers as "no ad"). Loads start on the main looper after the caller returns.
 * AdManager keeps one relay per placement, so every event reaches the listener set last, by a load
 * or by setAdListener, even for an ad loaded before it was set.
 */
public class AdViewManager {
    private static AdViewManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AdManager> managers = new HashMap<>();
    private final Map<String, Relay> relays = new HashMap<>();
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
            Relay relay = relays.get(placementId);
            if (relay == null) {
                relay = new Relay();
                relays.put(placementId, relay);
            }
            m.setListener(relay);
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
        manager(placementId);
        synchronized (this) {
            relays.get(placementId).target = listener;
        }
    }

    public void load(String placementId) {
        load(placementId, null);
    }

    /** Loads the placement's full-screen ads (interstitial or rewarded). */
    public void load(String placementId, AdEventListener listener) {
        final AdManager m = manager(placementId);
        setAdListener(placementId, listener);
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
        setAdListener(placementId, listener);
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

    /** Hands a placement's events on to the listener set last. */
    private static class Relay implements AdEventListener {
        volatile AdEventListener target;

        @Override
        public void onLoad(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onLoad(id, placement, title);
            }
        }

        @Override
        public void onReward(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onReward(id, placement, title);
            }
        }

        @Override
        public void onShow(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onShow(id, placement, title);
            }
        }

        @Override
        public void onClick(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onClick(id, placement, title);
            }
        }

        @Override
        public void onClose(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onClose(id, placement, title);
            }
        }

        @Override
        public void onSkip(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onSkip(id, placement, title);
            }
        }

        @Override
        public void onLoadWithCode(String id, String placement, String title, int code) {
            AdEventListener l = target;
            if (l != null) {
                l.onLoadWithCode(id, placement, title, code);
            }
        }

        @Override
        public void onLoadWithError(String id, String placement, String title, Reward reward) {
            AdEventListener l = target;
            if (l != null) {
                l.onLoadWithError(id, placement, title, reward);
            }
        }

        @Override
        public void onComplete(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onComplete(id, placement, title);
            }
        }

        @Override
        public void onFail(String id, String placement, String title) {
            AdEventListener l = target;
            if (l != null) {
                l.onFail(id, placement, title);
            }
        }
    }
}
