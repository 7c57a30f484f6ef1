/*
 * Builds a PopupWindow through a Builder that collects settings into PopupController.Params.
 * create() makes the window, has Params.apply push content, size, dismiss behavior, alpha and
 * animation into the controller, then measures the content. Width and height are reported from
 * that measurement, and dismissing resets the host window alpha to fully opaque.
 */
package com.web.ibook.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    public interface PopupCallback {
        /**
         * 当View需要初始化的时候回调
         *
         * @param contentView 弹窗 view
         * @param layoutRes   弹窗layout res 的 id
         */
        void onContentReady(View contentView, int layoutRes);
    }

    public static class Builder {
        private final PopupController.Params params;
        private PopupCallback listener;

        public Builder(Context context) {
            params = new PopupController.Params(context);

        }

        /**
         * 设置弹窗内容 View
         *
         * @param view 弹窗 view
         */
        public Builder setCustomView(View view) {
            // Choosing a view clears layoutRes, so Params.apply takes the view path and
            // onContentReady is not fired for it.
            params.contentView = view;
            params.layoutRes = 0;
            return this;
        }

        /**
         * 设置弹窗大小
         *
         * @param width  宽
         * @param height 高
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsizeTouchable) {
            params.outsideTouchable = outsizeTouchable;
            return this;
        }

        public CustomPopupWindow create() {
            final CustomPopupWindow popupWindow = new CustomPopupWindow(params.context);
            params.apply(popupWindow.controller);
            // Runs only with a listener and a nonzero layout id, after apply has inflated the
            // layout, so the callback receives the inflated view.
            if (listener != null && params.layoutRes != 0) {
                listener.onContentReady(popupWindow.controller.contentView, params.layoutRes);
            }
            measureView(popupWindow.controller.contentView);
            return popupWindow;
        }

        // 以不限制的尺寸预先测量，使 getWidth/getHeight 可取得内容大小
        public static void measureView(View view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

    }


    final PopupController controller;

    /**
     * Returns the content's measured size from the unbounded measure pass in create(), not the
     * size given to setWidth.
     */
    @Override
    public int getWidth() {
        return controller.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return controller.contentView.getMeasuredHeight();
    }

    private CustomPopupWindow(Context context) {
        controller = new PopupController(context, this);
    }

    @Override
    public void dismiss() {
        // Restoring alpha after super.dismiss() undoes any dimming applied through Params; it
        // casts the context to Activity on every dismiss.
        super.dismiss();
        controller.setWindowAlpha(1.0f);
    }
}
