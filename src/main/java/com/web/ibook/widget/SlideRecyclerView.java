/*
 * A list that lets each item slide left to show a menu held in the item's second child.
 * onInterceptTouchEvent finds the touched item on down, closes any other open item and takes over
 * the gesture once it turns horizontal. onTouchEvent then drags the item's scroll within the menu
 * width and, on release, animates it open or shut through a Scroller that computeScroll applies
 * frame by frame. The touch methods share the current item, the menu width, the sliding flag and
 * one velocity tracker. The layout manager must be a LinearLayoutManager and item roots must be
 * ViewGroups, because both are cast.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;

public class SlideRecyclerView extends RecyclerView {
    private int touchSlop;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float downX;
    private float downY;
    private int activeItemPosition;
    private ViewGroup currentItemView;
    /**
     * Width of the touched item's second child, or -1 when the item has no menu to slide.
     */
    private int menuWidth;
    private boolean isSliding;
    private Rect childHitRect;


    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Every intercepted event feeds the tracker, which also creates it, so the move branch
        // below always has a tracker to read.
        addVelocityMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastX = x;
                downX = lastX;
                downY = y;

                // This is an adapter position; subtracting the first visible position on the next
                // line gives the child index, so first visible 5 and position 7 mean child 2.
                activeItemPosition = pointToPosition(x, y);

                if (activeItemPosition != -1) {

                    View activeItemView = currentItemView;
                    currentItemView = (ViewGroup) getChildAt(activeItemPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());

                    // Close the previously opened item when another item is touched
                    if (activeItemView != null && currentItemView != activeItemView) {
                        if (activeItemView.getScrollX() != 0) {
                            activeItemView.scrollTo(0, 0);
                        }
                    }
                    // Only an item with exactly two children counts as slidable; its second child
                    // sets how far it may open.
                    if (currentItemView.getChildCount() == 2) {
                        menuWidth = currentItemView.getChildAt(1).getWidth();
                    } else {
                        menuWidth = -1;
                    }

                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Velocities are in pixels per second, matching the 600 threshold below.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();

                if (Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) {//活动时关闭隐藏图层，禁止上下滚动
                    isSliding = true;
                    return true;
                } else if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    // A horizontal drag beyond the touch slop is taken over here instead of reaching the item as a click
                    isSliding = true;
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that did not start a slide on an item go to normal list scrolling, and any open
        // menu is shut first.
        if (!isSliding || activeItemPosition == -1) {
            // Not a horizontal slide on an item: close any opened menu
            closeOpenedItem();
            recycleVelocityTracker();
            return super.onTouchEvent(event);
        }
        float x = event.getX();

        addVelocityMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (menuWidth != -1) { // Drag if left sliding
                    // A positive value means the finger moved left, which opens the menu further.
                    float moveX = lastX - x;
                    // A step is applied only if the scroll stays in (0, menuWidth]; with width 200
                    // and scroll 190, a 20 px step would reach 210 and is dropped.
                    if (currentItemView.getScrollX() + moveX <= menuWidth && currentItemView.getScrollX() + moveX > 0) {
                        currentItemView.scrollBy((int) moveX, 0);
                    }
                    lastX = x;
                }

                break;
            case MotionEvent.ACTION_UP:
                if (menuWidth != -1) {
                    int scrollX = currentItemView.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A fast left fling opens the item fully, a fast right fling closes it, and
                    // otherwise the half-width point decides; width 200 with scroll 100 opens. The
                    // duration in ms equals the distance in pixels.
                    if (velocityTracker.getXVelocity() < -600) {//penuh
                        scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                    } else if (velocityTracker.getXVelocity() >= 600) {//0
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    } else if (scrollX >= menuWidth / 2) {//penuh
                        scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth - scrollX));
                    } else {//0
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    invalidate();
                }
                // Resets the gesture state so the next touch starts from a fresh down event.
                menuWidth = -1;
                isSliding = false;
                activeItemPosition = -1;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The recycled tracker must not be used again, so the field is cleared and addVelocityMovement
     * obtains a new one.
     */
    private void recycleVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void addVelocityMovement(MotionEvent event) {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    /**
     * Children are tested from last to first using their hit rectangles in list coordinates; a
     * touch outside every visible child gives -1.
     */
    public int pointToPosition(int x, int y) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        // The rectangle is created once and reused for every hit test.
        Rect frame = childHitRect;
        if (frame == null) {
            childHitRect = new Rect();
            frame = childHitRect;
        }

        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return AdapterView.INVALID_POSITION;
    }


    @Override
    public void computeScroll() {
        // While the open or close animation runs, each frame moves the item to the current offset
        // and asks for one more frame.
        if (scroller.computeScrollOffset()) {
            currentItemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Snaps the last touched item shut without animation; it does nothing when that item is
     * already closed or none was touched.
     */
    public void closeOpenedItem() {
        if (null != currentItemView && currentItemView.getScrollX() != 0) {
            currentItemView.scrollTo(0, 0);
        }

    }
}
