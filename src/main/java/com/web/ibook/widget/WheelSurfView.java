/*
 * Builds a square prize wheel: a WheelView filling the layout, with a clickable image stacked in
 * its center. Clicking that image only notifies the rotate listener, which is also handed to the
 * wheel; the actual turning happens through spin or rotateTo. setConfig copies each non-default
 * WheelConfig value onto the wheel and then applies it. onMeasure sizes the layout to its width in
 * both directions and, once, scales the center image to 30% of that width. createRotatedBitmaps
 * prepares icons turned to their slot angles.
 */
package com.web.ibook.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.novel.hongdou.free.R;
import com.web.ibook.listener.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class WheelSurfView extends RelativeLayout {
    private Context context;
    private WheelView wheel;
    private ImageView centerImage;
    private Integer centerImageRes;
    /**
     * True until the first onMeasure, which uses it to register the center-image sizing only once.
     */
    private boolean firstMeasure;

    private ViewListener rotateListener;

    /**
     * Works only after construction, because the wheel is created in init. The wheel and the
     * center-image click share this listener.
     */
    public void setRotateListener(ViewListener listener) {
        this.wheel.setRotateListener(listener);
        rotateListener = listener;
    }

    public WheelSurfView(Context context) {
        super(context);
        this.firstMeasure = true;
        init(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstMeasure = true;
        init(context, attrs);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.firstMeasure = true;
        init(context, attrs);
    }

    /**
     * 初始化轮盘
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.wheelSurfView);
            try {
                // 中间按钮的图片资源
                centerImageRes = a.getResourceId(2, 0);
            } finally {
                a.recycle();
            }
        }
        // The wheel gets the same attributes, so its own styled values come from the same XML tag.
        wheel = new WheelView(this.context, attrs);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        wheel.setLayoutParams(lp);
        addView(wheel);

        centerImage = new ImageView(this.context);
        // centerImageRes is null when no attributes were given and 0 when the attribute is absent;
        // both cases fall back to the built-in image.
        if (centerImageRes == null || centerImageRes == 0) {
            centerImage.setImageResource(R.mipmap.go);
        } else {
            centerImage.setImageResource(centerImageRes);
        }
        LayoutParams targetLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        targetLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerImage.setLayoutParams(targetLp);
        // Added after the wheel, so it is drawn on top of it.
        addView(centerImage);

        centerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked image to the listener; with no listener set, the click does
                // nothing.
                if (rotateListener != null) {
                    rotateListener.onImageReady((ImageView) v);
                }
            }
        });
    }

    /**
     * 配置方法
     */
    public void setConfig(WheelConfig config) {
        // A null array or a zero value means the wheel keeps its current setting, so zero can
        // never be set through a config. apply at the end runs whether or not anything changed.
        if (config.colors != null) {
            wheel.setColors(config.colors);
        }

        if (config.descriptions != null) {
            wheel.setDeses(config.descriptions);
        }

        if (config.ringImgRes != 0) {
            wheel.setRingImgRes(config.ringImgRes);
        }

        if (config.icons != null) {
            wheel.setIcons(config.icons);
        }

        if (config.mainImgRes != 0) {
            wheel.setMainImgRes(config.mainImgRes);
        }

        if (config.minTimes != 0) {
            wheel.setMinTimes(config.minTimes);
        }

        if (config.textColor != 0) {
            wheel.setTextColor(config.textColor);
        }

        if (config.textSize != 0.0f) {
            wheel.setTextSize(config.textSize);
        }

        if (config.type != 0) {
            wheel.setType(config.type);
        }
        if (config.varTime != 0) {
            wheel.setVarTime(config.varTime);
        }

        if (config.typeNum != 0) {
            wheel.setTypeNum(config.typeNum);
        }

        wheel.apply();
    }

    /**
     * A builder whose with methods change and return the same instance; build returns that
     * instance unchanged.
     */
    public static final class WheelConfig {
        private int type = 0;
        private String[] descriptions;
        private List<Bitmap> icons;
        private Integer[] colors;
        private int minTimes = 0;
        private int typeNum = 0;
        private int varTime = 0;
        private Integer mainImgRes = 0;
        private Integer extraRes = 0;
        private Integer ringImgRes = 0;

        private float textSize = 0.0f;
        private int textColor = 0;

        public final WheelConfig withType(int type) {
            this.type = type;
            return this;
        }

        public final WheelConfig withTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }

        public final WheelConfig withDescriptions(String[] value) {
            this.descriptions = value;
            return this;
        }

        public final WheelConfig withIcons(List<Bitmap> value) {
            this.icons = value;
            return this;
        }

        public final WheelConfig withColors(Integer[] value) {
            this.colors = value;
            return this;
        }


        public final WheelConfig build() {
            return this;
        }
    }

    /**
     * 摇动他
     */
    public void rotateTo(int p) {
        if (wheel != null) {
            wheel.rotateTo(p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for exact or at-most specs, and 0 when the spec is
        // unspecified.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        final int width = getMeasuredWidth();
        // An exact spec of the measured width, used below for both dimensions.
        int l = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (firstMeasure) {
            firstMeasure = !firstMeasure;
            centerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onGlobalLayout() {
                    // Removed first so the sizing runs only on the first layout.
                    centerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    float picW = centerImage.getMeasuredWidth();
                    float picH = centerImage.getMeasuredHeight();
                    double ratio = 0.3;
                    // The center image becomes 30% of the width and keeps its aspect ratio: a
                    // width of 1000 and a 120x150 image give 300x375.
                    double exceptedWidth = width * ratio;
                    double exceptedHeight = width * ratio * picH / picW;
                    ViewGroup.LayoutParams layoutParams = centerImage.getLayoutParams();
                    layoutParams.width = (int) exceptedWidth;
                    layoutParams.height = (int) exceptedHeight;
                    centerImage.setLayoutParams(layoutParams);
                }
            });
        }
        // Measuring with the width spec on both axes replaces the size set above, so the layout
        // ends up width by width.
        super.onMeasure(l, l);
    }

    public static List<Bitmap> createRotatedBitmaps(List<Bitmap> origins) {
        // One slot angle per icon: 8 icons give 45 degrees, and icon i is turned by 45 times i. An
        // empty list gives an infinite angle, but the loop never runs, so an empty list is
        // returned.
        float angle = (float) (360 / (double) origins.size());
        List<Bitmap> rotatedIcons = new ArrayList<>();
        for (int i = 0; i < origins.size(); i++) {
            Bitmap origin = origins.get(i);

            int width = origin.getWidth();
            int height = origin.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(1f, 1f);
            matrix.postRotate(angle * i);

            // The new bitmap is sized to the rotated bounds, with filtering on; the original
            // bitmaps are left as they are.
            Bitmap rotated = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
            rotatedIcons.add(rotated);
        }
        return rotatedIcons;
    }


    /**
     * Starts the wheel's own spin; this layout keeps no spin state of its own.
     */
    public void spin() {
        wheel.spin();
    }
}
