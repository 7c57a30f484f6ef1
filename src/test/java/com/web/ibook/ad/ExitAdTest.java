/*
 * Checks two ad paths under Robolectric, driving the main looper by hand. The first replaces the
 * ad config with one unit, book_I_exitapp, preloads it through AdViewManager, then opens
 * ExitActivity. It expects the screen to take the ready ad and finish 2000 ms after that ad's
 * close. The second gives an InterstitialAdController one house ad through its private ads field
 * and a proxy host whose presenter records listener calls. It shows the ad, runs the started FSA
 * screen through to destroy and expects onAdClosed.
 */
package com.web.ibook.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ads.config.AdCreative;
import com.ads.config.AdInfo;
import com.appub.ads.a.FSA;
import com.renbezo.sdk.adapter.core.AdHost;
import com.renbezo.sdk.adapter.core.AdListener2;
import com.sdk.core.ads.interstitial.InterstitialAdController;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.ads.sdk.AdViewManager;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.ui.activity.ExitActivity;

import java.time.Duration;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // The config's unit list is replaced by this single unit, so book_I_exitapp is the only id
        // the manager can load.
        ConfigManager.getInstance(context).getConfig().setUnits(Collections.singletonList(slot));

        // As the main screen does on start: the exit ad is loaded ahead.
        AdViewManager.getInstance(context).load("book_I_exitapp");
        // Idling the main looper lets the queued load work finish before isReady is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdViewManager.getInstance(context).isReady("book_I_exitapp"));

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // isReady turning false is how the test sees the ad was shown: showing uses up the loaded
        // ad.
        assertFalse("the ad was shown", AdViewManager.getInstance(context).isReady("book_I_exitapp"));
        assertFalse(exit.isFinishing());

        // Advancing the looper clock by 2000 ms runs the delayed finish the exit screen schedules
        // once the ad's close reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue("the screen closes 2 s after the ad's close reached it", exit.isFinishing());
    }

    @Test
    public void aHouseAdReportsItsCloseWhenItsScreenGoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdInfo house = new AdInfo();
        house.setAppId("app");
        house.setAppName("A Book App");
        house.setBundleId("com.example.books");
        house.setVersionName("com.example.books");
        house.setOsVersion("14");
        house.setLanguage("en");
        house.setCarrier("store");
        InterstitialAdController ad = new InterstitialAdController();
        ad.bindContext(context);
        // The controller's ads list is private, so reflection puts the single house ad in, wrapped
        // in a mutable ArrayList rather than the immutable singleton list.
        Field ads = InterstitialAdController.class.getDeclaredField("ads");
        ads.setAccessible(true);
        ads.set(ad, new ArrayList<>(Collections.singletonList(house)));
        List<String> events = new ArrayList<>();
        // A dynamic proxy stands in for the listener and records the name of each method called on
        // it.
        AdListener2 listener = (AdListener2) Proxy.newProxyInstance(AdListener2.class.getClassLoader(),
                new Class<?>[] {AdListener2.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        // The host proxy answers createPresenter with the recording listener and null for every
        // other call, so the controller's events land in events.
        ad.setAdHost((AdHost) Proxy.newProxyInstance(AdHost.class.getClassLoader(),
                new Class<?>[] {AdHost.class}, (proxy, method, args) -> method.getName().equals("createPresenter") ? listener : null));

        // As Android 14 does for an app that targets it, a receiver must say whether it is exported.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            assertTrue("shown", ad.isPaused());
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // The screen started by the show is taken from the application's started-activity queue
        // and driven through its whole life to destroy, the path expected to report the close.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(FSA.class, shown).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("onAdClosed"));
    }
}

