/*
 * Clips everything the view draws, background included, to a rounded rectangle of its laid-out
 * size, and crops the image to fill that rectangle.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;

/**
 * ImageView whose content and background are clipped to rounded corners of the given radius.
 */
public class RoundedImageView extends AppCompatImageView {
    private final float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context, int radiusPx) {
        super(context);
        this.radius = radiusPx;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt only when the size changes, so draw allocates nothing. The radius is
        // in pixels and applies to both corner axes.
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Overriding draw rather than onDraw puts the background under the clip as well; restoring
        // to the saved count removes the clip afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
