/*
 * Vertical version of the turn: PageScroller reads the y axis, and the header and footer come from
 * a full-screen background bitmap of its own. The two text bitmaps move inside the text area,
 * clipped to the margins. The current page follows the finger by the offset, and the other page
 * sits directly below it (forward) or above it (backward), so a full viewHeight offset brings it
 * exactly into place.
 */
package com.web.ibook.widget.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 上下滚动翻页：页眉页脚不动，正文区内当前页与相邻页一起竖直移动。
 */
public class ScrollPageAnim extends PageScroller {
    /**
     * Full-screen, unlike the text-area page bitmaps, and never swapped, so the header and footer
     * stay still while the text scrolls.
     */
    private final Bitmap bgBitmap;

    public ScrollPageAnim(int w, int h, int marginW, int marginH, View view, OnPageChangeListener listener) {
        super(w, h, marginW, marginH, view, listener);
        bgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    private int offset() {
        int dis = (int) (touchY - startY);
        // Clamped to one text height in the turn direction: with viewHeight 1800, a forward drag
        // of -300 gives -300, and any drag past -1800 stops there.
        return next ? Math.max(-viewHeight, Math.min(0, dis)) : Math.max(0, Math.min(viewHeight, dis));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.save();
        canvas.clipRect(marginWidth, marginHeight, marginWidth + viewWidth, marginHeight + viewHeight);
        if (!running) {
            canvas.drawBitmap(nextBitmap, marginWidth, marginHeight, null);
        } else {
            int dis = offset();
            canvas.drawBitmap(curBitmap, marginWidth, marginHeight + dis, null);
            // Forward with offset -300 and height 1800: cur is drawn at -300 and next at 1500,
            // both shifted down by the top margin.
            canvas.drawBitmap(nextBitmap, marginWidth, marginHeight + (next ? viewHeight + dis : dis - viewHeight), null);
        }
        canvas.restore();
    }

    @Override
    protected void startSettle() {
        int dy;
        if (next) {
            dy = cancel ? (int) (startY - touchY) : (int) (startY - viewHeight - touchY);
        } else {
            dy = cancel ? (int) (startY - touchY) : (int) (startY + viewHeight - touchY);
        }
        // 400 ms per full text height and at least 1 ms; the inner Math.max keeps a zero-height
        // text area from dividing by zero.
        int duration = Math.max(1, 400 * Math.abs(dy) / Math.max(1, viewHeight));
        scroller.startScroll((int) touchX, (int) touchY, 0, dy, duration);
    }
}
