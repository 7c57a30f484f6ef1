package com.appub.ads.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ads.pacing.ExposureLimiter;
import com.ads.scheduler.BatteryPanel;
import com.ads.sdk.AdRequest2;
import com.novel.hongdou.free.R;

/**
 * The full-screen ad activity: it hosts the charging panel and its ad, and on leaving tells the
 * ad that started it (the broadcast action is the package name; its hidden suffix is "").
 */
public class FSA extends Activity {
    private BatteryPanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new BatteryPanel(this);
        panel.setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        panel.startRefresh();
    }

    @Override
    protected void onPause() {
        panel.stopRefresh();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Intent closed = new Intent(getPackageName());
        closed.setPackage(getPackageName());
        sendBroadcast(closed);
        super.onDestroy();
    }

    /** No request of its own: the panel falls back to its default one. */
    public AdRequest2 getAdRequest() {
        return null;
    }

    /** The panel's ad is on screen: the limiter's interval starts now. */
    public void onCtShowing(View view) {
        ExposureLimiter.getInstance(this).markShown();
    }

    /** A zero-size marker in an ad container, telling whether the container is on screen. */
    public static class AnchorView extends View {
        public AnchorView(Context context) {
            super(context);
        }

        public boolean isOnScreen() {
            return isShown() && getWindowVisibility() == VISIBLE && getGlobalVisibleRect(new Rect());
        }
    }

    /** Three dots; those up to the step are lit, none at -1. */
    public static class DotProgress extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int step = -1;

        public DotProgress(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setStep(int step) {
            this.step = step;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = getHeight() / 2f;
            for (int i = 0; i < 3; i++) {
                paint.setColor(getResources().getColor(i <= step ? R.color.ad_cm_active : R.color.ad_cm_idle));
                canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, r, r, paint);
            }
        }
    }

    /** A stage indicator: idle or done, and blinking while its stage runs. */
    public static class BlinkImageView extends ImageView {
        public BlinkImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            showIdle();
        }

        public void startBlink() {
            setImageResource(R.drawable.ad_cm_active);
            AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
            blink.setDuration(600);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            startAnimation(blink);
        }

        public void stopBlink() {
            clearAnimation();
        }

        public void showIdle() {
            setImageResource(R.drawable.ad_cm_idle);
        }

        public void showDone() {
            setImageResource(R.drawable.ad_cm_active);
        }
    }
}
