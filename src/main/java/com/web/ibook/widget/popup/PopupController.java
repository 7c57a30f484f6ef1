/*
 * Applies popup settings to a PopupWindow on behalf of CustomPopupWindow. Content comes from an
 * inflated layout or a supplied view, size falls back to wrap content, the background is made
 * transparent, and dimming works by changing the host Activity window's alpha. Params holds the
 * builder's values and apply() replays them in a fixed order, content first.
 */
package com.web.ibook.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PopupController {
    private Window window;
    private PopupWindow popupWindow;
    private Context context;
    private int layoutRes;
    private View customView;

    View contentView;

    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }


    public void setLayoutResource(int layoutResId) {
        customView = null;
        this.layoutRes = layoutResId;
        applyContentView();
    }

    public void setCustomView(View outsideView) {
        customView = outsideView;
        layoutRes = 0;
        applyContentView();
    }

    /**
     * Inflating with a null root drops the layout root's own layout params; if neither source is
     * set, the previous contentView is passed again.
     */
    private void applyContentView() {
        if (layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        } else if (customView != null) {
            contentView = customView;
        }
        popupWindow.setContentView(contentView);
    }

    private void applySize(int width, int height) {
        // Both sides must be nonzero to take effect; setSize(300, 0) falls back to wrap content on
        // both axes.
        if (width != 0 && height != 0) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        } else {
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    void setWindowAlpha(float alpha) {
        // The context must be an Activity, or the cast throws ClassCastException; alpha 0.5f dims
        // the whole window and 1.0f restores it.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void applyAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    private void applyDismissBehavior(boolean outsideTouchable) {
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 点击外部消失并获取焦点
        popupWindow.setOutsideTouchable(outsideTouchable);
        // Focusability is tied to outsideTouchable, so a popup that ignores outside touches also
        // does not take focus.
        popupWindow.setFocusable(outsideTouchable);
    }



    // 参数类
    static class Params {
        public Context context;
        public float alpha;
        public int width;
        public int height;
        public View contentView;
        public int animationStyle;
        public boolean outsideTouchable = true;
        public int layoutRes;
        public boolean hasAlpha;
        public boolean hasAnimation;

        public Params(Context context) {
            this.context = context;
        }

        public void apply(PopupController controller) {
            // A supplied view takes priority over a layout id; with neither, creation fails with
            // IllegalArgumentException before size or dismiss behavior are applied.
            if (contentView != null)
                controller.setCustomView(contentView);
            else {
                if (layoutRes != 0)
                    controller.setLayoutResource(layoutRes);
                else
                    throw new IllegalArgumentException("PopupView's contentView is null");

            }
            controller.applySize(width, height);
            controller.applyDismissBehavior(outsideTouchable);
            // alpha and animationStyle are ignored unless hasAlpha or hasAnimation is set, and the
            // Builder shown sets neither.
            if (hasAlpha)
                controller.setWindowAlpha(alpha);
            if (hasAnimation) {
                controller.applyAnimationStyle(animationStyle);
            }
        }
    }
}
