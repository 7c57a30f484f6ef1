/*
 * Checks the prize wheel in two parts. First, the picker from OneDayTimesManager is sampled and
 * compared with fixed odds. Second, a six-sector WheelSurfView is spun to one sector with the main
 * looper advanced past the animation, after which the listener's report and the rotated child are
 * checked.
 */
package com.web.ibook.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.listener.ViewListener;
import com.web.ibook.util.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wheel's prize pick and the wheel turning to the picked prize, as the wheel screen joins them. */
@RunWith(RobolectricTestRunner.class)
public class WheelTest {

    @Test
    public void thePickFollowsTheDefaultOddsAndNeverTheSixthSlot() {
        WheelPicker picker = OneDayTimesManager.get().getMathRandom();
        // The first five shares sum to 1.00, so the sixth slot must never come up.
        double[] rates = {0.34, 0.40, 0.01, 0.20, 0.05, 0};
        int[] counts = new int[6];
        // With 20000 draws a share near 0.4 varies by about sqrt(0.4 × 0.6 / 20000) ≈ 0.0035, so
        // the 0.02 tolerance is over five of those wide.
        int draws = 20000;
        for (int i = 0; i < draws; i++) {
            counts[picker.nextIndex()]++;
        }
        assertEquals(0, counts[5]);
        for (int i = 0; i < 6; i++) {
            assertEquals("slot " + i, rates[i], counts[i] / (double) draws, 0.02);
        }
    }

    @Test
    public void aSpinStopsWithThePrizeUnderThePointerAndReportsIt() {
        Application app = RuntimeEnvironment.getApplication();
        WheelSurfView wheel = new WheelSurfView(app);
        List<Bitmap> icons = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            icons.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        String[] names = {"25", "video", "200", "gift", "50", "gift"};
        // The colour, description and icon arrays each hold six entries, one per sector of
        // withTypeNum(6).
        wheel.setConfig(new WheelSurfView.WheelConfig()
                .withColors(new Integer[]{1, 2, 3, 4, 5, 6})
                .withDescriptions(names)
                .withIcons(WheelSurfView.createRotatedBitmaps(icons))
                .withType(1)
                .withTypeNum(6)
                .build());
        final List<String> reported = new ArrayList<>();
        wheel.setRotateListener(new ViewListener() {
            @Override
            public void onMessage(int code, String message) {
                reported.add(code + ":" + message);
            }

            @Override
            public void onAnimate(ValueAnimator valueAnimator) {
            }

            @Override
            public void onImageReady(ImageView imageView) {
            }
        });

        wheel.rotateTo(3);
        // Nothing is reported while the spin has not run.
        assertTrue(reported.isEmpty());
        // Ten seconds of looper time runs the spin to its end; only then does the listener get
        // sector 3 with its description "200".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("[3:200]", reported.toString());
        // Sector 3 (0-based 2) sits 120 degrees clockwise of the top: the wheel turned it back up.
        assertEquals(240f, wheel.getChildAt(0).getRotation() % 360, 0.01f);
    }
}
