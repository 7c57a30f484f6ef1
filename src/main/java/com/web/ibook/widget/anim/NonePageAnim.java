/*
 * Turns without motion: the starting page stays during a drag. The scroller is never started, so
 * settle finds it finished and completes the turn at once.
 */
package com.web.ibook.widget.anim;

import android.graphics.Canvas;
import android.view.View;

/**
 * 无动画：松手或点按即换页。
 */
public class NonePageAnim extends PageScroller {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, 0, 0, view, listener);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(running ? curBitmap : nextBitmap, 0, 0, null);
    }

    @Override
    protected void startSettle() {
    }
}
