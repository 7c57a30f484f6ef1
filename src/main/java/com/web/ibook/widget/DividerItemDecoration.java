/*
 * Draws a divider under each list row. Every item gets a bottom gap of dividerHeight pixels, and
 * onDraw paints the drawable into that gap across the list's width, inside its padding. When no
 * drawable is given, the default line drawable resource is used.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.novel.hongdou.free.R;

/**
 *
 * 分隔条
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerHeight;

    public DividerItemDecoration(Context context) {
        divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
        // The default thickness is one pixel.
        dividerHeight = 1;
    }

    public DividerItemDecoration(Context context, Drawable itemDivider, int dividerHeight) {
        if (itemDivider == null) {
            this.divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
        } else {
            this.divider = itemDivider;
        }

        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is offset, so the first row has no line above it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin, where its reserved gap begins. A child
            // ending at 300 with margin 8 gets a line from 308 to 309 at height 1.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
