/*
 * Runs one rewarded-ad request for a placement and reports its progress to a weakly held callback.
 * requestReward either shows an ad that is already ready, or starts a load and sets a timeout on
 * the main thread. The load event then shows the ad, and the close, skip and reward events report
 * back. Once the timeout fires, timedOut makes the later load, close, skip and reward events
 * return early, so the caller sees one failure instead of a late ad. Every path that notifies the
 * callback calls onLoaded first, then onFailed or onRewarded where that applies.
 */
package com.web.ibook.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ads.sdk.AdViewManager;
import com.adsdk.core.Reward;
import com.d.a.listener.AdEventListener;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SingleRewardAd {

    /**
     * Default placement; the constructor always replaces it with its argument.
     */
    private String placementId = "book_V_reward1";


    /**
     * Message code used both to post the timeout and to cancel it.
     */
    private int timeoutWhat = 1;
    private boolean timedOut = false;
    /**
     * By default a pending load counts as failed after 35,000 ms; the constructor may replace this
     * value from remote config.
     */
    private long timeoutDelay = 35 * 1000;
    /**
     * The handler is bound to the main looper, so the timeout and the callback calls it makes run
     * on the UI thread, whichever thread called requestReward.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == timeoutWhat){
                timedOut = true;

                if (callback != null && callback.get() != null) {
                    Logger.info("RewardSingle", "请求超时");

                    AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("stat_reward_singal", " handler send timeout ");

                    callback.get().onLoaded();
                    callback.get().onFailed();
                }
            }
        }
    };

    /**
     * Listener passed with each load. Its log texts do not match the event method names, and the
     * reward arrives through onLoadWithError.
     */
    private AdEventListener adListener = new AdEventListener() {
        @Override
        public void onLoad(String pidName, String adInfo, String s2) {
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("stat_reward_singal", "onLoaded");

            Logger.info("RewardSingle", "reward onLoaded:" + adInfo + "--pidName:" + pidName);

            // A load that finishes after the timeout is neither reported nor shown.
            if (timedOut) {
                return;
            }

            if (callback != null && callback.get() != null) {
                callback.get().onLoaded();
            }

            // The pending timeout is stopped before showing, so a slow show is not reported as a
            // failure.
            cancelTimeout();

            AdViewManager.getInstance(BaseApplication.getAppContext()).show(placementId);
        }

        @Override
        public void onClick(String pidName, String adInfo, String s2) {
            Logger.info("RewardSingle", "reward onLoading:" + adInfo);
        }

        @Override
        public void onReward(String pidName, String adInfo, String s2) {
            Logger.info("RewardSingle", "reward onShow:" + adInfo);
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("stat_reward_singal", "onshow");
            // This event only clears the timeout; the callback is not told anything here.
            cancelTimeout();
        }

        @Override
        public void onShow(String pidName, String adInfo, String s2) {
            Logger.info("RewardSingle", "reward onClick:" + adInfo + "--pidName:" + pidName);
        }

        @Override
        public void onClose(String pidName, String adInfo, String s2) {
            Logger.info("RewardSingle", "reward onDismiss:" + adInfo + "--pidName:" + pidName);

            // The timeout is cleared before timedOut is checked, so a close that comes after a
            // timeout still reports nothing.
            cancelTimeout();

            if (timedOut) {
                return;
            }

            if (callback != null && callback.get() != null) {
                // Closing sends only onLoaded. Whether a reward was earned arrives separately
                // through onLoadWithError.
                callback.get().onLoaded();
            }
        }

        @Override
        public void onSkip(String pidName, String adInfo, String s2) {
            Logger.info("RewardSingle", "reward onError:" + adInfo + "--pidName:" + pidName);
            // A skip counts as a failure: onLoaded, then onFailed, unless the timeout has already
            // reported one.
            cancelTimeout();
            if (timedOut) {
                return;
            }
            if (callback != null && callback.get() != null) {
                callback.get().onLoaded();
                callback.get().onFailed();
            }
        }

        @Override
        public void onLoadWithCode(String s, String s1, String s2, int i) {
            // Only logs the code and leaves the timeout running, so a failed load is reported when
            // the timer fires; with the default delay that is 35 s after the request.
            Logger.info("RewardSingle", "reward onError s:" + s1 + "--s2:" + s2 + "--i:" + i);

            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("stat_reward_singal", "onError:" + i);
        }

        @Override
        public void onLoadWithError(String pidName, String adInfo, String s2, Reward reward) {
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("stat_reward_singal", "onRewarded");
            Logger.info("RewardSingle", "reward onRewarded:" + adInfo + "--pidName:" + pidName);

            if (timedOut) {
                return;
            }

            if (callback != null && callback.get() != null) {

                // Example: a load, a reward and a close, in that order, give the callback
                // onLoaded, then onLoaded and onRewarded, then onLoaded, so callers must accept
                // onLoaded more than once.
                callback.get().onLoaded();
                callback.get().onRewarded();
            }
        }

        @Override
        public void onComplete(String pidName, String adInfo, String s2) {
            Logger.info("RewardSingle", "reward onCompleted:" + adInfo + "--pidName:" + pidName);
        }

        @Override
        public void onFail(String pidName, String adInfo, String s2) {
            Logger.info("RewardSingle", "reward onStarted:" + adInfo + "--pidName:" + pidName);
        }
    };

    /**
     * Held weakly, so the caller must keep its own strong reference; if the callback is
     * garbage-collected, requestReward returns early and later events are dropped.
     */
    private final WeakReference<RewardCallback> callback;

    /**
     * Example: a config value of {"reward_timeout":"20000"} sets a 20,000 ms timeout. A null,
     * malformed or non-numeric value throws inside the try, and the 35,000 ms default stays.
     */
    public SingleRewardAd(String placementId, RewardCallback callback) {
        this.placementId = placementId;
        this.callback = new WeakReference<>(callback);
        try {
            String returnStr = ConfigParser.get().getRemoteConfig(BaseApplication.getAppContext(), "reward_timeout");
            Logger.info("RewardSingle", "ConfigParser.get():" + returnStr);

            JSONObject rootJSONObject = new JSONObject(returnStr);
            if(rootJSONObject.has("reward_timeout")){
                timeoutDelay = Long.parseLong(rootJSONObject.getString("reward_timeout"));
                Logger.info("RewardSingle", "delayTime:" + timeoutDelay);
            }
        } catch (Exception e) {
        }
    }

    public void requestReward() {
        // Reset first, so a request made after an earlier timeout can report again.
        timedOut = false;

        if (callback == null || callback.get() == null) {
            return;
        }

        // Clears any timeout left from an earlier request, so it cannot fail this one.
        cancelTimeout();

        callback.get().onStarted();
        AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("stat_reward_singal", "request");

        // When an ad is already ready, it is shown without setting a timeout and without passing
        // adListener.
        if (AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(placementId)) {
            Logger.info("RewardSingle", "playReward to show");
            AdViewManager.getInstance(BaseApplication.getAppContext()).show(placementId);
        } else {
            Logger.info("RewardSingle", "playReward to load");
            AdViewManager.getInstance(BaseApplication.getAppContext()).load(placementId, adListener);

            // The timeout is set only after the load starts. With the default delay, if no load
            // event arrives within 35 s, the handler sets timedOut and reports onLoaded, then
            // onFailed.
            timeoutHandler.sendEmptyMessageDelayed(timeoutWhat,timeoutDelay);
        }
    }

    private void cancelTimeout() {
        if (timeoutHandler != null && timeoutHandler.hasMessages(timeoutWhat)) {
            timeoutHandler.removeMessages(timeoutWhat);
        }
    }

    public interface RewardCallback {

        void onStarted();

        void onLoaded();

        void onFailed();
        void onRewarded();
    }
}
