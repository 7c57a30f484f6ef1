/*
 * Checks ReadAdPool's load-and-show cycle under Robolectric. configure writes one ad unit per pid
 * into ConfigManager's shared config. runRound drains the pool's worker looper and then the main
 * looper to finish one load round. The listener counts each finished load. The test expects each
 * configured pid to be loaded once, the first pid to be handed out first, and a shown pid to be
 * loaded again on the next round.
 */
package com.web.ibook.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ads.config.AdCreative;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.web.ibook.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadAdPoolTest {

    /** The analytics the wrappers log to, set up as at the app's start. */
    @Before
    public void startAnalytics() {
        AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication()).init();
    }

    /**
     * Replaces the config's whole unit list, so each call decides every pid the pool can see. Each
     * unit gets one creative with an empty image URL and format, and a landing URL of "unit-" plus
     * its id.
     */
    private static void configure(Context context, String... ids) {
        List<AdUnit> units = new ArrayList<>();
        for (String id : ids) {
            AdCreative network = new AdCreative();
            network.setImageUrl("");
            network.setLandingUrl("unit-" + id);
            network.setFormat("");
            AdUnit unit = new AdUnit();
            unit.setId(id);
            List<AdCreative> creatives = new ArrayList<>();
            creatives.add(network);
            unit.setCreatives(creatives);
            units.add(unit);
        }
        ConfigManager.getInstance(context).getConfig().setUnits(units);
    }

    /** Runs the pool's worker round, then the loads it posts to the main thread. */
    private static void runRound(ReadAdPool pool) {
        // Order matters: the worker round posts its loads to the main thread, so draining the main
        // looper first would leave those loads unrun.
        shadowOf(pool.thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsEachPidOnceShowsTheLowestAndLoadsAShownPidAgain() {
        Context context = RuntimeEnvironment.getApplication();
        configure(context, "book_N_read1", "book_N_read2", "book_N_read3");
        ReadAdPool pool = ReadAdPool.getInstance();
        // A one-element array lets the lambda increment a count while the variable stays
        // effectively final.
        final int[] loaded = {0};
        pool.setListener(() -> loaded[0]++);

        // The pool only queues a round at this point, so nothing is available until runRound
        // drains both loopers.
        assertNull("nothing loaded yet: a round is queued", pool.getAvailableItem());
        runRound(pool);
        assertEquals(3, loaded[0]);

        // A second round with all three pids already ready must leave the count at 3.
        pool.requestLoad();
        runRound(pool);
        assertEquals("ready pids are not loaded again", 3, loaded[0]);

        AdItem item = pool.getAvailableItem();
        assertNotNull(item);
        assertEquals("book_N_read1", item.getPid());
        FrameLayout container = new FrameLayout(context);
        pool.showItem(item, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pool.isRunning());
        // Two children are expected in the container: AdManager's on-screen marker first, then the
        // ad view.
        assertEquals("the ad, after AdManager's on-screen marker", 2, container.getChildCount());

        AdItem next = pool.getAvailableItem();
        assertEquals("the shown ad is used up: the next pid comes", "book_N_read2", next.getPid());
        // Showing used up book_N_read1, so this round loads it again. The count rises from 3 to 4,
        // and book_N_read1 becomes the first available item once more.
        runRound(pool);
        assertEquals("and the shown pid is loaded again", 4, loaded[0]);
        assertEquals("book_N_read1", pool.getAvailableItem().getPid());
    }
}
