/*
 * Walks a RefreshLayout holding one content view through loading, error, a tap that reloads, and
 * finish, checking which child shows at each step.
 */
package com.web.ibook.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void tappingTheErrorStateShowsLoadingAndRepeatsTheRequest() {
        final View content = new View(RuntimeEnvironment.getApplication());
        // The initializer adds the content and calls onFinishInflate as inflation would;
        // afterwards the loading and error views sit at indexes 1 and 2.
        RefreshLayout layout = new RefreshLayout(RuntimeEnvironment.getApplication()) {
            {
                addView(content);
                onFinishInflate();
            }
        };
        View loading = layout.getChildAt(1);
        View error = layout.getChildAt(2);
        int[] reloads = {0};
        layout.setOnReloadingListener(() -> reloads[0]++);

        layout.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        layout.showError();
        assertEquals(View.GONE, loading.getVisibility());
        // One tap on the error view calls the reload listener once and switches back to loading.
        error.performClick();
        assertEquals(1, reloads[0]);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        layout.showFinish();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
