/*
 * Draws slide-mode turns: both bitmaps shift horizontally by the same offset.
 */
package com.web.ibook.widget.anim;

import android.graphics.Canvas;
import android.view.View;

/**
 * 平移翻页：两页一起水平移动。
 */
public class SlidePageAnim extends CoverPageAnim {

    public SlidePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            return;
        }
        int dis = offset();
        canvas.drawBitmap(curBitmap, dis, 0, null);
        // The next bitmap sits one screen width right of the current one for a forward turn, and
        // one screen width to the left for a backward turn.
        canvas.drawBitmap(nextBitmap, next ? screenWidth + dis : dis - screenWidth, 0, null);
    }
}
