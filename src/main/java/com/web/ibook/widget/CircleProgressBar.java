/*
 * Custom view that draws a filled circle, a full ring around it, and a progress arc over the ring.
 * Sizes and colours are read from the TasksCompletedView styleable in the constructor, and the
 * paints are built once from them. onDraw recomputes the centre from the current size on every
 * frame. setProgress stores a value out of maxProgress and requests a redraw.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private float strokeWidth;
    private float radius;
    private int centerColor;
    private int ringColor;
    private int progressColor;
    private int maxProgress = 100;
    private int progress;
    private Paint centerPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private float arcRadius;
    private int centerX;
    private int centerY;
    private float textHeight;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, com.novel.hongdou.free.R.styleable.TasksCompletedView, 0, 0);
        // Attributes are read by their index within the styleable array. The second arguments are
        // raw pixel defaults used when an attribute is absent.
        radius = array.getDimension(1, 80);
        strokeWidth = array.getDimension(4, 10);
        centerColor = array.getColor(0, Color.WHITE);
        progressColor = array.getColor(3, Color.WHITE);
        ringColor = array.getColor(2, Color.WHITE);
        // A stroke is centred on its path, so the arc path sits at radius plus half the stroke.
        // With radius 80 and stroke 10 the path is at 85, and the ring covers 80 to 90, just
        // outside the filled circle.
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(centerColor);
        centerPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(radius / 2);//此处可修改 字体大小
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The text size is half the radius, and textHeight is that font's ascent-to-descent span
        // rounded up.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = (getWidth() / 2);
        centerY = (getHeight() / 2);
        canvas.drawCircle(centerX, centerY, radius, centerPaint);

        // The rectangle is a square of side twice arcRadius, centred on the view, which makes the
        // arc circular.
        RectF arcRectangle = new RectF();
        arcRectangle.left = (centerX - arcRadius);
        arcRectangle.top = (centerY - arcRadius);
        arcRectangle.right = arcRadius * 2 + (centerX - arcRadius);
        arcRectangle.bottom = arcRadius * 2 + (centerY - arcRadius);
        canvas.drawArc(arcRectangle, 0, 360, false, ringPaint);

        // The sweep starts at -90 degrees (the top) and runs clockwise. For example, progress 25
        // of 100 gives a 90-degree sweep ending at the right side.
        if (progress > 0) {
            RectF arcRectangle2 = new RectF();
            arcRectangle2.left = (centerX - arcRadius);
            arcRectangle2.top = (centerY - arcRadius);
            arcRectangle2.right = arcRadius * 2 + (centerX - arcRadius);
            arcRectangle2.bottom = arcRadius * 2 + (centerY - arcRadius);
            canvas.drawArc(arcRectangle2, -90, (float) progress / maxProgress * 360, false, progressPaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets progress be set from a non-UI thread.
        postInvalidate();
    }
}
