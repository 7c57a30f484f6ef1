/*
 * Setters only store values. apply copies the text style into the paint, decodes the two image
 * resources and redraws, so anything changed after apply needs another apply. onDraw fits a
 * centred circle into the smaller side of the view. rotateTo animates the view's rotation property
 * rather than the drawing, so everything drawn here, the ring image included, turns with the disc.
 * A running turn is cancelled before a new one starts, and a cancelled turn reports nothing.
 */
package com.web.ibook.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.web.ibook.listener.ViewListener;

import java.util.List;

/**
 * The turning disc inside WheelSurfView. Type 1 draws typeNum sectors with their colours, texts and
 * icons; another type draws the main image. Sector i (0-based) is centred i * 360 / typeNum degrees
 * clockwise from the top, where the pointer is, which is also how createRotatedBitmaps turns the
 * icons. rotateTo(p) turns the disc until sector p (1-based) is under the pointer, then reports p
 * through onMessage.
 */
public class WheelView extends View {
    private ViewListener rotateListener;
    private Integer[] colors;
    private String[] deses;
    private List<Bitmap> icons;
    /**
     * 0 means no image; apply then leaves the matching bitmap null.
     */
    private Integer ringImgRes = 0;
    private Integer mainImgRes = 0;
    private Bitmap ringImg;
    private Bitmap mainImg;
    /**
     * Full turns that rotateTo adds before the final partial turn.
     */
    private int minTimes = 3;
    private int textColor = Color.BLACK;
    private float textSize;
    /**
     * 1 draws sectors. Any other value draws mainImg, and falls back to sectors when no main image
     * was decoded.
     */
    private int type = 1;
    /** Milliseconds per full turn. */
    private int varTime = 1000;
    /**
     * Number of equal sectors; each spans 360 / typeNum degrees, 60 for the default of 6.
     */
    private int typeNum = 6;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setRotateListener(ViewListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setColors(Integer[] colors) {
        this.colors = colors;
    }

    public void setDeses(String[] deses) {
        this.deses = deses;
    }

    public void setRingImgRes(Integer ringImgRes) {
        this.ringImgRes = ringImgRes;
    }

    public void setMainImgRes(Integer mainImgRes) {
        this.mainImgRes = mainImgRes;
    }

    public void setIcons(List<Bitmap> icons) {
        this.icons = icons;
    }

    public void setMinTimes(int minTimes) {
        this.minTimes = minTimes;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVarTime(int varTime) {
        this.varTime = varTime;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    /** Takes the values set so far into use and redraws. */
    public void apply() {
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Decoding here rather than in onDraw keeps resource loading out of every frame.
        mainImg = mainImgRes != 0 ? BitmapFactory.decodeResource(getResources(), mainImgRes) : null;
        ringImg = ringImgRes != 0 ? BitmapFactory.decodeResource(getResources(), ringImgRes) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc is a circle on the smaller side, centred in the view: a 300x400 view gives
        // radius 150 at (150, 200). With no size yet, nothing is drawn.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (type != 1 && mainImg != null) {
            canvas.drawBitmap(mainImg, null, oval, null);
        } else {
            float angle = 360f / typeNum;
            for (int i = 0; i < typeNum; i++) {
                sectorPaint.setColor(colors != null && i < colors.length ? colors[i] : Color.LTGRAY);
                // drawArc measures angles clockwise from 3 o'clock, so -90 moves zero to the top,
                // and subtracting half a sector centres sector i on i * angle. With 6 sectors,
                // sector 0 spans -120 to -60, which is 30 degrees either side of the top.
                canvas.drawArc(oval, -90 + i * angle - angle / 2, angle, true, sectorPaint);
                canvas.save();
                // Rotating the canvas by the sector's angle and drawing at the top puts the text
                // on the sector's centre line at 75% of the radius, turned with the sector.
                canvas.rotate(i * angle, cx, cy);
                if (deses != null && i < deses.length) {
                    canvas.drawText(deses[i], cx, cy - radius * 0.75f, textPaint);
                }
                canvas.restore();
                // Icons are placed without rotating the canvas. The centre sits half a radius out
                // along the sector's angle, using sin for x and minus cos for y because angles run
                // clockwise from the top; sector 1 of 6 (60 degrees) lands at 0.43r right and
                // 0.25r up. Each icon fills a square 0.3r wide, and recycled bitmaps are skipped.
                if (icons != null && i < icons.size() && !icons.get(i).isRecycled()) {
                    Bitmap icon = icons.get(i);
                    double rad = Math.toRadians(i * angle);
                    float ix = cx + (float) (radius * 0.5 * Math.sin(rad));
                    float iy = cy - (float) (radius * 0.5 * Math.cos(rad));
                    float half = radius * 0.15f;
                    canvas.drawBitmap(icon, null, new RectF(ix - half, iy - half, ix + half, iy + half), null);
                }
            }
        }
        // Drawn last so it covers the sectors, at the disc's size.
        if (ringImg != null) {
            canvas.drawBitmap(ringImg, null, oval, null);
        }
    }

    /**
     * Turns at least minTimes full turns and stops with sector p (1-based) under the pointer, then
     * calls onMessage(p, its text). Each frame goes to onAnimate.
     */
    public void rotateTo(final int p) {
        spin();
        // Rotation can pass 360 after earlier turns, so only its remainder counts: 420 gives 60.
        float current = getRotation() % 360;
        // Sector p sits (p - 1) * 360 / typeNum degrees clockwise from the top, so turning by 360
        // minus that brings it to the top. With 6 sectors and p = 3, the target is 360 - 120 =
        // 240.
        float target = (360 - (p - 1) * 360f / typeNum) % 360;
        // Smallest forward turn from the current angle to the target; adding 360 keeps the
        // remainder non-negative. From 300 to 240 this gives 300.
        float delta = (target - current + 360) % 360;
        // Always larger than current, so the disc only turns one way: with minTimes 3, current 300
        // and delta 300, end is 1680.
        float end = current + minTimes * 360 + delta;
        animator = ValueAnimator.ofFloat(current, end);
        // varTime milliseconds per 360 degrees: the 1380 degrees from 300 to 1680 take 3833 ms at
        // 1000 ms per turn.
        animator.setDuration((long) (varTime * (end - current) / 360));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotation((Float) animation.getAnimatedValue());
                if (rotateListener != null) {
                    rotateListener.onAnimate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag keeps a turn stopped by spin
            // from reporting a result.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && rotateListener != null) {
                    // An out-of-range p, or no texts at all, reports an empty string instead of
                    // throwing.
                    rotateListener.onMessage(p, deses != null && p >= 1 && p <= deses.length ? deses[p - 1] : "");
                }
            }
        });
        animator.start();
    }

    /** Stops a turn in progress where it is; a stopped turn reports nothing. */
    public void spin() {
        // Cancelling rather than ending leaves the disc at its current angle, so the next rotateTo
        // starts from there.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
