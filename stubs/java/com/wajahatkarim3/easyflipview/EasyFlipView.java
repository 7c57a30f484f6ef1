// Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview, not served by any registry): a card with a front
// child (the last one in the layout) and a back child (the first); flipTheView turns it over about its vertical
// axis and then tells the listener which side shows.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView easyFlipView, FlipState newCurrentSide);
    }

    private static final int FLIP_DURATION = 400;
    private FlipState state = FlipState.FRONT_SIDE;
    private OnFlipAnimationListener listener;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    private void showSide() {
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        View front = getChildAt(count - 1);
        View back = getChildAt(0);
        front.setVisibility(state == FlipState.FRONT_SIDE ? VISIBLE : GONE);
        back.setVisibility(state == FlipState.BACK_SIDE ? VISIBLE : GONE);
    }

    public void setOnFlipListener(OnFlipAnimationListener listener) {
        this.listener = listener;
    }

    public void flipTheView() {
        if (getChildCount() < 2) {
            return;
        }
        animate().cancel();
        animate().rotationY(90).setDuration(FLIP_DURATION / 2).withEndAction(() -> {
            state = state == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
            showSide();
            setRotationY(-90);
            animate().rotationY(0).setDuration(FLIP_DURATION / 2).withEndAction(() -> {
                if (listener != null) {
                    listener.onViewFlipCompleted(this, state);
                }
            }).start();
        }).start();
    }
}
