/*
 * Turns touch events into a page turn in three phases. A down finishes any settle still running
 * and resets the state. Moves past the touch slop fix the direction and then track the finger. An
 * up or cancel hands the rest to the subclass's startSettle. From then on, scrollAnim copies the
 * scroller position into touchX/touchY each frame until it finishes. finish then reports the page
 * change, or swaps the bitmaps back if the turn was cancelled. The static scrolling flag is shared
 * by every instance.
 */
package com.web.ibook.widget.anim;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 由 Scroller 驱动的翻页：拖动、点按左右半屏、以及 hasPrevPage/hasNextPage 的程序翻页（音量键、点击区）。
 * 子类只决定怎样画移动中的两页，以及松手后滚到哪里。
 */
public abstract class PageScroller extends PageAnimation {
    /** 松手后动画滚动期间为 true，PageView 此时只放行按下事件。 */
    public static boolean scrolling = false;

    protected final Scroller scroller;
    /**
     * Direction of the current turn: true means toward the next page.
     */
    protected boolean next = true;
    /**
     * Set when the latest drag step ran against the turn direction; finish then restores the
     * starting page instead of changing page.
     */
    protected boolean cancel = false;
    protected float startX, startY, touchX, touchY, lastX, lastY;
    /**
     * started means the direction is fixed and the listener agreed. refused means there was no
     * page that way, so the rest of the gesture is ignored.
     */
    private boolean started = false;
    private boolean refused = false;
    private ScrollOffsetListener offsetListener;

    public PageScroller(int w, int h, int marginW, int marginH, View view, OnPageChangeListener listener) {
        super(w, h, marginW, marginH, view, listener);
        scroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    public void setOffsetListener(ScrollOffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    /** 竖直翻页（滚动模式）以 y 判断方向，其余以 x。 */
    protected boolean isVertical() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        touchX = x;
        touchY = y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch during a settle jumps the old turn to its end first, so the bitmaps
                // and the listener stay in step.
                finishNow();
                startX = lastX = x;
                startY = lastY = y;
                started = false;
                refused = false;
                cancel = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refused) {
                    break;
                }
                if (!started) {
                    float d = isVertical() ? y - startY : x - startX;
                    // Until the drag passes the touch slop, nothing moves and an up still counts
                    // as a tap. A drag to the left (or up) gives d < 0 and turns forward.
                    if (Math.abs(d) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    // A refused turn leaves the bitmaps as they were, and the moves and up that
                    // follow are ignored.
                    if (!begin(d < 0)) {
                        refused = true;
                        break;
                    }
                } else {
                    // Only the latest step decides cancel, so a drag that reverses and then
                    // reverses again still turns; a zero step keeps the previous choice.
                    float d = isVertical() ? y - lastY : x - lastX;
                    if (d != 0) {
                        // 反向拖动表示放弃这次翻页
                        cancel = next ? d > 0 : d < 0;
                    }
                }
                lastX = x;
                lastY = y;
                running = true;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refused) {
                    break;
                }
                if (!started) {
                    // 点按：左半屏（滚动模式为上半屏）向前，其余向后
                    boolean forward = isVertical() ? y >= screenHeight / 2f : x >= screenWidth / 2f;
                    if (!begin(forward)) {
                        break;
                    }
                    // A tap has no drag direction, so it never cancels.
                    cancel = false;
                }
                settle();
                break;
        }
        return true;
    }

    /** 开始翻页：先把屏幕上的页换到 cur，再让分页器把目标页画入 next。 */
    private boolean begin(boolean forward) {
        // The swap moves the page on screen into curBitmap, so the listener can draw the target
        // into nextBitmap. On refusal, the second swap puts it back.
        swap();
        next = forward;
        boolean ok = forward ? listener.hasNext() : listener.hasPrev();
        if (!ok) {
            swap();
            return false;
        }
        started = true;
        return true;
    }

    private void swap() {
        Bitmap tmp = curBitmap;
        curBitmap = nextBitmap;
        nextBitmap = tmp;
    }

    private void settle() {
        // scrolling must be set before startSettle so that scrollAnim runs. A subclass that starts
        // no scroll leaves the scroller finished, and the turn completes right here.
        running = true;
        scrolling = true;
        startSettle();
        view.postInvalidate();
        if (scroller.isFinished()) {
            finish();
        }
    }

    /** 子类按 touchX/touchY、next、cancel 开始 scroller 的收尾滚动。 */
    protected abstract void startSettle();

    @Override
    public void scrollAnim() {
        if (!running || !scrolling) {
            return;
        }
        // The call that reaches the end both updates the position and marks the scroller finished,
        // so finish runs in the same frame as the last position update.
        if (scroller.computeScrollOffset()) {
            touchX = scroller.getCurrX();
            touchY = scroller.getCurrY();
            view.postInvalidate();
        }
        if (scroller.isFinished()) {
            finish();
        }
    }

    private void finishNow() {
        // Acts only during a settle; a drag still in progress is left as it is.
        if (running && scrolling) {
            scroller.forceFinished(true);
            finish();
        }
    }

    private void finish() {
        // Guarded by running, so a second call from settle, scrollAnim or finishNow does nothing.
        if (!running) {
            return;
        }
        running = false;
        scrolling = false;
        started = false;
        // A cancelled turn swaps back so nextBitmap again holds the page that was shown; a
        // completed turn keeps the target in nextBitmap and tells the listener.
        if (cancel) {
            swap();
        } else {
            listener.onPageChanged();
        }
        view.postInvalidate();
        if (offsetListener != null) {
            // Passes the start and last touch coordinates on the turn axis, with both index
            // arguments 0, then an offset of 1.
            offsetListener.onScrolled(next, true, (int) (isVertical() ? startY : startX),
                    (int) (isVertical() ? touchY : touchX), 0, 0);
            offsetListener.onScrollOffset(1);
        }
    }

    /** 停掉进行中的动画，并把它当作已完成。 */
    public void reset() {
        finishNow();
    }

    /** 程序翻到上一页，返回是否翻了。 */
    public boolean hasPrevPage() {
        return turn(false);
    }

    /**
     * Turns forward as if the finger were one pixel inside the bottom-right corner; returns false
     * with nothing changed when there is no next page.
     */
    public boolean hasNextPage() {
        return turn(true);
    }

    private boolean turn(boolean forward) {
        finishNow();
        if (!begin(forward)) {
            return false;
        }
        cancel = false;
        // Starting one pixel inside the edge lets the subclass settle cover a full page: in
        // CoverPageAnim, a forward turn on a 1080 screen scrolls from 1079 to 1079 - 1080 = -1.
        startX = forward ? screenWidth - 1 : 1;
        startY = forward ? screenHeight - 1 : 1;
        touchX = startX;
        touchY = startY;
        settle();
        return true;
    }

    public interface ScrollOffsetListener {
        void onScrollOffset(int offset);

        void onScrolled(boolean isTurnNext, boolean isScrollFinished, int initOffset, int currOffset, int startIndex, int endIndex);
    }
}
