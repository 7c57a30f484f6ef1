/*
 * Decides whether an ad may be shown for one limiter key by running a chain of checks against a
 * BaseSettings config and timestamps and counters kept in preferences. canShowAd runs the checks
 * in a fixed order and stops at the first failure; setCcpa(true) is the write side, which stores
 * the per-key show time, increments the per-key counter and updates the last-show time and id that
 * all instances share. Per-key preference names come from formatting a template with key. While
 * config is null, most checks pass but isThirdParty fails, so canShowAd returns false until
 * setConfig is called.
 */
package com.ads.pacing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ads.config.BaseSettings;
import com.ads.log.LogUtil;
import com.ads.manager.ActivityLifecycleTracker;
import com.ads.scheduler.AdReceiverManager;
import com.appub.ads.util.StringResolver;
import com.ads.sdk.common.AdStatus;
import com.adsdk.core.analytics.EventReporter;
import com.ads.core.util.DeviceUtils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base class for rate-limiting ad display.
 * Enforces rules like cooldowns, daily limits, intervals, and date ranges
 * before allowing an ad to show.
 */
public class ImpressionLimiter implements Handler.Callback {

    /**
     * Not formatted with key, so every limiter instance reads and overwrites the same two values.
     */
    private static final String lastShownKey = StringResolver.resolve("");
    private static final String idKey = StringResolver.resolve("");

    protected Context context;
    protected BaseSettings config;
    protected PolicyChecker rules;
    private boolean active = false;
    private Handler handler;
    /**
     * Identifier used to format the preference keys.
     */
    private String key;

    protected ImpressionLimiter(Context context, String key) {
        this.context = context;
        this.key = key;
        // Handler(Callback) binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        this.handler = new Handler(this);
        this.rules = new PolicyChecker(context);
    }

    public void setConfig(BaseSettings config) {
        this.config = config;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only messages tagged with this key's hash clear the flag; returning false lets the
        // Handler's own handleMessage run as well.
        if (message != null && message.what == getKeyHash()) {
            active = false;
        }
        return false;
    }

    public String isPersonalized() {
        return key;
    }

    public long isGdpr() {
        // Without a config the delay is 0, so a flag set by setGdpr(true) is cleared almost at
        // once.
        return config != null ? config.getRefreshInterval() : 0L;
    }

    /**
     * Sets the active flag; when true, it is cleared again after the refresh interval.
     */
    public void setGdpr(boolean active) {
        // Pending clear messages are removed first, so each call restarts the timer and only one
        // clear is ever queued.
        this.active = active;
        if (this.active) {
            if (handler != null) {
                handler.removeMessages(getKeyHash());
                LogUtil.devVerbose(StringResolver.resolve(""), key + StringResolver.resolve("") + isGdpr());
                handler.sendEmptyMessageDelayed(getKeyHash(), isGdpr());
            }
        } else {
            if (handler != null) {
                handler.removeMessages(getKeyHash());
                LogUtil.devVerbose(StringResolver.resolve(""), key + StringResolver.resolve(""));
            }
        }
    }

    public boolean isTracking() {
        return active;
    }

    /**
     * Stores the current time for this key.
     */
    public void isLocation() {
        DeviceUtils.setLongPref(context, formatKey(StringResolver.resolve("")), System.currentTimeMillis());
    }

    /**
     * Returns true if the expiry time has passed since the stored time.
     */
    public boolean isAnalytics() {
        if (config != null) {
            long now = System.currentTimeMillis();
            // A missing value defaults to 0, so elapsed is the whole epoch time and the check
            // passes.
            long lastShown = DeviceUtils.getLongPrefOrDefault(context, formatKey(StringResolver.resolve("")), 0L);
            long expiryMs = config.getExpiry();
            long elapsed = now - lastShown;
            long remaining = expiryMs - elapsed;
            if (remaining > 0) {
                // The shared formatter's time zone is reset before each use because the remaining
                // milliseconds are formatted as a Date.
                AdStatus.DURATION_FORMAT.setTimeZone(TimeZone.getTimeZone(StringResolver.resolve("")));
                LogUtil.devVerbose(StringResolver.resolve(""), key + StringResolver.resolve("") + AdStatus.DURATION_FORMAT.format(new Date(remaining)));
            }
            // With an expiry of 60000 and 20000 ms elapsed, 40000 ms is logged as remaining and
            // false is returned.
            return elapsed >= config.getExpiry();
        }
        return true;
    }

    /**
     * When true, stores the show time, increments the counter and saves the last show.
     */
    public void setCcpa(boolean showing) {
        if (showing) {
            // The show time is written before the counter so both reflect the same show;
            // incrementCounter also stamps the window start when the count reaches 1.
            saveLastTime();
            incrementCounter();
            isCcpa();
        }
    }

