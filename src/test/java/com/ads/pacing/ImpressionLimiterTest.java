/*
 * Checks when ImpressionLimiter allows an ad and when ExposureLimiter allows a show, running under
 * Robolectric with the application Context. Each test edits a config object after handing it over
 * and expects the next check to see that change, so the order of setters and assertions within
 * each test matters.
 */
package com.ads.pacing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ads.config.CacheConfig;
import com.ads.config.TimingConfig;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImpressionLimiterTest {
    /**
     * Application context from Robolectric, used to build every limiter under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A config with only the enabled flag set; each test adds the other settings it needs.
     */
    private static TimingConfig enabled() {
        TimingConfig config = new TimingConfig();
        config.setEnabled(true);
        return config;
    }

    @Test
    public void showsOnlyWhenEnabledAndTheListsAndOrientationAllowIt() {
        ImpressionLimiter limiter = new ImpressionLimiter(context, "read");
        assertFalse("no settings, no show", limiter.canShowAd());

        TimingConfig config = enabled();
        limiter.setConfig(config);
        assertTrue(limiter.canShowAd());

        // Takes the country from the default locale, so the exclude and include lists match
        // whatever machine runs the test.
        String country = Locale.getDefault().getCountry();
        config.setExcludes(Collections.singletonList(country));
        assertFalse("the device's country is excluded", limiter.canShowAd());
        config.setExcludes(null);

        config.setIncludes(Collections.singletonList("ZZ"));
        assertFalse("the device's country is not included", limiter.canShowAd());
        config.setIncludes(Collections.singletonList(country));
        assertTrue(limiter.canShowAd());

        config.setWeight(2);
        // The message relies on Robolectric's default screen being portrait.
        assertFalse("landscape only, the device is in portrait", limiter.canShowAd());
        config.setWeight(1);
        assertTrue(limiter.canShowAd());
    }

    @Test
    public void waitsOutTheCooldownAfterInstallAndTheGapAfterAShow() {
        ImpressionLimiter limiter = new ImpressionLimiter(context, "splash");
        TimingConfig config = enabled();
        limiter.setConfig(config);

        // 24 × 3600 × 1000 = 86,400,000 ms, one day.
        config.setMinInterval(24 * 3600 * 1000L);
        assertFalse("installed just now", limiter.canShowAd());
        config.setMinInterval(0);

        config.setMaxInterval(3600 * 1000L);
        assertTrue("nothing shown yet", limiter.canShowAd());
        // After setCcpa(true) the test expects a show to count as just made, while the one-hour
        // maximum from above is still set.
        limiter.setCcpa(true);
        assertFalse("shown a moment ago", limiter.canShowAd());
    }

    @Test
    public void busyFlagClearsItselfAfterTheRefreshInterval() {
        ImpressionLimiter limiter = new ImpressionLimiter(context, "banner");
        TimingConfig config = enabled();
        // The busy flag is expected to clear once this 1000 ms has passed.
        config.setRefreshInterval(1000);
        limiter.setConfig(config);

        limiter.setGdpr(true);
        assertTrue(limiter.isTracking());
        // Advancing the main looper by 1001 ms runs the tasks due by then, one millisecond past
        // the refresh interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        assertFalse(limiter.isTracking());
    }

    @Test
    public void exposureLimiterKeepsItsIntervalAndStaysOffOnceDisabled() {
        ExposureLimiter limiter = ExposureLimiter.getInstance(context);
        assertFalse("no limits set", limiter.canShow());

        CacheConfig limits = new CacheConfig();
        limits.setEnabled(true);
        // Used as a 60,000 ms gap between shows, as the assertion messages state.
        limits.setMaxSize(60 * 1000L);
        limiter.setLimits(limits);
        assertTrue(limiter.canShow());

        limiter.markShown();
        assertFalse("within a minute of the last show", limiter.canShow());

        // A zero gap lets a show through right after markShown; disable is then expected to block
        // it anyway.
        limits.setMaxSize(0);
        assertTrue(limiter.canShow());
        limiter.disable();
        assertFalse("turned off by the user", limiter.canShow());
    }
}
