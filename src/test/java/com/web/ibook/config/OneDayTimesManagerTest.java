/*
 * Checks OneDayTimesManager's daily caps. The test writes the CHECK_TODAY date by hand to simulate
 * a change of day, adds counts per TYPE, and reads isOutTimes and getLeftBigTurnTimes before and
 * after the date moves.
 */
package com.web.ibook.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneDayTimesManagerTest {

    @Test
    public void dailyCapsHoldUntilTheDayChanges() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsTracker.getInstance(context).init();
        OneDayTimesManager counters = OneDayTimesManager.get();
        // The stored date is set to a day that is not today, so the next check treats it as a new
        // day and starts every count from zero.
        CommonUtils.saveString(context, OneDayTimesManager.CHECK_TODAY, "2000-01-01");
        assertFalse("a new day starts from zero", counters.isOutTimes(OneDayTimesManager.TYPE.SHARE));

        // With no remote value the caps are the config's defaults: 3 shares, 100 wheel turns.
        for (int i = 0; i < 3; i++) {
            assertFalse(counters.isOutTimes(OneDayTimesManager.TYPE.SHARE));
            counters.addTimes(OneDayTimesManager.TYPE.SHARE);
        }
        // After three adds the share count equals the cap of 3, so the fourth check reports the
        // cap reached.
        assertTrue("the fourth share of the day is over the cap", counters.isOutTimes(OneDayTimesManager.TYPE.SHARE));
        counters.addTimes(OneDayTimesManager.TYPE.BIG_TURN);
        // One wheel turn used out of the default 100 leaves 99.
        assertEquals(99, counters.getLeftBigTurnTimes());

        // Moving the stored date to another day makes the next read reset both counts: shares are
        // allowed again and all 100 turns are left.
        CommonUtils.saveString(context, OneDayTimesManager.CHECK_TODAY, "2000-01-02");
        assertFalse("the next day resets the counts", counters.isOutTimes(OneDayTimesManager.TYPE.SHARE));
        assertEquals(100, counters.getLeftBigTurnTimes());
    }
}
