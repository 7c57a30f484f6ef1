/*
 * Shows a full-screen transparent dialog with a fast loader animation, and routes every dismiss
 * through a Handler message so that closing can be delayed. dismiss and dismissDelayed only post a
 * message. handleMessage then performs the real dismiss and stops the animation.
 */
package com.web.ibook.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.novel.hongdou.free.R;

public class LoadingDialog extends Dialog {

    private Context context;

    private LottieAnimationView animation;

    /**
     * Created on the thread that builds the dialog and bound to that thread's looper. Its message
     * triggers the platform dismiss, which is skipped when no context is held, and stops a running
     * animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (context != null) {
                LoadingDialog.super.dismiss();
                if (animation != null && animation.isAnimating()) {
                    animation.cancelAnimation();
                }
            }
        }
    };

    public LoadingDialog(Context context) {
        this(context, 0);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, R.style.loadingDialog);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);

        animation = findViewById(R.id.loading_LottieAnimationView);

        setupWindow();

        startAnimation();
    }

    private void startAnimation() {
        // Plays at three times normal speed.
        animation.setSpeed(3.0f);
        if (context != null || animation != null) {
            animation.playAnimation();
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // Both dimensions fill the screen, so the dialog covers the whole activity.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        if (handler != null) {
            // A zero delay still defers the close to a later turn of the message loop instead of
            // closing now.
            handler.sendEmptyMessageDelayed(0, 0);
        }
    }

    public void dismissDelayed(int mills) {
        // The delay is in milliseconds; for example, 500 closes the dialog half a second later.
        handler.sendEmptyMessageDelayed(0, mills);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissDelayed(0);
        ((Activity) context).onBackPressed();
    }
}
