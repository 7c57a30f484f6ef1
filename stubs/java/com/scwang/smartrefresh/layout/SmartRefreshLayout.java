// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): a layout around one
// scrolling content view; pulled down at the top it refreshes, pulled up at the end it loads more, with a spinner
// shown while either runs.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int spinnerSize;
    private ProgressBar header;
    private ProgressBar footer;
    private View content;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    private void ensureParts() {
        if (header != null) {
            return;
        }
        header = spinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = spinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private ProgressBar spinner(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(spinnerSize, spinnerSize, gravity));
        return bar;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureParts();
        content = content();
        if (content == null || state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A pull-down starts only when a refresh listener is set; the library has
                // pull-down refresh enabled by default, with or without a listener.
                if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
                    state = RefreshState.PullDownToRefresh;
                    return true;
                }
                if (dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) {
                    state = RefreshState.PullUpToLoad;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != RefreshState.PullDownToRefresh && state != RefreshState.PullUpToLoad) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = (ev.getY() - downY) / 2;
                if (state == RefreshState.PullDownToRefresh) {
                    offset = Math.max(0, offset);
                    header.setVisibility(VISIBLE);
                } else {
                    offset = Math.min(0, offset);
                    footer.setVisibility(VISIBLE);
                }
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.PullDownToRefresh && offset >= spinnerSize) {
                    startRefresh();
                } else if (state == RefreshState.PullUpToLoad && -offset >= spinnerSize) {
                    startLoadMore();
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        ensureParts();
        content = content();
        state = RefreshState.Refreshing;
        header.setVisibility(VISIBLE);
        if (content != null) {
            // The content jumps straight to the spinner's height with no animation, where the
            // library animates the header open to its own height.
            content.setTranslationY(spinnerSize);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        footer.setVisibility(VISIBLE);
        content.setTranslationY(-spinnerSize);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void settle() {
        state = RefreshState.None;
        offset = 0;
        ensureParts();
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Shows the spinner and, on the next frame, tells the refresh listener. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        post(this::startRefresh);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The refresh ends at once, hiding the spinner and easing the content back over 200 ms;
        // the library first gives the header's finished state time to show before closing.
        if (state == RefreshState.Refreshing) {
            settle();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            settle();
        }
        return this;
    }
}
