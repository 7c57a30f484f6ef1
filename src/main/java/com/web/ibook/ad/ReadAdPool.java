/*
 * Keeps a pool of preloaded native-card ads whose placement ids come from the remote
 * "adpoolsConfig" value, handing out one the ad SDK still reports ready. Load requests post
 * loadRunnable to a private HandlerThread; loadTask prunes loadedItems and posts loadItem per idle
 * item to uiHandler, and the SDK callbacks update each item's state and add successful ones to
 * loadedItems. Callers take an item from getAvailableItem and display it with showItem, which also
 * sets the running flag read by isRunning and cleared by reset. Item states and loadedItems are
 * shared by the worker thread, uiHandler's thread and those callbacks.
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
import com.novel.hongdou.free.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdListConfig;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReadAdPool {
    private static final String TAG = "b";

    private static ReadAdPool sInstance;
    private final Context context;
    /**
     * Parsed once in the constructor; null when the remote value is null or empty.
     */
    private final AdListConfig adConfig;

    private ArrayList<String> pidNames= new ArrayList<>();

    /**
     * 广告列表项，按此顺序依次加载
     */
    private ArrayList<AdItem> items= new ArrayList<>();

    /**
     * Successfully loaded items; containsPid synchronizes on this list itself, as iterating a
     * synchronizedList requires.
     */
    private List<AdItem> loadedItems = Collections.synchronizedList(new ArrayList<>());

    /**
     * Tied to the Looper of the thread that first calls getInstance; every loadItem, and so each
     * SDK load call, runs there.
     */
    private Handler uiHandler = new Handler();
    private Object lock = new Object();
    private long retryDelay = 10 * 1000;
    /**
     * isBelowLimit uses <=, so with 3 a delayed pass still loads while up to 3 items are held;
     * retryDelay above is 10 * 1000 ms = 10 seconds.
     */
    private int maxLoaded = 3;

    /**
     * 是否延迟加载
     */
    private boolean delayEnabled;

    /**
     * 是否正在显示
     */
    private boolean running;


    HandlerThread thread;
    private Handler workHandler;

    public ReadAdPool() {
        thread = new HandlerThread("AdListPools");
        thread.start();

        workHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        context = BaseApplication.getAppContext();

        adConfig = ConfigParser.get().parseAdListConfig(context,"adpoolsConfig");

        // Falls back to book_N_read1 to book_N_read3 when the config is missing, its list is null
        // or empty, or enable is 0.
        if(adConfig==null || adConfig.getAd_read_list()==null || adConfig.getAd_read_list().size()==0 || adConfig.getEnable()==0){
            pidNames.add("book_N_read1");
            pidNames.add("book_N_read2");
            pidNames.add("book_N_read3");
        }else{
            // Maps each value 1 to 5 to the matching book_N_read pid in list order and skips other
            // values; example: [3, 1, 7] gives book_N_read3 then book_N_read1, and a list with no
            // value in range leaves the pool without items.
            List<Integer> config =adConfig.getAd_read_list();
            int i;
            for(i=0;i<config.size();i++){
                if(config.get(i)==1){
                    pidNames.add("book_N_read1");
                }else if(config.get(i)==2){
                    pidNames.add("book_N_read2");
                }else if(config.get(i)==3){
                    pidNames.add("book_N_read3");
                }else if(config.get(i)==4){
                    pidNames.add("book_N_read4");
                }else if(config.get(i)==5){
                    pidNames.add("book_N_read5");
                }
            }
        }


        for (String pidStr : pidNames) {
            AdItem item = new AdItem();
            item.setPid(pidStr);
            item.setState(AdItem.AdState.INIT);
            items.add(item);
        }
    }

    public static synchronized ReadAdPool getInstance() {
        if (sInstance == null) {
            synchronized (ReadAdPool.class) {
                if (sInstance == null) {
                    sInstance = new ReadAdPool();
                }
            }
        }
        return sInstance;
    }

    private ReadPoolListener listener;
    public void setListener(ReadPoolListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the listener and clears running; loaded items, their states and the worker thread
     * are kept.
     */
    public void reset() {
        listener = null;
        running = false;
    }

    public interface ReadPoolListener {
        void onLoaded();
    }

    private Runnable loadRunnable = () -> loadTask();

    /**
     * Runs on the worker thread under lock; checkStatus first resets stale entries to INIT so this
     * pass requests them again. With delayEnabled true it also requeues itself every retryDelay,
     * whether or not the limit was reached.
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
     * Requests only INIT, ERROR and DISMISS items, skipping loading, loaded or shown ones, and
     * posts each request to uiHandler.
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
     * Removing the pending runnable first turns several calls before the worker runs into a single
     * pass.
     */
    public void loadAd() {
        Logger.info(TAG, "loadAd");
        workHandler.removeCallbacks(loadRunnable);
        workHandler.post(loadRunnable);
    }

    /**
     * Iterates from the end so removing entry i leaves the earlier indexes unchanged; each removed
     * item returns to INIT.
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
     * Sets LOADING, then returns with no SDK request if the pid is already loaded; this check
     * takes no lock beyond the one inside containsPid.
     */
    private void loadItem(AdItem item){
        final String pid = item.getPid();
        item.setState(AdItem.AdState.LOADING);
            if(containsPid(pid)) {
            return;
        }

        // Requests an interstitial template with the value 1004 plus a CUSTOM layout, giving the
        // view id for each slot of ad_common_native_card_medium2: title, subtitle, icon, action
        // button, image cover, ad choices container and media cover.
        AdRequest2.Builder request = new AdRequest2.Builder();
        request.setTemplate(AdType.INTERSTITIAL, 1004);
        request.setLayoutId(AdType.CUSTOM,R.layout.ad_common_native_card_medium2);
        request.setTitleId(AdType.CUSTOM,R.id.common_title);
        request.setSubTitleId(AdType.CUSTOM,R.id.common_sub_title);
        request.setIconId(AdType.CUSTOM,R.id.common_icon);
        request.setActionButtonId(AdType.CUSTOM,R.id.common_action_btn);
        request.setImageCoverId(AdType.CUSTOM,R.id.common_image_cover);
        request.setAdChoicesContainerId(AdType.CUSTOM,R.id.common_ad_choices_container);
        request.setMediaCoverId(AdType.CUSTOM,R.id.common_media_cover);
        AdRequest2 ad = request.build();

        AdViewManager.getInstance(BaseApplication.getAppContext()).load(pid, ad, new EmptyAdEventListener() {
            // Sets LOADED in every case; adds the item and notifies the listener only when the
            // callback's ssp is not yet in loadedItems.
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

            // onReward moves the item to SHOW, onClick back to LOADING and onSkip to ERROR, which
            // makes it eligible for the next pass.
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

            // Only marks DISMISS, with no listener call; the pid is then requested again while the
            // item stays in loadedItems until found not ready.
            @Override
            public void onClose(String ssp, String sspId, String echoData) {
                Logger.info(TAG, "onDismiss:"+ssp);
                item.setState(AdItem.AdState.DISMISS);
            }
        });
    }

    private boolean containsPid(String pid) {
        synchronized (loadedItems) {
            for (AdItem item : loadedItems) {
                if (item.getPid().equals(pid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sorts by pid string with nulls comparing equal, so book_N_read1 precedes book_N_read3
     * regardless of config order.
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
     * Returns the loaded item with the smallest pid, or null after queuing a load when nothing is
     * loaded; an IndexOutOfBoundsException is caught and tmp is returned as it stood. Example:
     * with config [3, 1] and both loaded and ready, book_N_read1 is returned although book_N_read3
     * was requested first.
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
                    // Only LOADED and SHOW heads are dropped when not ready; a DISMISS head that
                    // is not ready is returned unchanged and later removed by showItem, and any
                    // ready head is marked LOADED below.
                    if (tmp != null && (tmp.getState() == AdItem.AdState.LOADED || tmp.getState() == AdItem.AdState.SHOW )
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
     * Sets running first; if the SDK no longer has the pid ready, clears running, resets the item
     * to INIT and removes it from loadedItems instead of showing it.
     */
    public void showItem(AdItem item, ViewGroup container) {
        setRunning(true);
        if(item != null) {
            if (AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(item.getPid())) {
                container.removeAllViews();
                AnalyticsTracker.getInstance(context).logEvent("read_native_ad_show");
                AdViewManager.getInstance(BaseApplication.getAppContext()).show(item.getPid(), container);
            }else{
                Logger.error("AdListPools", "!!!  resetstate:");
                setRunning(false);
                item.setState(AdItem.AdState.INIT);
                synchronized (lock) {
                    loadedItems.remove(item);
                }
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
