/*
 * Tests SettingHotTagActivity's female tag grid, which is filled from the server's categories. The
 * cases are toggling tags, the cap of six with its toast, saving the picks under hotTagKey and the
 * gender under "sp_sex", posting one SettingsChangedEvent on save, and keeping saved tags when the
 * categories never load.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.data.SettingsChangedEvent;
import com.web.ibook.model.HttpManager;
import com.web.ibook.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingHotTagActivityTest extends ScreenServer {

    /**
     * Collects every SettingsChangedEvent. It is registered only around the save click, so it
     * counts only that click's posts.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(SettingsChangedEvent event) {
            posted.add(event);
        }
    }

    private SettingHotTagActivity open() throws InterruptedException {
        SettingHotTagActivity activity = Robolectric.buildActivity(SettingHotTagActivity.class).setup().get();
        // Waits until the grid holds eight tags from the server.
        idleUntil(() -> activity.mFemaleFlowlayout.getChildCount() == 8);
        return activity;
    }

    private void tap(SettingHotTagActivity activity, int... tags) {
        for (int t : tags) {
            activity.mFemaleFlowlayout.getChildAt(t).performClick();
        }
    }

    private List<?> savedTags() {
        return CommonUtils.getObject(BaseApplication.getAppContext(), AppConstants.hotTagKey, List.class);
    }

    @Test
    public void savesTheGenderAndTheTagsLeftPickedAndTellsTheOtherScreens() throws Exception {
        // Starts with gender 2 saved; tapping femaleL must store 1.
        CommonUtils.saveInt(BaseApplication.getAppContext(), "sp_sex", 2);
        SettingHotTagActivity activity = open();
        activity.femaleL.performClick();
        // Tag 1 is tapped twice, selecting and then unselecting it, so only tag 0, "Mystery", is
        // saved.
        tap(activity, 0, 1, 1);
        assertTrue(activity.mFemaleFlowlayout.getChildAt(0).isSelected());
        assertTrue(!activity.mFemaleFlowlayout.getChildAt(1).isSelected());
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            activity.nextButton.performClick();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(Arrays.asList("Mystery"), savedTags());
        assertEquals(1, CommonUtils.getInt2(activity, "sp_sex", 0));
        assertEquals(1, events.posted.size());
        assertTrue(activity.isFinishing());

        // On reopening, the saved tag is selected again, and saving without changes keeps the same
        // list.
        SettingHotTagActivity again = open();
        assertTrue(again.mFemaleFlowlayout.getChildAt(0).isSelected());
        again.nextButton.performClick();
        assertEquals(Arrays.asList("Mystery"), savedTags());
    }

    @Test
    public void savingBeforeTheCategoriesArriveKeepsTheSavedTags() {
        CommonUtils.saveObject(BaseApplication.getAppContext(), AppConstants.hotTagKey, Arrays.asList("Mystery"));
        // Port 1 refuses the connection, so no tags load; saving must still leave the stored
        // "Mystery" list in place.
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:1/");
        SettingHotTagActivity activity = Robolectric.buildActivity(SettingHotTagActivity.class).setup().get();
        activity.nextButton.performClick();
        assertEquals(Arrays.asList("Mystery"), savedTags());
    }

    @Test
    public void keepsAtMostSixTagsAndSaysSo() throws Exception {
        SettingHotTagActivity activity = open();
        // The seventh tap is refused with a toast ending in "6", and tag 6 stays unselected.
        // Tapping tag 2 frees a slot for tag 6, leaving positions 0, 1, 3, 4, 5 and 6 picked.
        tap(activity, 0, 1, 2, 3, 4, 5, 6);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("6"));
        assertTrue(!activity.mFemaleFlowlayout.getChildAt(6).isSelected());
        tap(activity, 2, 6);
        activity.nextButton.performClick();
        assertEquals(Arrays.asList("Mystery", "Adventure", "Topic 4", "Topic 5", "Topic 6", "Topic 7"), savedTags());
    }
}
