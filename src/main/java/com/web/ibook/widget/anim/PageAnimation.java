/*
 * Holds the two page bitmaps and the size figures shared by every page animation. Both bitmaps
 * cover the text area, the screen minus a margin on each side: a 1080x1920 screen with margins of
 * 40 and 60 gives 1000x1800. Subclasses swap the two references instead of copying pixels, so
 * callers must fetch getNextBitmap again rather than keep a returned bitmap.
 */
package com.web.ibook.widget.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 翻页动画的基类。两张位图：cur 是翻页开始时显示的页，next 是翻向的页；静止时显示 next。
 */
public abstract class PageAnimation {
    protected final View view;
    protected final OnPageChangeListener listener;
    protected final int screenWidth;
    protected final int screenHeight;
    protected final int marginWidth;
    protected final int marginHeight;
    protected final int viewWidth;
    protected final int viewHeight;
    protected Bitmap curBitmap;
    protected Bitmap nextBitmap;
    /**
     * True from the first drag step until the turn finishes; draw uses it to choose between one
     * still page and the moving pair.
     */
    protected boolean running = false;

    public PageAnimation(int w, int h, int marginW, int marginH, View view, OnPageChangeListener listener) {
        this.screenWidth = w;
        this.screenHeight = h;
        this.marginWidth = marginW;
        this.marginHeight = marginH;
        this.viewWidth = w - marginW * 2;
        this.viewHeight = h - marginH * 2;
        this.view = view;
        this.listener = listener;
        curBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
    }

    /** 翻向的页，由分页器画入；静止时就是屏幕上的页。 */
    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    /** 背景（页眉页脚）画在这里；除滚动模式外与 next 相同。 */
    public Bitmap getBgBitmap() {
        return nextBitmap;
    }

    public boolean isRunning() {
        return running;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /** 每帧由 View.computeScroll 调用，推进动画。 */
    public abstract void scrollAnim();

    /**
     * hasPrev and hasNext are called as a turn starts, after the bitmaps are swapped, and answer
     * whether a page exists that way. onPageChanged is called only for a turn that completes.
     */
    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();

        void onPageChanged();
    }
}
