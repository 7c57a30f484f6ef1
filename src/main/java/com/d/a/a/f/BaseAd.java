/*
 * Base for ad format controllers. It holds the host, creative config, context and analytics sink,
 * and answers the AdDisplayController interface with defaults: load, pause, setAdData and
 * setRefreshInterval report error 7 through the host's presenter, and subclasses supply
 * getPlacement. updateRequesting tracks a request window by arming handler message 1000, which
 * leads to onTimeout reporting error 5. scheduleRefresh posts, after the configured delay, a step
 * that marks the ad loaded and fires onLoaded. Load timing uses a static in-memory map plus shared
 * preferences keyed by placement and landing URL. bindContext has to run before these timed paths,
 * because it creates the handler and the analytics sink.
 */
package com.d.a.a.f;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appub.ads.util.StringResolver;
import com.renbezo.sdk.adapter.core.AdDisplayController;
import com.renbezo.sdk.adapter.core.AdHost;
import com.renbezo.sdk.adapter.core.AdListener2;
import com.ads.config.AdCreative;
import com.ads.config.FeatureFlags;
import com.ads.sdk.common.AdStatus;
import com.ads.manager.ViewPlacement;
import com.ads.log.LogUtil;
import com.ads.config2.ConfigManager;
import com.adsdk.core.analytics.AnalyticsSink;
import com.adsdk.core.analytics.EventReporter;
import com.ads.core.util.DeviceUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAd implements Handler.Callback, AdDisplayController
{
  /**
   * Read and written only through the synchronized isRequesting and updateRequesting.
   */
  private boolean requesting = false;
  /**
   * Set by markLoaded and read by isSkippable. isPreloaded reads it and also clears it.
   */
  private boolean loaded = false;
  /**
   * elapsedRealtime at the start of the current request; 0 means no request is being timed.
   */
  private long startTime = 0;
  /**
   * Returned by getMinWidth and shown by name in toString; -1 until setIndex is called.
   */
  private int index = -1;

  protected AdHost session;
  protected AdCreative config;
  protected AnalyticsSink statsReporter;
  protected Context context;
  protected String slotId;
  /**
   * Stays null until bindContext. Until then timeout arming and delayed posts are skipped, though
   * a zero-delay post still runs at once.
   */
  protected Handler handler = null;
  /**
   * Static, so the timestamps are shared by every instance, keyed by whatever object callers pass
   * to markTime.
   */
  private static Map<Object, Long> lastLoadTimes = new ConcurrentHashMap<>();

  /**
   * Kept as one instance so that removeCallbacks in postWithDelay can cancel an earlier pending
   * post of it.
   */
  private Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      refreshNow();
    }
  };

  @Override
  public void setAdHost(AdHost session) {
    this.session = session;
  }

  @Override
  public void bindContext(Context context) {
    this.context = context;
    this.statsReporter = EventReporter.getInstance();
    // The Handler uses this object as its Callback, so message 1000 reaches handleMessage. It is
    // tied to the Looper of the thread that calls bindContext.
    this.handler = new Handler(this);
  }

  @Override
  public void setPlacementId(String placementId) {
    this.slotId = placementId;
  }

  public Context getContext() {
    return context;
  }

  @Override
  public String getTitle() {
    if (config != null) {
      return config.getFormat();
    }
    return null;
  }

  @Override
  public void setAdOptions(AdCreative producer) {
    config = producer;
  }

  @Override
  public AdCreative getAdOptions() {
    return config;
  }

  @Override
  public abstract String getPlacement();

  @Override
  public void pause() {
    // getCallback is called twice here, once for the null check and once for the call, and each
    // call asks the host for a presenter.
    if (getCallback() != null) {
      getCallback().onError(7);
    }
  }

  @Override
  public void setAdData(ViewPlacement data) {
    if (getCallback() != null) {
      getCallback().onError(7);
    }
  }

  @Override
  public void setRefreshInterval(int interval) {
    if (getCallback() != null) {
      getCallback().onError(7);
    }
  }

  @Override
  public void load() {
    if (getCallback() != null) {
      getCallback().onError(7);
    }
  }

  @Override
  public void show() {

  }

  @Override
  public void hide() {

  }

  @Override
  public void attachToContainer(ViewGroup container) {

  }

  @Override
  public void attachWithData(ViewGroup container, ViewPlacement data) {
  }

  @Override
  public String getUnitId() {
    String id = null;
    if (session != null) {
      id = session.getPlacementId();
    }
    if (!TextUtils.isEmpty(id)) {
      return id;
    }
    if (config != null) {
      return config.getId();
    }
    return null;
  }

  @Override
  public boolean isLoaded() {
    return false;
  }

  @Override
  public boolean isEnabled() {
    if (config != null) {
      return config.isFormatVideo();
    }
    return false;
  }

  @Override
  public boolean isRewarded() {
    if (config != null) {
      return config.isFormatBanner();
    }
    return false;
  }

  @Override
  public boolean isMuted() {
    if (config != null) {
      return config.isFormatInterstitial();
    }
    return false;
  }

  @Override
  public boolean isFullscreen() {
    if (config != null) {
      return config.isFormatNative();
    }
    return false;
  }

  public void markLoaded() {
    this.loaded = true;
    // Registering this controller with the host lets the host find the loaded ad later.
    if (session != null) {
      session.setController(this);
    }
  }

  @Override
  public boolean isSkippable() {
    return this.loaded;
  }

  @Override
  public boolean isPreloaded() {
    boolean value = this.loaded;
    this.loaded = false;
    return value;
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  public boolean isPaused() {
    return false;
  }

  @Override
  public boolean isFailed() {
    return false;
  }

  @Override
  public boolean isValid() {
    return false;
  }

  @Override
  public boolean isClickable() {
    return false;
  }

  @Override
  public boolean isExpired() {
    return false;
  }

  /**
   * Passes only when config exists, its image URL field equals this class's placement, and its
   * landing URL is non-empty. Each failed check logs and returns false.
   */
  protected boolean checkConfig() {
    if (config == null) {
      LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
      return false;
    }
    if (!TextUtils.equals(config.getImageUrl(), getPlacement())) {
      LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
      return false;
    }
    if (TextUtils.isEmpty(config.getLandingUrl())) {
      LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
      return false;
    }
    return true;
  }

  protected AdListener2 getCallback() {
    if (session != null) {
      return session.createPresenter(this);
    }
    return null;
  }

  protected synchronized boolean isRequesting() {
    return requesting;
  }

  /**
   * state 1 starts timing, 2 logs the elapsed value, and any other state logs an event. Starting a
   * request replaces any pending message 1000 with one due after the refresh interval; stopping a
   * request cancels it.
   */
  protected synchronized void updateRequesting(boolean requesting, int state) {
    this.requesting = requesting;
    trackDuration(state);
    if (this.requesting) {
      if (handler != null) {
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, getRefreshIntervalMs());
        LogUtil.verbose(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getRefreshIntervalMs());
      }
    } else {
      if (handler != null) {
        handler.removeMessages(1000);
        LogUtil.verbose(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve(""));
      }
    }
  }

  protected void markTime(Object key) {
    try {
      lastLoadTimes.put(key, SystemClock.elapsedRealtime());
    } catch (Exception ignored) {
    }
  }

  protected boolean isTimedOut(Object key) {
    try {
      // For a key that was never marked, get returns null and unboxing throws; the catch then
      // returns false, so an unknown key does not count as timed out.
      long lastLoadTime = lastLoadTimes.get(key);
      if (lastLoadTime <= 0) {
        return true;
      }
      long now = SystemClock.elapsedRealtime();
      // Example: marked at 10000 ms and checked at 1810001 ms with the default 1800000 ms gives
      // true.
      return (now - lastLoadTime > getTimeoutMs());
    } catch (Exception ignored) {
    }
    return false;
  }

  protected void clearTime(Object uniqueId) {
    try {
      lastLoadTimes.remove(uniqueId);
    } catch (Exception | Error ignored) {
    }
  }

  protected boolean isExpired2() {
    try {
      // A null config throws inside the try and yields false.
      return config.isClickable();
    } catch (Exception ignored) {
    }
    return false;
  }

  @Override
  public boolean isDestroyed() {
    if (config != null) {
      // Without config the controller counts as destroyed.
      return !config.isSkippable();
    }
    return true;
  }

  protected boolean isRefreshDue() {
    // Uses wall-clock time against the stored time. With nothing stored the load time is 0, so any
    // timeout up to the current time counts as due. config is read outside a try here and must be
    // non-null.
    long loadTime = getLoadTime();
    long timeout = config.getTimeout();
    return (System.currentTimeMillis() - loadTime >= timeout);
  }

  protected void saveLoadTime() {
    try {
      // The key joins placement and landing URL, and getLoadTime builds it the same way so the
      // value can be read back.
      String loadTimeKey = getPlacement() + StringResolver.resolve("") + config.getLandingUrl();
      DeviceUtils.setLongPref(context, loadTimeKey, System.currentTimeMillis());
      LogUtil.debug(StringResolver.resolve(""), loadTimeKey + StringResolver.resolve("") + System.currentTimeMillis());
    } catch (Exception ignored) {

    }
  }

  protected long getLoadTime() {
    try {
      String loadTimeKey = getPlacement() + StringResolver.resolve("") + config.getLandingUrl();
      return DeviceUtils.getLongPrefOrDefault(context, loadTimeKey, 0);
    } catch (Exception ignored) {
    }
    return 0;
  }

  private long getTimeoutMs() {
    long timeout = 0;
    if (config != null) {
      // The config's start time serves as the timeout; values of 0 or below fall back to 1800000
      // ms, which is 30 minutes.
      timeout = config.getStartedAt();
    }
    if (timeout <= 0) {
      timeout = 1800000L;
    }
    return timeout;
  }

  private long getRefreshIntervalMs() {
    long interval = 0;
    if (config != null) {
      // Values of 0 or below fall back to 300000 ms, which is 5 minutes.
      interval = config.getRefreshInterval();
    }
    if (interval <= 0) {
      interval = 300000L;
    }
    return interval;
  }

  protected boolean isAdAllowed(){
    // Returns the device info's isGdpr flag; with no device info, ads are allowed.
    FeatureFlags deviceInfo = ConfigManager.getInstance(context).getDeviceInfo();
    if(deviceInfo != null){
      return deviceInfo.isGdpr();
    }else{
      return true;
    }
  }

  protected void onTimeout() {
    LogUtil.verbose(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve(""));
    // State 4 ends the request, cancels the timeout message and logs the elapsed time under the
    // timeout event.
    updateRequesting(false, 4);
    // Which callback carries error 5 depends on which of two title groups the format matches;
    // titles in neither group get no callback, though the session event is still logged.
    if (TextUtils.equals(getTitle(), StringResolver.resolve(""))
            || TextUtils.equals(getTitle(), StringResolver.resolve(""))) {
      if (getCallback() != null) {
        getCallback().onErrorCode(5);
      }
    } else if (TextUtils.equals(getTitle(), StringResolver.resolve("")) || TextUtils.equals(getTitle(), StringResolver.resolve(""))) {
      if (getCallback() != null) {
        getCallback().onError(5);
      }
    }
    if (statsReporter != null) {
      statsReporter.logSessionEvent(context, StringResolver.resolve(""), getPlacement(), getTitle(), null);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg != null) {
      int what = msg.what;
      // Only message 1000, the request timeout, is handled; other messages return false.
      if (what == 1000) {
        onTimeout();
        return true;
      }
    }
    return false;
  }

  protected String getPlacementKey() {
    if (config != null) {
      return config.getLandingUrl();
    }
    return null;
  }

  private void trackDuration(int state) {
    if (state == 1) {
      startTime = SystemClock.elapsedRealtime();
    } else if (state == 2) {
      if (startTime > 0) {
        try {
          long diff = SystemClock.elapsedRealtime() - startTime;
          // Elapsed milliseconds are divided by 100, so the value counts tenths of a second. For
          // example, 2350 ms gives Math.round(23.5) = 24.
          int seconds = Math.round(diff / 100f);
          statsReporter.logValue(context, getPlacement(), getTitle(), seconds);
        } catch (Exception ignored) {
        }
        // Resetting startTime keeps a second stop from logging again.
        startTime = 0;
      }
    } else {
      if (startTime > 0) {
        try {
          String event;
          if (state == 4) {
            event = StringResolver.resolve("");
          } else {
            event = StringResolver.resolve("");
          }
          long diff = SystemClock.elapsedRealtime() - startTime;
          int seconds = Math.round(diff / 100f);
          statsReporter.logEventWithCount(context, getPlacement(), getTitle(), event, seconds);
        } catch (Exception ignored) {
        }
        startTime = 0;
      }
    }
  }

  private void postWithDelay(Runnable runnable, boolean showNow) {
    long delay = getDelay(showNow);
    LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + delay);
    // A delay of 0 or less runs the runnable at once on the calling thread. Otherwise any pending
    // post of the same runnable is removed first, so only one stays queued.
    if (delay <= 0) {
      if (runnable != null) {
        runnable.run();
      }
    } else {
      if (handler != null) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
      }
    }
  }

  private long getDelay(boolean showNow) {
    long delay = 0;
    if (config != null) {
      delay = config.getDelayMs();
    }
    // For an immediate show of one format title, a missing delay becomes 500 ms. In every other
    // case the configured delay is used, or 0 without config.
    if (showNow) {
      if (TextUtils.equals(getTitle(), StringResolver.resolve(""))) {
        if (delay <= 0)
          delay = 500L;
      }
    }
    return delay;
  }

  protected void scheduleRefresh(boolean instant) {
    postWithDelay(refreshRunnable, instant);
  }

  private void refreshNow() {
    // 返回加载成功回调
    if (getCallback() != null) {
      // markLoaded runs before onLoaded, so the listener already sees isSkippable true and the
      // host already holds this controller.
      markLoaded();
      getCallback().onLoaded(this);
    }
  }

  protected String getBundleId(){
    if (config != null) {
      return config.getAdTag();
    }
    return null;
  }

  protected String getAdType(){
    if (config != null) {
      return config.getAdSource();
    }
    return null;
  }

  protected void setIndex(int index) {
    this.index = index;
  }

  @Override
  public int getMinWidth() {
    // Returns the index given to setIndex, or -1 when none was set.
    return index;
  }

  @Override
  public int getMinHeight() {
    if (config != null) {
      // The creative's position, or 0 without config.
      return config.getPosition();
    }
    return 0;
  }

  @Override
  public String toString() {
    // Joins unit id, title, placement, the status name of the index and the position into one
    // string.
    return StringResolver.resolve("") + getUnitId() +
            StringResolver.resolve("") + getTitle() +
            StringResolver.resolve("") + getPlacement() +
            StringResolver.resolve("") + AdStatus.AdStatusText.nameOf(getMinWidth()) +
            StringResolver.resolve("") + getMinHeight();
  }
}
