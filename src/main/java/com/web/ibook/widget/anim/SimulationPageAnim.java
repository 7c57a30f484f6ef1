/*
 * Draws one frame of a fold-style page turn. The page underneath is drawn whole and the turning
 * page only left of the fold line. A mirrored, translucent strip of the turning page shows its
 * back, with a shadow at the strip's outer edge. When no turn is running, the next bitmap is drawn
 * alone.
 */
package com.web.ibook.widget.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 仿真翻页：翻动的页沿一条竖直折线折起，折起部分以页背（淡色）画出，折线处有阴影。
 */
public class SimulationPageAnim extends CoverPageAnim {
    private final Paint backPaint = new Paint();
    private final GradientDrawable foldShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x55000000, 0x00000000});
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        backPaint.setAlpha(90);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            return;
        }
        int dis = offset();
        // fold 是折线的 x：向后翻从右边缘移到左边缘，向前翻反之
        int fold = next ? screenWidth + dis : dis;
        android.graphics.Bitmap turning = next ? curBitmap : nextBitmap;
        android.graphics.Bitmap under = next ? nextBitmap : curBitmap;
        canvas.drawBitmap(under, 0, 0, null);
        src.set(0, 0, fold, screenHeight);
        canvas.drawBitmap(turning, src, src, null);
        // The back strip is at most half the width to the right of the fold, and never wider than
        // the fold's x. It is mirrored about the fold so it shows on the fold's left side.
        // Example: width 1000 and fold 600 give flap 200, so the back covers 400..600 and the
        // shadow covers 380..400. A fold at either edge or beyond draws no back.
        int flap = Math.min(fold, (screenWidth - fold) / 2);
        if (flap > 0) {
            // 页背：折起部分左右翻转后淡淡画在折线左侧
            canvas.save();
            canvas.scale(-1, 1, fold, 0);
            src.set(fold - flap, 0, fold, screenHeight);
            dst.set(fold, 0, fold + flap, screenHeight);
            canvas.drawBitmap(turning, src, dst, backPaint);
            canvas.restore();
            foldShadow.setBounds(fold - flap - 20, 0, fold - flap, screenHeight);
            foldShadow.draw(canvas);
        }
    }
}
