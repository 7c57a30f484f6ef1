package com.ads.pacing;

import android.content.Context;

import com.ads.config.CacheConfig;
import com.ads.log.LogUtil;
import com.appub.ads.util.StringResolver;
import com.ads.core.util.DeviceUtils;

/**
 * Singleton limiter that adds a minimum time between shows on top of the base rules.
 */
public class ExposureLimiter extends ImpressionLimiter {

    private static ExposureLimiter instance;
    private static final String DISABLED_KEY = "exposure_limiter_disabled";
    private CacheConfig limits;

    public static ExposureLimiter getInstance(Context context) {
        synchronized (ExposureLimiter.class) {
            if (instance == null) {
                createInstance(context);
            }
        }
        return instance;
    }

    private static void createInstance(Context context) {
        synchronized (ExposureLimiter.class) {
            if (instance == null) {
                instance = new ExposureLimiter(context);
            }
        }
    }

    private ExposureLimiter(Context context) {
        super(context, StringResolver.resolve(""));
    }

    public void setLimits(CacheConfig limits) {
        super.setConfig(limits);
        this.limits = limits;
    }

    /**
     * Stores the current time used by the interval check.
     */
    public void markShown() {
        DeviceUtils.setLongPref(context, StringResolver.resolve(""), System.currentTimeMillis());
    }

    /**
     * Turns the panel off for good: canShow answers false from now on.
     */
    public void disable() {
        DeviceUtils.setLongPref(context, DISABLED_KEY, System.currentTimeMillis());
    }

    public boolean hasMaxSize() {
        if (limits != null) {
            return limits.getMaxSize() > 0;
        }
        return false;
    }

    private boolean isWithinInterval() {
        if (limits != null) {
            long now = System.currentTimeMillis();
            long lastTime = DeviceUtils.getLongPref(context, StringResolver.resolve(""));
            long maxSize = limits.getMaxSize();
            return (now - lastTime) < maxSize;
        }
        return false;
    }

    /**
     * Returns true if all base rules pass and the interval since the stored time has elapsed.
     */
    public boolean canShow() {
        LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve("") + limits);
        if (DeviceUtils.getLongPref(context, DISABLED_KEY) > 0) return false;
        if (!canShowAd()) return false;
        if (isWithinInterval()) {
            LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        return true;
    }
}
