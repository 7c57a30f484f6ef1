/*
 * Keeps a small pool of preloaded banner ads for two fixed placement ids and hands out one the ad
 * SDK still reports ready. Load requests post loadRunnable to a private HandlerThread, where
 * loadTask prunes loadedItems and posts loadItem for each idle item to uiHandler; the SDK
 * callbacks then move the item through its states and add it to loadedItems on success. Callers
 * pick an item with getAvailableItem and pass it to showItem with a container view. Every add,
 * remove and sort of loadedItems runs inside synchronized(lock).
 */
package com.web.ibook.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;

import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdType;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerAdPool {
    private static final String TAG = "a";

    private static BannerAdPool sInstance;
    private final Context context;

    private ArrayList<String> pidNames= new ArrayList<>();

    /**
     * 广告列表项，按此顺序依次加载
     */
    private ArrayList<AdItem> items= new ArrayList<>();

    /**
     * Items that finished loading; onLoad adds an item only when its pid is absent, and removals
     * match by pid through AdItem.equals.
     */
    private List<AdItem> loadedItems = Collections.synchronizedList(new ArrayList<>());

    /**
     * Bound to the Looper of the thread that first calls getInstance, so loadItem and the SDK load
     * call run there.
     */
    private Handler uiHandler = new Handler();
    private Object lock = new Object();
    private long retryDelay = 10 * 1000;
    /**
     * With <= in isBelowLimit, a delayed pass still loads while 0, 1 or 2 items are held;
     * retryDelay above is 10 * 1000 ms = 10 seconds.
     */
    private int maxLoaded = 2;
    /**
     * 是否延迟加载
     */
    private boolean delayEnabled;

    /**
     * 是否正在显示
     */
    private boolean showing;


    HandlerThread thread;
    private Handler workHandler;

    /**
     * Items all start in INIT, so the first pass requests both pids.
     */
    public BannerAdPool() {
        thread = new HandlerThread("AdBannerListPools");
        thread.start();

        workHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        context = BaseApplication.getAppContext();

        pidNames.add("book_B_Banner1");
        pidNames.add("book_B_Banner2");


        for (String pidStr : pidNames) {
            AdItem item = new AdItem();
            item.setPid(pidStr);
            item.setState(AdItem.AdState.INIT);
            items.add(item);
        }
    }

    public static synchronized BannerAdPool getInstance() {
        if (sInstance == null) {
            synchronized (BannerAdPool.class) {
                if (sInstance == null) {
                    sInstance = new BannerAdPool();
                }
            }
        }
        return sInstance;
    }

    private BannerPoolListener listener;
    public void setListener(BannerPoolListener listener) {
        this.listener = listener;
    }

    public interface BannerPoolListener {
        void onLoaded();
        void onDismissed();
    }

    private Runnable loadRunnable = () -> loadTask();

    /**
     * Runs on the worker thread under lock; checkStatus goes first so items it resets to INIT are
     * requested in this same pass. When delayEnabled is true the task also requeues itself every
     * retryDelay, even at the limit.
     */
    private void loadTask() {
        synchronized (lock) {
            checkStatus();
            if (delayEnabled) {
                if (isBelowLimit()) {
                    loadPids();
                }
                scheduleLoad(false);
            } else {
                // 按items顺序逐次加载广告数据
                loadPids();
            }
        }
    }

    /**
     * Only INIT, ERROR and DISMISS items are requested, so loading, loaded or shown items are left
     * alone; requests go through uiHandler, not the worker thread.
     */
    private void loadPids() {
        for (AdItem item : items) {
            if (item.getState() == AdItem.AdState.INIT || item.getState() == AdItem.AdState.ERROR || item.getState() == AdItem.AdState.DISMISS) {
                Logger.error(TAG, "loadAd pid：" + item.getPid() + "--state:"+item.getState());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadItem(item);
                    }
                });
            } else {
                Logger.info(TAG, "not loadAd pid：" + item.getPid() + "--state:"+item.getState());
            }
        }
    }

    private boolean isBelowLimit() {
        return loadedItems != null && loadedItems.size() <= maxLoaded;
    }

    private void scheduleLoad(boolean immediate) {
        workHandler.removeCallbacks(loadRunnable);
        workHandler.postDelayed(loadRunnable, immediate ? 0 : retryDelay);
    }

    public void requestLoad() {
        if (delayEnabled) {
            scheduleLoad(true);
        } else {
            loadAd();
        }
    }

    /**
     * Removing first collapses several calls made before the worker runs into a single pass.
     */
    public void loadAd() {
        Logger.info(TAG, "loadAd");
        workHandler.removeCallbacks(loadRunnable);
        workHandler.post(loadRunnable);
    }

    /**
     * Walks backwards so removing entry i does not shift entries still to be visited; removed
     * items go back to INIT for the next loadPids.
     */
    private void checkStatus() {
        if (loadedItems == null) {
            return;
        }
        for (int i = loadedItems.size() - 1; i >= 0; i--) {
            AdItem item = loadedItems.get(i);
            if (item != null && !AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(item.getPid())) {
                synchronized (lock) {
                    loadedItems.remove(item);
                    item.setState(AdItem.AdState.INIT);
                }
            }
        }
        Logger.error(TAG, "!!!checkStatus count："+loadedItems.size());
    }

    /**
     * Marks the item LOADING, then returns without a new SDK request when its pid is already in
     * loadedItems.
     */
    private void loadItem(AdItem item){
        final String pid = item.getPid();
        item.setState(AdItem.AdState.LOADING);
        synchronized (lock) {
            if(containsPid(pid)) {
                return;
            }
        }

        AdRequest2.Builder request = new AdRequest2.Builder();
        request.setTemplate(AdType.BANNER,1000);
        request.setTemplate(AdType.NATIVE,1000);
        request.setTemplate(AdType.INTERSTITIAL,1000);

        AdRequest2 ad = request.build();

        AdViewManager.getInstance(BaseApplication.getAppContext()).load(pid, ad, new EmptyAdEventListener() {
            // The state becomes LOADED either way, but the item is added and the listener told
            // only when the callback's ssp is not yet in loadedItems.
            @Override
            public void onLoad(String ssp, String sspId, String echoData) {
                Logger.info(TAG, "onLoaded:"+ssp+"---source:"+sspId);

                synchronized (lock) {
                    boolean hasPid = containsPid(ssp);
                    item.setState(AdItem.AdState.LOADED);
                    if (!hasPid) {
                        loadedItems.add(item);
                        if(listener!=null) {
                            listener.onLoaded();
                        }
                    }
                }
            }

            // The next callbacks only move the state: onReward to SHOW, onClick to LOADING, onSkip
            // to ERROR, and ERROR lets the next pass request the pid again.
            @Override
            public void onReward(String ssp, String sspId, String echoData) {
                super.onReward(ssp, sspId, echoData);
                Logger.info(TAG, "onShow:"+ssp+"---source:"+sspId);
                item.setState(AdItem.AdState.SHOW);
            }

            @Override
            public void onClick(String s, String sspID, String echoData) {
                Logger.info(TAG, "onLoading:"+s+"---source:"+sspID);
                item.setState(AdItem.AdState.LOADING);
            }



            @Override
            public void onSkip(String ssp, String sspId, String echoData) {
                Logger.info(TAG, "onError:"+ssp+"---source:"+sspId);
                item.setState(AdItem.AdState.ERROR);
            }

            // DISMISS makes the pid eligible for the next pass while the item stays in loadedItems
            // until checkStatus or getAvailableItem finds it not ready.
            @Override
            public void onClose(String ssp, String sspId, String echoData) {
                Logger.info(TAG, "onDismiss:"+ssp);
                item.setState(AdItem.AdState.DISMISS);
                if(listener!=null) {
                    listener.onDismissed();
                }
            }
        });
    }

    /**
     * Linear search by pid string; both callers hold lock, which keeps it in step with list
     * changes.
     */
    private boolean containsPid(String pid) {
        for (AdItem item : loadedItems) {
            if (item.getPid().equals(pid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders by pid string, so book_B_Banner1 sorts before book_B_Banner2; a null on either side
     * compares as equal.
     */
    private Comparator<AdItem> itemComparator = new Comparator<AdItem>() {
        @Override
        public int compare(AdItem item, AdItem t1) { return compareItems(item, t1); }

        public int compareItems(AdItem item, AdItem t1) {
            if (item == null || t1 == null) {
                return 0;
            }
            return item.getPid().compareTo(t1.getPid());
        }
    };

    /**
     * Returns the loaded item with the smallest pid after checking it with the SDK, or null after
     * queuing a load when nothing is loaded. An IndexOutOfBoundsException is caught and the method
     * returns whatever tmp held at that moment.
     */
    public AdItem getAvailableItem() {
        AdItem tmp = null;
        synchronized (lock) {
            try {
                if (loadedItems.size() <= 0) {
                    loadAd();
                    return null;
                } else {
                    Collections.sort(loadedItems, itemComparator);
                    // 获取第一个作为要展示的广告
                    tmp = loadedItems.get(0);
                    // Example: loadedItems holds Banner1 and Banner2 and Banner1 is LOADED but no
                    // longer ready; Banner1 is removed and reset to INIT, Banner2 is returned, and
                    // a pass is queued to reload Banner1.
                    if (tmp != null && (tmp.getState() == AdItem.AdState.LOADED || tmp.getState() == AdItem.AdState.SHOW || tmp.getState() == AdItem.AdState.DISMISS)
                            && !AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(tmp.getPid())) {
                        Logger.error(TAG, "getPid pid error:" + tmp.getPid() + "---state:" + tmp.getState());
                        loadedItems.remove(tmp);
                        tmp.setState(AdItem.AdState.INIT);
                        tmp = null;
                        Logger.info(TAG, "getPid real size:" + loadedItems.size());
                        for (AdItem item : loadedItems) {
                            if (item != null) {
                                tmp = item;
                                break;
                            }
                        }
                        loadAd();
                    }else if (tmp != null && AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(tmp.getPid())){
                        tmp.setState(AdItem.AdState.LOADED);
                    }

                    Logger.info(TAG, "getPid size:" + loadedItems.size());
                    if (tmp == null) {
                        return null;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }
        if (tmp != null) {
            Logger.info(TAG, "getPid :"+tmp.getPid());
        }


        return tmp;
    }

    /**
     * When the SDK has the pid ready, clears the container, logs the show event and renders into
     * it; otherwise clears showing, resets the item to INIT and drops it from loadedItems.
     */
    public void showItem(AdItem item, ViewGroup container) {
        setShowing(true);
        if(item != null) {
            if (AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(item.getPid())) {
                container.removeAllViews();
                AnalyticsTracker.getInstance(context).logEvent("read_native_ad_show");
                AdViewManager.getInstance(BaseApplication.getAppContext()).show(item.getPid(), container);
            }else{
                Logger.error("AdListPools", "!!!  resetstate:");
                setShowing(false);
                item.setState(AdItem.AdState.INIT);
                synchronized (lock) {
                    loadedItems.remove(item);
                }
            }
        }
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
