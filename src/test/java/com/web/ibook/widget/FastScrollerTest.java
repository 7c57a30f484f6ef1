/*
 * Checks that the fast-scroll handle maps touches on its track to list positions and section
 * names. setUp places a 101-row list and the scroller in a 300 by 1000 px frame, gives the
 * scroller the display height and the list, and lays the tree out. Touches are sent straight to
 * the scroller. After each drag the list is laid out again by hand so the layout manager reports
 * the new first visible row. The bubble, the scroller's first child, shows the adapter's section
 * name.
 */
package com.web.ibook.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;
import com.web.ibook.widget.recyclerviewfastscroll.SectionNameProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastScrollerTest {
    private static final int HEIGHT = 1000;
    private RecyclerView list;
    private FastScroller scroller;

    /**
     * 101 rows of 50 px, far taller than the 1000 px list, named "#0" to "#100".
     */
    static class Numbers extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionNameProvider {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(tv) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 101;
        }

        @Override
        public String getSectionName(int position) {
            return "#" + position;
        }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new Numbers());
        scroller = new FastScroller(context);
        root.addView(list, new FrameLayout.LayoutParams(300, HEIGHT));
        root.addView(scroller, new FrameLayout.LayoutParams(300, 300));
        scroller.setDisplayHeight(HEIGHT);
        scroller.setRecyclerView(list);
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, HEIGHT);
    }

    private boolean touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * The scroll reaches the first visible row only through a layout pass, which nothing else runs
     * in the test.
     */
    private void relayout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, HEIGHT);
    }

    private int firstVisible() {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private TextView bubble() {
        return (TextView) scroller.getChildAt(0);
    }

    @Test
    public void theTrackMapsTopMiddleAndBottomToFirstMiddleAndLastItem() {
        // The scroller is laid out HEIGHT tall despite its 300 px params, so its track spans the
        // list.
        assertEquals(HEIGHT, scroller.getHeight());
        // The rightmost pixel is inside the handle strip; x = 10 in the other test is outside it.
        float x = scroller.getWidth() - 1;
        // Half of the 1000 px track is half of the last index 100, so row 50 comes first.
        assertTrue(touch(MotionEvent.ACTION_DOWN, x, HEIGHT / 2f));
        relayout();
        assertEquals(50, firstVisible());
        assertEquals("#50", bubble().getText().toString());
        assertEquals(View.VISIBLE, bubble().getVisibility());

        // Touches past either end of the track clamp to the last and the first row.
        touch(MotionEvent.ACTION_MOVE, x, HEIGHT + 200);
        assertEquals("#100", bubble().getText().toString());
        touch(MotionEvent.ACTION_MOVE, x, -50);
        relayout();
        assertEquals(0, firstVisible());
        assertEquals("#0", bubble().getText().toString());

        touch(MotionEvent.ACTION_UP, x, 0);
        assertEquals(View.INVISIBLE, bubble().getVisibility());
    }

    @Test
    public void touchesAwayFromTheHandleStripAreLeftToTheList() {
        // false means the scroller did not consume the touch.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, HEIGHT / 2f));
        assertEquals(View.INVISIBLE, bubble().getVisibility());
    }
}
