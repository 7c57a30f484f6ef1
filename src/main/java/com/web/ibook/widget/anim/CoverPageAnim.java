/*
 * Draws the cover page turn on top of PageScroller's touch handling. During a forward turn the
 * target page is drawn still and the current page slides left, its right edge at screenWidth plus
 * the offset. During a backward turn the current page stays still while the previous page slides
 * in, its right edge at the offset. A shadow strip follows the moving edge. When idle, only
 * nextBitmap is shown.
 */
package com.web.ibook.widget.anim;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 覆盖翻页：向后翻时当前页向左移开露出下一页，向前翻时上一页从左边盖回来。
 */
public class CoverPageAnim extends PageScroller {
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, 0, 0, view, listener);
    }

    /** 当前位移，限制在一页宽内。 */
    protected int offset() {
        // Forward turns allow only leftward travel, 0 to -screenWidth; backward turns allow only
        // rightward travel. On a 1080 screen, a forward drag of -500 gives -500, and a drag of +50
        // gives 0.
        int dis = (int) (touchX - startX);
        return next ? Math.max(-screenWidth, Math.min(0, dis)) : Math.max(0, Math.min(screenWidth, dis));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            return;
        }
        int dis = offset();
        if (next) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            drawMoving(canvas, curBitmap, screenWidth + dis);
        } else {
            canvas.drawBitmap(curBitmap, 0, 0, null);
            drawMoving(canvas, nextBitmap, dis);
        }
    }


    /** 把移动的页画到 [right - 宽, right)，并在右边缘画阴影。 */
    private void drawMoving(Canvas canvas, android.graphics.Bitmap page, int right) {
        // The source takes the page's rightmost `right` pixels, so its right edge lands at x =
        // right: with right at 600 on a 1080 screen, source x 480..1080 maps to 0..600. The shadow
        // is 30 px wide.
        src.set(screenWidth - right, 0, screenWidth, screenHeight);
        dst.set(0, 0, right, screenHeight);
        canvas.drawBitmap(page, src, dst, null);
        shadow.setBounds(right, 0, right + 30, screenHeight);
        shadow.draw(canvas);
    }

    @Override
    protected void startSettle() {
        int dx;
        if (next) {
            // A cancel scrolls touchX back to startX, so the offset returns to 0. Otherwise a
            // forward turn scrolls to startX - screenWidth, taking the offset to -screenWidth with
            // the page fully gone, and a backward turn mirrors this.
            dx = cancel ? (int) (startX - touchX) : (int) (startX - screenWidth - touchX);
        } else {
            dx = cancel ? (int) (startX - touchX) : (int) (startX + screenWidth - touchX);
        }
        // 400 ms for a full screen width, scaled by distance and at least 1 ms: 540 px on a 1080
        // screen takes 200 ms.
        int duration = Math.max(1, 400 * Math.abs(dx) / screenWidth);
        scroller.startScroll((int) touchX, (int) touchY, dx, 0, duration);
    }
}