    private void isCcpa() {
        DeviceUtils.setLongPref(context, lastShownKey, System.currentTimeMillis());
        DeviceUtils.setStringPref(context, idKey, isPersonalized());
    }

    /**
     * Returns the configured limit clamped to 0-100.
     */
    public int isMarketing() {
        int limit = config != null ? config.getLimit() : 0;
        if (limit < 0) limit = 0;
        // A limit of 150 becomes 100 and -5 becomes 0.
        if (limit > 100) limit = 100;
        return limit;
    }

    private void saveLastTime() {
        DeviceUtils.setLongPref(context, formatKey(StringResolver.resolve("")), System.currentTimeMillis());
    }

    private long getLastTime() {
        return DeviceUtils.getLongPrefOrDefault(context, formatKey(StringResolver.resolve("")), 0L);
    }

    private long getLastEventTime() {
        // The cooldown is measured from the install time kept by AdReceiverManager, not from a
        // show.
        return AdReceiverManager.getInstance(context).getInstallTime();
    }

    private void incrementCounter() {
        long count = getCounter() + 1;
        // A count that has wrapped past Long.MAX_VALUE, or a stored count below 0, restarts at 1.
        if (count <= 0) count = 1;
        DeviceUtils.setLongPref(context, formatKey(StringResolver.resolve("")), count);
        recordFirstTime();
    }

