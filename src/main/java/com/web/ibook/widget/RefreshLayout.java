/*
 * Switches a frame between a loading state, an error state and its inflated content. The spinner
 * and error text are built in the constructor but only added as children in onFinishInflate, after
 * the XML children, so they draw on top of the content. A tap on the error view switches to
 * loading before it calls the reload listener, so the caller only has to call showFinish or
 * showError when the request ends.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.novel.hongdou.free.R;

/**
 * Frame around a content view with a loading state and an error state. Tapping the error state
 * shows loading again and asks the OnReloadingListener to repeat the request.
 */
public class RefreshLayout extends FrameLayout {

    public interface OnReloadingListener {
        void onReloading();
    }

    private final ProgressBar loadingView;
    private final TextView errorView;
    private OnReloadingListener reloadingListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText(R.string.refresh_error_retry);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(this::onErrorClick);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children so the state views cover the content; showFinish then
        // hides both until they are needed.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showFinish();
    }

    private void onErrorClick(View v) {
        showLoading();
        if (reloadingListener != null) {
            reloadingListener.onReloading();
        }
    }

    public void setOnReloadingListener(OnReloadingListener listener) {
        this.reloadingListener = listener;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    /** Shows the content. */
    public void showFinish() {
        show(null);
    }

    /**
     * A null state selects the content: every child except the two state views becomes VISIBLE.
     * Otherwise only the matching state view is VISIBLE, and all other children, content included,
     * are GONE.
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == errorView;
            child.setVisibility((state == null ? !isState : child == state) ? VISIBLE : GONE);
        }
    }
}
