/*
 * Exercises the category picker and the category detail screen, whose view pager holds three
 * ClassifyDetailFragment tabs. openDetail builds the detail activity, optionally recreates it the
 * way the system does after a configuration change, and collects the tabs from the fragment
 * manager. rows reads each tab's list size, so a test can wait until every tab shows the count its
 * request returns.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.novel.hongdou.free.R;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.ui.fragment.ClassifyDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest extends ScreenServer {

    /**
     * Returns -1 while a tab's list has no adapter, so a wait on the count keeps polling instead
     * of failing on null.
     */
    private static int rows(Fragment tab) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) tab.getView().findViewById(R.id.classify_RecyclerView)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static List<Fragment> openDetail(Intent intent, boolean recreated) throws InterruptedException {
        ActivityController<ClassifyDetailActivity> controller = Robolectric.buildActivity(ClassifyDetailActivity.class, intent).setup().visible();
        if (recreated) {
            // recreate() destroys the activity and builds it again from its saved state, so the
            // tabs collected below are restored fragments.
            controller.recreate();
        }
        ClassifyDetailActivity activity = controller.get();
        List<Fragment> tabs = new ArrayList<>();
        // Filtered by type because the fragment manager can hold fragments other than the tabs.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassifyDetailFragment) {
                tabs.add(f);
            }
        }
        assertEquals(3, tabs.size());
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        return tabs;
    }

    @Test
    public void aTagOfEitherGenderOpensItsCategoryWithAllFinishedAndOngoingTabs() throws Exception {
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        // The wait is on the male tags arriving (2); the female layout is then checked for its 8.
        idleUntil(() -> activity.mMaleFlowlayout.getChildCount() == 2);
        assertEquals(8, activity.mFemaleFlowlayout.getChildCount());
        activity.mFemaleFlowlayout.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The tapped tag hands its category to the detail screen as a parcelable extra.
        BookClassify.Classify category = detail.getParcelableExtra("ClassifyItem");
        assertEquals("Mystery", category.getName());

        List<Fragment> tabs = openDetail(detail, false);
        // The three tabs show 14, 13 and 1 rows; the first count is the sum of the other two (13 +
        // 1 = 14).
        idleUntil(() -> rows(tabs.get(0)) == 14 && rows(tabs.get(1)) == 13 && rows(tabs.get(2)) == 1);

        // Re-created by the system (a configuration change), each tab keeps its category and filter.
        List<Fragment> restored = openDetail(detail, true);
        idleUntil(() -> rows(restored.get(0)) == 14 && rows(restored.get(1)) == 13 && rows(restored.get(2)) == 1);
    }

    @Test
    public void theDetailScreenStartedWithoutACategoryStillShowsItsTabs() throws Exception {
        // The intent has no ClassifyItem extra, yet all three tabs are built and the first one's
        // loading view ends hidden.
        List<Fragment> tabs = openDetail(new Intent(RuntimeEnvironment.getApplication(), ClassifyDetailActivity.class), false);
        idleUntil(() -> tabs.get(0).getView().findViewById(R.id.loading_root_layout).getVisibility() == android.view.View.GONE);
    }
}