    private void resetCounter() {
        LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve(""));
        DeviceUtils.setLongPref(context, formatKey(StringResolver.resolve("")), 0L);
    }

    private long getCounter() {
        return DeviceUtils.getLongPrefOrDefault(context, formatKey(StringResolver.resolve("")), 0L);
    }

    private void recordFirstTime() {
        // Runs right after the increment, so only the first count of a window records the window's
        // start time.
        if (getCounter() == 1) {
            DeviceUtils.setLongPref(context, formatKey(StringResolver.resolve("")), System.currentTimeMillis());
        }
    }

    private void checkDailyReset() {
        long now = System.currentTimeMillis();
        // Defaulting to now makes elapsed 0, so a key with no recorded start is never reset.
        long lastRecorded = DeviceUtils.getLongPrefOrDefault(context, formatKey(StringResolver.resolve("")), now);
        LogUtil.devVerbose(StringResolver.resolve(""),
                key + StringResolver.resolve("") + AdStatus.DATE_FORMAT.format(new Date(now)) + StringResolver.resolve("") + AdStatus.DATE_FORMAT.format(new Date(lastRecorded)));
        // A rolling 24-hour window from the first count, not a calendar day; a first count at
        // 09:00 resets on the first check after 09:00 next day, and the following increment starts
        // a new window.
        if (now - lastRecorded > 86400000L) {
            int count = (int) getCounter();
            if (count > 0) {
                reportCount(context, count);
            }
            resetCounter();
        }
    }

    /**
     * Reports the counter once more than a day has passed.
     */
    private void reportCount(Context context, int count) {
        // Sends the key and the count that was in force before the reset.
        EventReporter.getInstance().reportCount(this.context, isPersonalized(), count);
    }

    protected boolean isThirdParty() {
        return config != null ? config.isEnabled() : false;
    }

    protected boolean checkRules() {
        // With a config, the excludes, tags and includes checks run in that order, and the first
        // one that fails ends the check; without a config all three are skipped.
        if (config != null && !rules.matchesPrimary(config.getExcludes())) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (config != null && !rules.isChannelAllowed(config.getTags())) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (config != null && !rules.isPrimaryAllowed(config.getIncludes())) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        return true;
    }

    protected boolean isCooldownOver() {
        if (config != null && config.getMinInterval() > 0) {
            // Strictly greater: exactly minInterval after install still fails.
            return System.currentTimeMillis() - getLastEventTime() > config.getMinInterval();
        }
        return true;
    }

    protected boolean isIntervalOver() {
        if (config != null && config.getMaxInterval() > 0) {
            long now = System.currentTimeMillis();
            // A key never shown has time 0, so the interval check passes.
            long lastShown = getLastTime();
            long intervalMs = config.getMaxInterval();
            long elapsed = now - lastShown;
            long remaining = intervalMs - elapsed;
            if (remaining > 0) {
                AdStatus.DURATION_FORMAT.setTimeZone(TimeZone.getTimeZone(StringResolver.resolve("")));
                LogUtil.devVerbose(StringResolver.resolve(""), key + StringResolver.resolve("") + AdStatus.DURATION_FORMAT.format(new Date(remaining)));
            }
            return elapsed > config.getMaxInterval();
        }
        return true;
    }

    protected boolean isCountUnderLimit() {
        // The reset runs first so a stale window is cleared before the count is compared; with a
        // retry count of 3 and a count of 3 this returns false.
        checkDailyReset();
        if (config != null && config.getRetryCount() > 0) {
            long count = getCounter();
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + count + StringResolver.resolve("") + config.getRetryCount());
            return count < config.getRetryCount();
        }
        return true;
    }

    protected boolean isDailyUnderLimit() {
        if (config != null && config.getPriority() > 0) {
            // Compares the app's version code to getPriority; priority 120 with version 121 fails.
            return DeviceUtils.getVersionCode(context) <= config.getPriority();
        }
        return true;
    }

    protected boolean isNetworkReady() {
        boolean hasStarted = ActivityLifecycleTracker.getInstance(context).hasStartedActivity();
        boolean isForeground = DeviceUtils.isAppInForeground(context);
        LogUtil.devVerbose(StringResolver.resolve(""),
                StringResolver.resolve("") + hasStarted + StringResolver.resolve("") + isForeground);
        // Only whether an activity has started decides the result; the foreground state is just
        // logged.
        return hasStarted;
    }

    protected boolean isWithinDateRange() {
        if (config != null) {
            long startDate = config.getLastShown();
            long endDate = getFirstInstallTime();
            String startStr = startDate > 0 ? AdStatus.DATE_FORMAT.format(new Date(startDate)) : StringResolver.resolve("");
            String endStr = endDate > 0 ? AdStatus.DATE_FORMAT.format(new Date(endDate)) : StringResolver.resolve("");
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve("") + startStr + StringResolver.resolve("") + endStr);
            // Passes when either date is unknown; otherwise it passes only if the app was first
            // installed at or before the config's time.
            if (startDate <= 0 || endDate <= 0) return true;
            return endDate <= startDate;
        }
        return true;
    }

    private long getFirstInstallTime() {
        long time = 0L;
        try {
            // Both Exception and Error leave time at 0, which makes isWithinDateRange pass.
            time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception | Error e) {
            // ignore
        }
        return time;
    }

    public long getLastShowTime() {
        // Reads the shared key, so this is the last show by any limiter instance.
        return DeviceUtils.getLongPref(context, lastShownKey);
    }

    public boolean isAllowed() {
        return config != null ? config.isActive() : false;
    }

    protected boolean checkOrientation() {
        if (config != null) {
            // Stays 0 if the lookup fails, which fails weight 1 and 2.
            int orientation = 0;
            try {
                orientation = context.getResources().getConfiguration().orientation;
            } catch (Exception e) {
                // ignore
            }
            int weight = config.getWeight();
            if (weight == 0) return true;
            // Android Configuration uses 1 for portrait and 2 for landscape; weights other than 0,
            // 1 and 2 pass.
            if (weight == 1) return orientation == 1;
            if (weight == 2) return orientation == 2;
        }
        return true;
    }

    protected boolean isLastShowIntervalOver() {
        if (config != null && config.getLastUpdated() > 0) {
            long now = System.currentTimeMillis();
            // Measured against the shared last-show time, so a show by any limiter delays this
            // one.
            long lastShown = getLastShowTime();
            long intervalMs = config.getLastUpdated();
            long elapsed = now - lastShown;
            long remaining = intervalMs - elapsed;
            if (remaining > 0) {
                AdStatus.DURATION_FORMAT.setTimeZone(TimeZone.getTimeZone(StringResolver.resolve("")));
                LogUtil.devVerbose(StringResolver.resolve(""), key + StringResolver.resolve("") + AdStatus.DURATION_FORMAT.format(new Date(remaining)));
            }
            return elapsed > config.getLastUpdated();
        }
        return true;
    }

    /**
     * Checks all the rules and returns true only if every single one passes.
     */
    public boolean canShowAd() {
        // The order matters: isCountUnderLimit may reset and report the counter, so it runs only
        // after the earlier checks pass.
        if (!isThirdParty()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (!checkRules()) return false;
        if (!isCooldownOver()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (!isIntervalOver()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (!isLastShowIntervalOver()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (!isCountUnderLimit()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (!isDailyUnderLimit()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (!isWithinDateRange()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (!checkOrientation()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        return true;
    }

    private String formatKey(String template) {
        // The template must contain a format specifier that takes key, giving each key its own
        // preference names.
        return String.format(Locale.getDefault(), template, key);
    }

    private int getKeyHash() {
        // An empty or null key maps to 0; two keys whose hashes collide would clear each other's
        // flag only if they shared a handler, which each instance does not.
        return !TextUtils.isEmpty(key) ? key.hashCode() : 0;
    }
}
