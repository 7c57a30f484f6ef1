/*
 * Draws a handle and a section bubble at the right edge of a list. The list's scroll listener
 * moves the handle while no drag is on. A drag that begins near the right edge takes over: it maps
 * the touch height to an adapter position, scrolls there and shows that position's section name.
 * The dragging flag is the shared state: it stops scroll events from moving the handle under the
 * finger, and it decides whether later touch events are taken.
 */
package com.web.ibook.widget.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.BubbleProvider;

/**
 * A handle on the right edge that follows the list's scroll position. Dragging it scrolls the
 * list to the matching position (top of the track = first item, bottom = last) and shows the
 * adapter's section name for that position in a bubble beside the handle.
 */
public class FastScroller extends FrameLayout {

    private RecyclerView recyclerView;
    private View handle;
    private TextView bubble;
    private int displayHeight;
    /**
     * True from an accepted down event until an up or cancel.
     */
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                // Fraction scrolled: with range 2000, extent 500 and offset 750, 750 / 1500 puts
                // the handle half way; content that fits gives range 0 and the top.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                placeHandle(range <= 0 ? 0f : rv.computeVerticalScrollOffset() / (float) range);
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewProvider(new BubbleProvider());
    }

    public void setViewProvider(BubbleProvider provider) {
        // Replacing the provider drops the old views; the bubble goes in before the handle so the
        // handle draws over it.
        removeAllViews();
        Context context = getContext();
        bubble = provider.createBubble(context);
        bubble.setVisibility(INVISIBLE);
        LayoutParams bubbleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP);
        // Two handle widths of right margin keep the bubble to the left of the handle.
        bubbleLp.rightMargin = provider.handleWidth(context) * 2;
        addView(bubble, bubbleLp);
        handle = provider.createHandle(context);
        addView(handle, new LayoutParams(provider.handleWidth(context), provider.handleHeight(context),
                Gravity.END | Gravity.TOP));
    }

    /** Fixes the track's height (in px) whatever the parent offers. */
    public void setDisplayHeight(int height) {
        this.displayHeight = height;
        // onMeasure forces this height only when it is above zero.
        requestLayout();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            // Detaches from the previous list so only the current one moves the handle; a null
            // list would throw.
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (recyclerView == null || recyclerView.getAdapter() == null
                    || event.getX() < getWidth() - handle.getWidth() * 3) {
                return false;
            }
            dragging = true;
            // Keeps parents such as the list from taking the move events as their own scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!dragging) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            scrollTo(event.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            bubble.setVisibility(INVISIBLE);
        }
        return true;
    }

    private void scrollTo(float y) {
        int track = getHeight() - handle.getHeight();
        // The handle's centre follows the finger: height 1000 and handle 120 give a track of 880,
        // and y = 500 gives (500 − 60) / 880 = 0.5, clamped to 0..1.
        float relative = track <= 0 ? 0f : Math.max(0f, Math.min(1f, (y - handle.getHeight() / 2f) / track));
        placeHandle(relative);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        // With no items the handle still moves, but nothing scrolls and no bubble shows.
        if (count == 0) {
            return;
        }
        // 0.5 with 101 items gives position 50; 0 and 1 reach the first and last items.
        int position = Math.round(relative * (count - 1));
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // An offset of 0 puts the item at the top; plain scrollToPosition only brings it into
        // view.
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        // The bubble shows only for adapters that name their sections.
        if (adapter instanceof SectionNameProvider) {
            bubble.setText(((SectionNameProvider) adapter).getSectionName(position));
            bubble.setVisibility(VISIBLE);
        }
    }

    private void placeHandle(float relative) {
        float handleY = relative * (getHeight() - handle.getHeight());
        handle.setY(handleY);
        // The bubble is centred on the handle, then clamped to stay inside this view.
        float bubbleY = handleY + handle.getHeight() / 2f - bubble.getHeight() / 2f;
        bubble.setY(Math.max(0, Math.min(bubbleY, getHeight() - bubble.getHeight())));
    }
}
