/*
 * Shows a looping coin-rain animation in a centered dialog 85% of the screen wide, and reports
 * taps on its background image and close button to an optional listener. onCreate inflates the
 * layout, starts the animation, sizes the window, then binds the clicks. show restarts the
 * animation and dismiss cancels it. The dialog does not close itself on either tap, so the
 * listener decides what happens.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.novel.hongdou.free.R;
import com.web.ibook.util.ScreenUtils;

public class CoinResultDialog extends Dialog {

    private Context context;
    private DialogClickListener<CoinResultDialog> listener;

    private ImageView backgroundImage;
    private LottieAnimationView coinAnimation;
    private ImageView closeButton;

    public CoinResultDialog(Context context) {
        super(context, R.style.CommonDialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_give_coin_result);
        initViews();
        setupWindow();
        bindClicks();
    }

    private void initViews() {
        closeButton = findViewById(R.id.close);
        backgroundImage = findViewById(R.id.bg);
        coinAnimation = findViewById(R.id.coin_rain);
        playCoinAnimation(coinAnimation, "coin_rain", "coin_rain.json");
    }

    /**
     * Loads the animation synchronously from the app's assets, taking its images from the given
     * folder. A repeat count of -1 loops forever, and 0.8 plays it at 80% speed.
     */
    private void playCoinAnimation(LottieAnimationView coinAnimation, String folder, String fileName) {
        coinAnimation.setImageAssetsFolder(folder);
        coinAnimation.setComposition(com.airbnb.lottie.LottieComposition.Factory.fromFileSync(getContext(), fileName));
        coinAnimation.setRepeatCount(-1);
        coinAnimation.setSpeed(0.8f);
        coinAnimation.useHardwareAcceleration();
        coinAnimation.playAnimation();
    }

    private void bindClicks() {
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBackgroundClick(CoinResultDialog.this);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCloseClick(CoinResultDialog.this);
                }
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // For example, a 1080-pixel-wide screen gives a 918-pixel dialog.
        p.width = (int) (metrics.widthPixels * 0.85);   //宽度为屏幕的85%
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With centered gravity, a negative y offset raises the dialog 20dp above the screen's
        // center.
        p.y = (int) ScreenUtils.dipToPx(context, -20.0F);
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The first show runs onCreate inside super.show, so the animation view is already bound when
     * playAnimation is called here.
     */
    @Override
    public void show() {
        super.show();
        coinAnimation.playAnimation();
    }

    /**
     * Cancelling stops the endless loop so it does not keep running after the window is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        coinAnimation.cancelAnimation();
    }

    /**
     * Returns this so it can be chained after the constructor; with null, taps do nothing.
     */
    public CoinResultDialog setListener(DialogClickListener<CoinResultDialog> listener) {
        this.listener = listener;
        return this;
    }
}
