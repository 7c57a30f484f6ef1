/*
 * Drives a TagFlowLayout through adapters of text tags and simulated clicks. The listener from
 * setUp appends every tapped position to clicked, so a test can see a tap reported even where the
 * selection refused it. Selection is read from each child's isSelected. The last test sizes the
 * tags and measures the layout to check row wrapping.
 */
package com.web.ibook.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.web.ibook.widget.flowLayout.FlowViewHolder;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {
    private TagFlowLayout layout;
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        layout.setOnTagClickListener((view, position, parent) -> clicked.add(position));
    }

    /**
     * Every call installs a new adapter built on the given list; the shrink test relies on
     * notifyDataChanged rebuilding from that same list after it is changed.
     */
    private void show(List<String> tags) {
        layout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowViewHolder parent, int position, String item) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(item);
                return tv;
            }
        });
    }

    private boolean selected(int i) {
        return layout.getChildAt(i).isSelected();
    }

    @Test
    public void singleSelectionMovesToTheLastTappedTagAndATapReleasesIt() {
        layout.setMaxSelectCount(1);
        show(Arrays.asList("a", "b", "c"));
        layout.getChildAt(0).performClick();
        // With a limit of one, tapping 2 moves the selection off 0, and tapping 2 again releases
        // it; all three taps are reported.
        layout.getChildAt(2).performClick();
        assertFalse(selected(0));
        assertTrue(selected(2));
        layout.getChildAt(2).performClick();
        assertFalse(selected(2));
        assertEquals(Arrays.asList(0, 2, 2), clicked);
    }

    @Test
    public void aTapAfterTheListShrankBelowTheSelectedTagSelectsIt() {
        layout.setMaxSelectCount(1);
        List<String> tags = new ArrayList<>(Arrays.asList("a", "b", "c"));
        show(tags);
        layout.getChildAt(2).performClick();
        // Tag 2 is selected, then the list drops to two tags, so the selected position no longer
        // exists when 0 is tapped.
        tags.remove(2);
        layout.getAdapter().notifyDataChanged();
        layout.getChildAt(0).performClick();
        assertTrue(selected(0));
    }

    @Test
    public void aLimitAboveOneRefusesTapsBeyondItButStillReportsThem() {
        layout.setMaxSelectCount(2);
        show(Arrays.asList("a", "b", "c"));
        layout.getChildAt(0).performClick();
        layout.getChildAt(1).performClick();
        // Two tags are already selected, so this third tap is refused but still reported.
        layout.getChildAt(2).performClick();
        assertTrue(selected(0) && selected(1));
        assertFalse(selected(2));
        assertEquals(3, clicked.size());
    }

    @Test
    public void presetSelectionSurvivesRebuildsUntilCleared() {
        layout.setMaxSelectCount(6);
        show(Arrays.asList("a", "b", "c"));
        layout.getAdapter().setSelectedList(0, 2);
        layout.getAdapter().notifyDataChanged();
        assertTrue(selected(0) && selected(2));
        assertFalse(selected(1));
        // clearSelection deselects the children with no notifyDataChanged call.
        layout.getAdapter().clearSelection();
        assertFalse(selected(0) || selected(2));
    }

    @Test
    public void tagsWrapToANewRowWhenTheWidthRunsOut() {
        show(Arrays.asList("a", "b", "c"));
        for (int i = 0; i < 3; i++) {
            layout.getChildAt(i).setLayoutParams(new android.view.ViewGroup.MarginLayoutParams(40, 20));
        }
        // Two 40 px tags take 80 of the 100 px; a third would end at 120, so it starts a new row
        // at left 0, top 20, and the height is 2 × 20 = 40.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        assertEquals(40, layout.getMeasuredHeight());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
        assertEquals(40, layout.getChildAt(1).getLeft());
    }
}
