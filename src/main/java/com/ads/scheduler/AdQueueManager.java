package com.ads.scheduler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ads.sdk.AdViewManager;
import com.adsdk.core.Reward;
import com.ads.config.AdConfig;
import com.ads.config.AdUnit;
import com.d.a.listener.AdStatusListener;
import com.d.a.listener.EmptyAdEventListener;
import com.ads.log.LogUtil;
import com.ads.manager.ActivityLifecycleTracker;
import com.ads.config2.ConfigManager;
import com.ads.core.util.DeviceUtils;
import com.appub.ads.util.StringResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class AdQueueManager implements Handler.Callback {

    private static final long MAX_AGE_MS = 40000L;
    private static AdQueueManager instance;
    private Context appContext;
    private List<String> pendingPackages = new ArrayList();
    private Set<String> loadingPackages = new HashSet();
    private List<PendingItem> scheduledItems = new ArrayList();
    private int maxConcurrent = 2;
    private Map<String, QueueListener> listenerMap = new HashMap();
    private Stack<AdStatusListener> callbackStack;
    private WeakReference<Activity> activityRef = null;
    private Handler handler;

    public static AdQueueManager getInstance(Context context) {
        synchronized (AdQueueManager.class) {
            if (instance == null) {
                createInstance(context);
            }
        }
        if (instance != null) {
            instance.rememberActivity(context);
        }
        return instance;
    }

    private static void createInstance(Context context) {
        synchronized (AdQueueManager.class) {
            if (instance == null) {
                instance = new AdQueueManager(context);
            }
        }
    }

    private AdQueueManager(Context context) {
        appContext = context.getApplicationContext();
        handler = new Handler(this);
        callbackStack = new Stack();
    }

    public void start() {
        loadPendingList();
        scheduleCheck(true);
    }

    private void loadPendingList() {
        AdConfig config = ConfigManager.getInstance(appContext).getConfig();
        if (config == null || config.getUnits() == null || config.getUnits().isEmpty()) {
            return;
        }
        for (AdUnit pkg : config.getUnits()) {
            if (pkg == null) {
                continue;
            }
            if (pkg.isLocked()) {
                pendingPackages.add(pkg.getId());
            }
        }
    }

    // Periodic check: load queued units, reschedule and report the queue state.
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) return false;

        if (msg.what == 10001) {
            processPending();
            scheduleCheck(false);
            notifyQueueSize();
            return true;
        }
        return false;
    }

    private void rememberActivity(Context context) {
        if (context instanceof Activity) {
            activityRef = new WeakReference((Activity) context);
        }
    }

    private void scheduleCheck(boolean immediate) {
        if (pendingPackages == null || pendingPackages.isEmpty()) return;
        if (handler != null && !handler.hasMessages(10001)) {
            handler.sendEmptyMessageDelayed(10001, immediate ? 1000L : 10000L);
        }
    }

    private void processPending() {
        if (!hasCallbacks()) return;
        if (!ActivityLifecycleTracker.getInstance(appContext).isResumed()) return;
        if (DeviceUtils.isDeviceLocked(appContext)) return;
        if (!DeviceUtils.isScreenOn2(appContext)) return;
        if (!canLoadMore()) return;
        synchronized (pendingPackages) {
            if (pendingPackages == null || pendingPackages.isEmpty()) return;
            for (String pkg : pendingPackages) {
                if (isScheduled(pkg)) continue;
                if (isLoading(pkg)) continue;
                if (!AdViewManager.getInstance(appContext).isReady(pkg)) {
                    markLoading(pkg);
                    if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                        AdViewManager.getInstance((Context) activityRef.get()).load(pkg, getListener(pkg));
                    } else {
                        AdViewManager.getInstance(appContext).load(pkg, getListener(pkg));
                    }
                } else {
                    addScheduled(pkg);
                }
            }
        }
    }

    private QueueListener getListener(String pkg) {
        if (TextUtils.isEmpty(pkg)) return null;

        if (listenerMap == null) {
            listenerMap = new HashMap();
        }
        QueueListener listener = null;
        if (listenerMap.containsKey(pkg)) {
            listener = listenerMap.get(pkg);
        }
        if (listener == null) {
            listener = new QueueListener();
            listenerMap.put(pkg, listener);
        }
        listener.reset();
        return listener;
    }

    private boolean isScheduled(String pkg) {
        synchronized (scheduledItems) {
            if (scheduledItems == null || scheduledItems.isEmpty()) return false;
            for (PendingItem item : scheduledItems) {
                if (item != null && TextUtils.equals(item.packageName, pkg)) {
                    return true;
                }
            }
            return false;
        }
    }

    private void markLoading(String string) {
        synchronized (loadingPackages) {
            loadingPackages.add(string);
        }
    }

    private boolean isLoading(String pkg) {
        synchronized (loadingPackages) {
            return loadingPackages.contains(pkg);
        }
    }

    private void unmarkLoading(String string) {
        synchronized (loadingPackages) {
            if (loadingPackages.contains(string)) {
                loadingPackages.remove(string);
            }
        }
    }

    private boolean canLoadMore() {
        return countScheduled() < maxConcurrent;
    }

    private boolean hasCallbacks() {
        return callbackStack != null && !callbackStack.isEmpty();
    }

    private void addScheduled(final String pkg) {
        if (scheduledItems == null) return;
        synchronized (scheduledItems) {
            boolean exists = false;
            for (PendingItem item : scheduledItems) {
                if (item != null && TextUtils.equals(item.packageName, pkg)) {
                    exists = true;
                }
            }
            if (!exists) {
                scheduledItems.add(new PendingItem(pkg, false));
            }
            Collections.sort(scheduledItems, new Comparator() {
                @Override
                public int compare(Object obj, Object obj2) {
                    return compareItems((PendingItem) obj, (PendingItem) obj2);
                }
                public int compareItems(PendingItem item1, PendingItem item2) {
                    if ((item1 != null && item1.packageName != null) && item2 != null)
                        return item1.packageName.compareTo(item2.packageName);
                    else
                        return 0;
                }
            });
        }
    }

    private void setLoaded(String pkg, boolean loaded) {
        synchronized (scheduledItems) {
            if (scheduledItems == null || scheduledItems.isEmpty()) return;
            for (PendingItem item : scheduledItems) {
                if (item != null && TextUtils.equals(item.packageName, pkg)) {
                    item.loaded = loaded;
                    if (loaded) {
                        item.timestamp = android.os.SystemClock.elapsedRealtime();
                    }
                }
            }
        }
    }

    private void removeLoaded(String pkg) {
        synchronized (scheduledItems) {
            if (scheduledItems == null || scheduledItems.isEmpty()) return;
            for (int i = scheduledItems.size() - 1; i >= 0; i--) {
                PendingItem item = (PendingItem) scheduledItems.get(i);
                if (item != null && TextUtils.equals(item.packageName, pkg)) {
                    if (scheduledItems.contains(item) && item.loaded) {
                        scheduledItems.remove(item);
                    }
                }
            }
        }
    }

    private void removeExpired() {
        synchronized (scheduledItems) {
            if (scheduledItems == null) return;
            for (int i = scheduledItems.size() - 1; i >= 0; i--) {
                PendingItem item = (PendingItem) scheduledItems.get(i);
                if (item == null) continue;
                if (isStale(item)) {
                    scheduledItems.remove(item);
                } else if (isTimedOut(item)) {
                    scheduledItems.remove(item);
                }
            }
        }
    }

    private boolean isStale(PendingItem item) {
        if (item == null) return false;
        if (!item.loaded && !AdViewManager.getInstance(appContext).isReady(item.packageName)) {
            return true;
        }
        return false;
    }

    private boolean isTimedOut(PendingItem item) {
        if (item == null) return false;
        if (item.loaded && android.os.SystemClock.elapsedRealtime() - item.timestamp > MAX_AGE_MS) {
            return true;
        }
        return false;
    }

    private int countScheduled() {
        if (pendingPackages == null) return 0;
        if (pendingPackages.isEmpty()) return 0;
        synchronized (scheduledItems) {
            removeExpired();
            if (scheduledItems != null) {
                return scheduledItems.size();
            } else {
                return 0;
            }
        }
    }

    public boolean hasPending() {
        return countScheduled() > 0;
    }

    private void notifyAdStart() {
        LogUtil.devVerbose(StringResolver.resolve(""),"");
        if (callbackStack != null) {
            try {
                callbackStack.peek().onShow();
            } catch (Exception e) {
            }
        }
    }

    private void notifyQueueSize() {
        if (callbackStack != null) {
            try {
                callbackStack.peek().onResult(hasPending());
            } catch (Exception e) {
            }
        }
    }

    private void notifyAdShown() {
        LogUtil.devVerbose(StringResolver.resolve(""),"");
        if (callbackStack != null) {
            try {
                callbackStack.peek().onClose();
            } catch (Exception e) {
            }
        }
    }

    private void notifyAdClosed() {
        LogUtil.devVerbose(StringResolver.resolve(""),"");
        if (callbackStack != null) {
            try {
                callbackStack.peek().onClick();
            } catch (Exception e) {
            }
        }
    }

    private void notifyAdReady() {
        LogUtil.devVerbose(StringResolver.resolve(""),"");
        if (callbackStack != null) {
            try {
                callbackStack.peek().onLoad();
            } catch (Exception e) {
            }
        }
    }

    private void notifyAdFailed() {
        LogUtil.devVerbose(StringResolver.resolve(""),"");
        if (callbackStack != null) {
            try {
                callbackStack.peek().onError();
            } catch (Exception e) {
            }
        }
    }


    private class QueueListener extends EmptyAdEventListener {

        private boolean active = false;

        public void reset() {
            active = false;
        }

        @Override
        public void onLoad(String packageName, String type, String data) {
            unmarkLoading(packageName);
            addScheduled(packageName);
            notifyQueueSize();
            notifyAdFailed();
        }

        @Override
        public void onShow(String packageName, String type, String data) {
            notifyAdClosed();
            notifyQueueSize();
        }

        @Override
        public void onClose(String packageName, String type, String data) {
            LogUtil.devVerbose(StringResolver.resolve(""),StringResolver.resolve("")+type);
            removeLoaded(packageName);
            notifyQueueSize();
            notifyAdShown();
        }

        @Override
        public void onComplete(String packageName, String type, String data) {
            LogUtil.devVerbose(StringResolver.resolve(""),StringResolver.resolve("")+type);
            notifyQueueSize();
        }

        @Override
        public void onSkip(String packageName, String type, String data) {
            LogUtil.error(StringResolver.resolve(""),StringResolver.resolve("")+type);
            if (active) {
                removeLoaded(packageName);
                notifyAdStart();
            }
            unmarkLoading(packageName);
            notifyQueueSize();
        }

        @Override
        public void onReward(String packageName, String type, String data) {
            active = true;
            setLoaded(packageName, true);
            notifyQueueSize();
            notifyAdReady();
        }

        @Override
        public void onLoadWithError(String packageName, String type, String data, Reward reward) {
            LogUtil.devVerbose(StringResolver.resolve(""),StringResolver.resolve("")+type);
            notifyAdStart();
            notifyQueueSize();
        }
    }

    private class PendingItem {
        public String packageName;
        public long timestamp;
        public boolean loaded;

        public PendingItem(String pkg, boolean loaded) {
            packageName = pkg;
            this.loaded = loaded;
        }
    }
}
