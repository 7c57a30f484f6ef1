/*
 * Drives SingleRewardAd against ad units written straight into ConfigManager's config. Screen
 * appends a tag for each callback so the exact order can be compared. A usable creative is shown
 * at once and reports its reward. A skippable creative gets no answer, and a pid with no unit
 * fails; both end in the same started, loaded, failed sequence. All work runs on the main looper,
 * so idle and idleFor move Robolectric's clock instead of waiting in real time.
 */
package com.web.ibook.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ads.config.AdCreative;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.web.ibook.analytics.AnalyticsTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleRewardAdTest {

    /** The analytics the wrappers log to, set up as at the app's start. */
    @Before
    public void startAnalytics() {
        AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication()).init();
    }

    /**
     * The test checks callback order, so each callback appends its tag to calls rather than
     * setting a flag.
     */
    static class Screen implements SingleRewardAd.RewardCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStarted() {
            calls.add("started");
        }

        @Override
        public void onLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onFailed() {
            calls.add("failed");
        }

        @Override
        public void onRewarded() {
            calls.add("rewarded");
        }
    }

    /**
     * When networkUsable is false the creative is marked skippable, which the silent-network test
     * relies on for a network that never answers.
     */
    private static AdUnit slot(String id, boolean networkUsable) {
        AdCreative network = new AdCreative();
        network.setImageUrl("");
        network.setLandingUrl("unit-" + id);
        network.setFormat("");
        network.setSkippable(!networkUsable);
        AdUnit unit = new AdUnit();
        unit.setId(id);
        unit.setCreatives(Arrays.asList(network));
        return unit;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedVideoIsShownAndItsRewardReachesTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(context).getConfig().setUnits(Arrays.asList(slot("sign_V_reward", true)));
        Screen screen = new Screen();

        new SingleRewardAd("sign_V_reward", screen).requestReward();
        idle();

        // One main-looper drain is expected to give this exact sequence: started, loaded twice,
        // rewarded, then loaded again.
        assertEquals(Arrays.asList("started", "loaded", "loaded", "rewarded", "loaded"), screen.calls);
        // Forty seconds of simulated time passes any pending timeout. The size must stay at 5,
        // with no "failed" appended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("the cancelled timer does not fail it later", 5, screen.calls.size());
    }

    @Test
    public void silentNetworkTimesOutAndAPlacementWithoutAdsFailsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(context).getConfig().setUnits(Arrays.asList(slot("wheel_V_reward", false)));
        Screen silent = new Screen();
        new SingleRewardAd("wheel_V_reward", silent).requestReward();
        idle();
        // Straight after the drain only "started" is recorded, because the skippable creative has
        // given no result yet.
        assertEquals(Arrays.asList("started"), silent.calls);
        // Advancing 35 seconds fires the timeout, which is expected to report "loaded" and then
        // "failed".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals(Arrays.asList("started", "loaded", "failed"), silent.calls);

        Screen none = new Screen();
        // No configured unit has this id. The test expects the same started, loaded, failed
        // sequence as the timed-out case.
        new SingleRewardAd("book_V_unconfigured", none).requestReward();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(Arrays.asList("started", "loaded", "failed"), none.calls);
    }
}
