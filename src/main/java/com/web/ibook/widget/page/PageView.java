/*
 * Custom Android View that draws reading pages through a swappable PageAnimation and turns touches
 * into page turns. The animation is built from pageMode once the view has a nonzero size. Its
 * OnPageChangeListener asks the TouchListener and then the PageController whether a turn is
 * allowed, and notifies both after a page change. The PageController is created lazily by
 * getPageLoader and receives the display size on each size change. Touch handling needs a
 * TouchListener and drawing needs an animation, so both must be set up before use.
 */
package com.web.ibook.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.web.ibook.util.ScreenUtils;
import com.web.ibook.widget.anim.CoverPageAnim;
import com.web.ibook.widget.anim.NonePageAnim;
import com.web.ibook.widget.anim.PageAnimation;
import com.web.ibook.widget.anim.PageScroller;
import com.web.ibook.widget.anim.ScrollPageAnim;
import com.web.ibook.widget.anim.SimulationPageAnim;
import com.web.ibook.widget.anim.SlidePageAnim;

/**
 * 绘制页面显示内容的View。
 */
public class PageView extends View {
    private int viewWidth = 0; // 当前View的宽
    private int viewHeight = 0; // 当前View的高
    private int downX = 0; // 按下时的X值
    private int downY = 0; // 按下时的y值
    private boolean moved = false; // 是否移动了
    private boolean touchEnabled = true; // 当前是否可以触摸
    private int bgColor = 0xFFCEC29C;
    private PageAnimation animation;
    private PageController pageLoader;
    /**
     * Defaults to 1, the cover animation. The mode is kept even while the size is unknown so
     * onSizeChanged can apply it later.
     */
    private int pageMode = 1;
    private TouchListener touchListener;
    /**
     * Becomes true on the first size change and is never reset afterwards.
     */
    private boolean sizeReady = false;
    /**
     * Built on the first tap after each size change, from the size the view had at that moment.
     */
    private RectF centerRect = null;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each size change drops the cached tap rectangle and rebuilds the animation so its bitmaps
     * match the new size. It then passes the size to an existing page loader; a loader created
     * later does not get the size here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        centerRect = null;
        setPageMode(pageMode);
        if(pageLoader != null){
            pageLoader.setDisplaySize(w, h);
        }
        sizeReady = true;
    }

    /**
     * While either dimension is 0, only the mode is stored. Modes 0 to 4 pick the simulation,
     * cover, slide, none and scroll animations, and any other value falls back to simulation. Each
     * call builds a new animation, discarding the old one's state.
     */
    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
        if(viewWidth == 0 || viewHeight == 0) {
            return;
        }
        switch (pageMode) {
            case 0:
                animation = new SimulationPageAnim(viewWidth, viewHeight, this, animListener);
                break;
            case 1:
                animation = new CoverPageAnim(viewWidth, viewHeight, this, animListener);
                break;
            case 2:
                animation = new SlidePageAnim(viewWidth, viewHeight, this, animListener);
                break;
            case 3:
                animation = new NonePageAnim(viewWidth, viewHeight, this, animListener);
                break;
            case 4:
                animation = new ScrollPageAnim(viewWidth, viewHeight, 0, ScreenUtils.dipToPx(34),
                        this, animListener);
                break;
            default:
                animation = new SimulationPageAnim(viewWidth, viewHeight, this, animListener);
        }
        // The offset listener is attached only to scroller animations created while it is set;
        // setting it later does not reach the current animation.
        if(animation instanceof PageScroller && offsetListener != null) {
            ((PageScroller)animation).setOffsetListener(offsetListener);
        }
    }

    public Bitmap getNextPage() {
        if(animation == null) return null;
        return animation.getNextBitmap();
    }

    public Bitmap getBgBitmap() {
        if(animation == null) return null;
        return animation.getBgBitmap();
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    /**
     * Relies on an animation existing, which requires an earlier size change with nonzero width
     * and height; computeScroll below has the same need.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        animation.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // While touch is disabled or a scroller is moving, every event except ACTION_DOWN is
        // consumed without effect. A down event always gets through and re-reads isTouchable, so
        // the block lasts only until the next gesture.
        if((!touchEnabled || PageScroller.scrolling) && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // 防止在移动的时候就算手指抬起来也不能显示出菜单栏
                moved = false;
                // touchListener is used without a null check here, so it must be set before the
                // first touch.
                touchEnabled = touchListener.isTouchable();
                //继续执行后续步骤
                animation.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the system touch slop are not forwarded, so small jitters neither
                // start a turn nor block a tap. Once moved is true it stays true until the next
                // down.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!moved) {
                    moved = Math.abs(downX - event.getX()) > slop
                            || Math.abs(downY - event.getY()) > slop;
                }
                if (moved) {
                    animation.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never moved and lands in the central rectangle triggers onCenterClick
                // and is not passed to the animation. The rectangle spans the middle three fifths
                // of the width and the middle third of the height; for 1080x1920 it is left 216,
                // top 640, right 864, bottom 1280.
                if (!moved) {
                    if(centerRect == null) {
                        centerRect = new RectF(viewWidth / 5, viewHeight / 3, viewWidth * 4 / 5, viewHeight * 2 / 3);
                    }
                    if (centerRect.contains(x, y)) {
                        if (touchListener != null) {
                            touchListener.onCenterClick();
                        }
                        return true;
                    }
                }
                animation.onTouchEvent(event);
                break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        animation.scrollAnim();
        super.computeScroll();
    }

    public boolean isAnimating() {
        return animation.isRunning();
    }

    /**
     * The touch listener can veto first, and only if it allows a turn does the page loader's
     * next() decide. With no touch listener the answer is false and the loader is not asked.
     */
    private boolean canMoveNext(){
        Boolean result = false;
        if(touchListener != null) {
            result = touchListener.canMoveNext();
            if(result){
                result = pageLoader.next();
            }
        }
        return result;
    }

    private boolean canMovePrev(){
        Boolean result = false;
        if(touchListener != null) {
            result = touchListener.canMovePrev();
            if(result){
                result = pageLoader.prev();
            }
        }
        return result;
    }

    private PageAnimation.OnPageChangeListener animListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev() {
            return canMovePrev();
        }
        @Override
        public boolean hasNext() {
            return canMoveNext();
        }
        @Override
        public void onPageChanged() {
            // The touch listener is notified before the page loader.
            touchListener.onPageChanged();
            pageLoader.onPageChanged();
        }
    };

    public boolean isSizeReady(){
        return sizeReady;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Resets a scroller animation, then asks the loader to draw into the next bitmap with sync
     * false.
     */
    public void nextPage(){
        if(animation instanceof PageScroller){
            ((PageScroller)animation).reset();
        }
        pageLoader.drawPage(getNextPage(), false);
    }

    /**
     * Resets only a ScrollPageAnim, then draws the same way nextPage does.
     */
    public void prevPage(){
        if(animation instanceof ScrollPageAnim){
            ((ScrollPageAnim)animation).reset();
        }
        drawPage(false);
    }

    public void drawPage(){
        drawPage(false);
    }

    public void drawPage(boolean sync){
        pageLoader.drawPage(getNextPage(), sync);
    }

    /**
     * The first call fixes the loader type; later calls return the same instance whatever simple
     * is.
     */
    public PageController getPageLoader(boolean simple) {
        if(pageLoader == null){
            if(simple){
                pageLoader = new SimplePageLoader(this);
            }
            else{
                pageLoader = new ChapterPageLoader(this);
            }
        }
        return pageLoader;
    }

    /**
     * Only scroller animations can report no previous page; every other animation reports true.
     */
    public boolean hasPrevPage(){
        if(animation instanceof PageScroller){
            return ((PageScroller)animation).hasPrevPage();
        }
        return true;
    }

    public boolean hasNextPage(){
        if(animation instanceof PageScroller){
            return ((PageScroller)animation).hasNextPage();
        }
        return true;
    }

    PageScroller.ScrollOffsetListener offsetListener;
    public void setOffsetListener(PageScroller.ScrollOffsetListener offsetListener){
        this.offsetListener = offsetListener;
    }

    /**
     * Callbacks from the view to its host. isTouchable is read on each down event, canMoveNext and
     * canMovePrev can veto turns, onCenterClick handles central taps, and onPageChanged follows a
     * completed turn.
     */
    public interface TouchListener {
        boolean isTouchable();
        boolean canMoveNext();
        boolean canMovePrev();
        void onCenterClick();
        void onPageChanged();
    }

}
