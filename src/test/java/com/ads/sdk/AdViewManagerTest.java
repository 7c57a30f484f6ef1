package com.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ads.config.AdCreative;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.adsdk.core.Reward;
import com.d.a.listener.EmptyAdEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagerTest {

    /** The events a screen's listener receives, in order. */
    static class Recorder extends EmptyAdEventListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoad(String id, String placement, String title) {
            events.add("loaded " + id);
        }

        @Override
        public void onReward(String id, String placement, String title) {
            events.add("shown");
        }

        @Override
        public void onLoadWithError(String id, String placement, String title, Reward reward) {
            events.add("rewarded " + reward.getAmount());
        }

        @Override
        public void onClose(String id, String placement, String title) {
            events.add("closed");
        }

        @Override
        public void onSkip(String id, String placement, String title) {
            events.add("no ad " + id);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedPlacementLoadsShowsAndRewardsThroughAdManager() {
        Context context = RuntimeEnvironment.getApplication();
        AdCreative network = new AdCreative();
        network.setImageUrl("");
        network.setLandingUrl("unit-1");
        network.setFormat("");
        AdUnit slot = new AdUnit();
        slot.setId("sign_V_reward");
        slot.setCreatives(Collections.singletonList(network));
        ConfigManager.getInstance(context).getConfig().setUnits(Collections.singletonList(slot));

        AdViewManager ads = AdViewManager.getInstance(context);
        Recorder screen = new Recorder();
        ads.load("sign_V_reward", screen);
        assertTrue("answers come after the call returns", screen.events.isEmpty());
        idle();
        assertEquals(Collections.singletonList("loaded sign_V_reward"), screen.events);
        assertTrue(ads.isReady("sign_V_reward"));

        ads.show("sign_V_reward");
        idle();
        assertEquals(java.util.Arrays.asList("loaded sign_V_reward", "shown", "rewarded 1", "closed"), screen.events);
        assertFalse(ads.isReady("sign_V_reward"));

        Recorder other = new Recorder();
        ads.load("exit_I_unconfigured", other);
        idle();
        assertEquals(Collections.singletonList("no ad exit_I_unconfigured"), other.events);
    }
}
