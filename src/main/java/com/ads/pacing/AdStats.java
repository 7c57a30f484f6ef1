/*
 * Keeps one shared set of public counters and derives percentages and scores from them. Instances
 * are created lazily under a lock on the class. getWeightedScore computes its gravity factor once
 * through computeFactor, which fills a long array by calling a method found by reflection. Later
 * calls reuse the cached factor unless it came out as zero.
 */
package com.ads.pacing;

import com.ads.log.LogUtil;
import com.appub.ads.util.StringResolver;
import com.ads.core.util.DeviceUtils;

import java.lang.reflect.Method;

/**
 * Singleton holding counters and computing scores from them.
 */
public class AdStats {

    /**
     * Created on first getInstance call and kept for the life of the class.
     */
    private static AdStats instance;

    public long time;
    public int type;
    public int hits;
    public int mode;
    public int total;
    public int lost;
    public int score;
    public int rank;
    public boolean enabled;
    public String label;
    public boolean ready;

    /**
     * Cache for computeFactor; zero means not computed yet, so a computed zero is retried on the
     * next call.
     */
    private double factor = 0;

    private AdStats() {
    }

    /**
     * Both methods lock AdStats.class, and the lock is reentrant, so createInstance can lock it
     * again from inside getInstance.
     */
    public static AdStats getInstance() {
        synchronized (AdStats.class) {
            if (instance == null) {
                createInstance();
            }
        }
        return instance;
    }

    private static void createInstance() {
        synchronized (AdStats.class) {
            if (instance == null) {
                instance = new AdStats();
            }
        }
    }

    /**
     * Get the percentage of hits in total.
     */
    public int getHitPercent() {
        if (total == 0) return 0;
        // Uses float division and truncates; hits 3 of total 8 gives 0.375 * 100 = 37.5, returned
        // as 37.
        return (int) ((((float) hits) / ((float) total)) * 100);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Compute a value from the hit percent and mode.
     */
    public int getBackoff() {
        // With a percent of 37, mode 1 gives 90 * 63 = 5670 and any other mode gives 144 * 63 =
        // 9072; total 0 gives 9000 or 14400.
        return (mode == 1 ? 90 : 144) * (100 - getHitPercent());
    }

    /**
     * Get the weighted score based on hits, total, and gravity factor.
     */
    public int getWeightedScore() {
        if (total == 0) return 0;
        if (factor == 0.0) factor = computeFactor();
        double gravity = (factor * 0.5) + 0.5;
        // With hits 3, total 8 and factor 1, gravity is 1 and the result is 3 * 36 / 8 * 60 = 810;
        // a factor of 0 halves it to 405.
        return (int) (((double) hits) * 36.0 / ((double) total) * 60.0 * gravity);
    }

    /**
     * Compute the gravity factor from values filled in by a method looked up by reflection.
     */
    private static double computeFactor() {
        try {
            Method method = DeviceUtils.findMethod(
                    StringResolver.resolve(""),
                    StringResolver.resolve(""),
                    String.class, String[].class, long[].class
            );

            String[] probeKeys = {
                    StringResolver.resolve(""),
                    StringResolver.resolve(""),
                    StringResolver.resolve(""),
                    StringResolver.resolve(""),
            };

            // The first two slots are preset before the call and the other two start at 0, so
            // whatever the invoked method leaves untouched keeps these values.
            long[] results = new long[probeKeys.length];
            results[0] = 30L;
            results[1] = -30L;

            method.invoke(null, StringResolver.resolve(""), probeKeys, results);

            for (int i = 0; i < results.length; i++) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + i + StringResolver.resolve("") + results[i]);
            }

            // If nothing is overwritten this is (-30 + 0 + 0) / 30 = -1.0; the division is in
            // double, so results[0] of 0 yields infinity or NaN rather than an exception.
            return (results[1] + results[2] + results[3]) * 1.0 / results[0];
        } catch (Exception e) {
            // A failed lookup or call gives 0, which leaves the factor uncached.
            return 0.0;
        }
    }

    @Override
    public String toString() {
        return StringResolver.resolve("")
                + time + StringResolver.resolve("")
                + type + StringResolver.resolve("")
                + hits + StringResolver.resolve("")
                + mode + StringResolver.resolve("")
                + total + StringResolver.resolve("")
                + lost + StringResolver.resolve("")
                + score + StringResolver.resolve("")
                + rank + StringResolver.resolve("")
                + enabled + StringResolver.resolve("")
                + label + '\'' + StringResolver.resolve("")
                + ready + StringResolver.resolve("")
                + factor + '}';
    }
}
