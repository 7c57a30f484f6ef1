/*
 * Text tab title for a MagicIndicator navigator that blends its colour between two values as the
 * pager scrolls, through a shared ArgbEvaluator.
 */
package com.web.ibook.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title whose text colour moves from the normal colour to the selected one as its page comes
 * in, and back as it leaves.
 */
public class ColorTitleView extends AppCompatTextView implements IPagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    /**
     * Both colours start at 0 until set. setNormalColor applies at once, while the selected colour
     * shows only after onSelected or onEnter.
     */
    private int normalColor;
    private int selectedColor;

    public ColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp converted to pixels, so at density 3 this is 30px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leavePercent 0 gives the selected colour and 1 gives the normal one; values between
        // blend the two.
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The mirror of onLeave: enterPercent 0 gives the normal colour and 1 gives the selected
        // one.
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, normalColor, selectedColor));
    }
}
