/*
 * Builds the fast scroller's views: a rounded bar for the handle and a centred text bubble, each
 * with a plain colour background taken from resources. Sizes are fixed in dp. The two colour
 * methods are the hooks a subclass overrides, while the bubble text colour stays fixed.
 */
package com.web.ibook.widget.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.novel.hongdou.free.R;

/**
 * Makes the fast scroller's handle (a rounded bar) and its bubble (the section name), in day
 * colours.
 */
public class BubbleProvider {

    protected int handleColorRes() {
        return R.color.fastscroll_handle;
    }

    protected int bubbleColorRes() {
        return R.color.fastscroll_bubble;
    }

    public View createHandle(Context context) {
        View handle = new View(context);
        // 3dp corners on a 6dp-wide bar make its ends fully round.
        handle.setBackground(shape(context, handleColorRes(), dp(context, 3)));
        return handle;
    }

    public TextView createBubble(Context context) {
        TextView bubble = new TextView(context);
        // 24dp corners are half the 48dp minimum, so a bubble at its minimum size is a circle.
        bubble.setBackground(shape(context, bubbleColorRes(), dp(context, 24)));
        bubble.setTextColor(ContextCompat.getColor(context, R.color.fastscroll_bubble_text));
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bubble.setGravity(Gravity.CENTER);
        int size = dp(context, 48);
        bubble.setMinWidth(size);
        bubble.setMinHeight(size);
        return bubble;
    }

    public int handleWidth(Context context) {
        return dp(context, 6);
    }

    public int handleHeight(Context context) {
        return dp(context, 40);
    }

    /**
     * Makes a new drawable on each call, so the handle and bubble never share one.
     */
    private static GradientDrawable shape(Context context, int colorRes, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(ContextCompat.getColor(context, colorRes));
        d.setCornerRadius(radius);
        return d;
    }

    private static int dp(Context context, int dp) {
        // Scales by display density and truncates: 6dp at density 3 gives 18px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
