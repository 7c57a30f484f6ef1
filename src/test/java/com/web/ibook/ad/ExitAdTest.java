package com.web.ibook.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ads.config.AdCreative;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.ads.sdk.AdViewManager;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.ui.activity.ExitActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {

    @Test
    public void exitScreenShowsTheLoadedAdThroughAdManagerAndClosesAfterIt() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsTracker.getInstance(context).init();
        AdCreative network = new AdCreative();
        network.setImageUrl("");
        network.setLandingUrl("unit-exit");
        network.setFormat("");
        AdUnit slot = new AdUnit();
        slot.setId("book_I_exitapp");
        slot.setCreatives(Collections.singletonList(network));
        ConfigManager.getInstance(context).getConfig().setUnits(Collections.singletonList(slot));

        // As the main screen does on start: the exit ad is loaded ahead.
        AdViewManager.getInstance(context).load("book_I_exitapp");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViewManager.getInstance(context).isReady("book_I_exitapp"));

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the ad was shown", AdViewManager.getInstance(context).isReady("book_I_exitapp"));
        assertFalse(exit.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue("the screen closes 2 s after the ad's close reached it", exit.isFinishing());
    }
}
