/*
 * Inflates its own title-bar layout into itself and binds the two text views and the left icon.
 * The constructor reads texts, colors, sizes and margins from XML attributes, and setupViews
 * applies them once. Only the left icon is clickable, and its taps go to an optional
 * OnImageViewClickListener. setLeftText changes the left title afterwards.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.hongdou.free.R;
import com.web.ibook.util.ScreenUtils;

public class NavigationLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private String leftText;
    private String rightText;
    private int leftTextColor;
    private int rightTextColor;
    private float leftMargin;
    private float rightMargin;
    private float leftTextSize;
    private float rightTextSize;

    @BindView(R.id.leftText_textView)
    TextView leftTextTextView;
    @BindView(R.id.rightText_textView)
    TextView rightTextTextView;
    @BindView(R.id.leftIcon_imageView)
    ImageView leftIconImageView;

    private OnImageViewClickListener imageClickListener;

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_layout, this, true);
        ButterKnife.bind(this);
        // Attributes are read by position in the NavigationLayout styleable array: 0 left text, 1
        // left color, 2 left size, 3 left margin, 4 right margin, 5 right text, 6 right color, 7
        // right size. The indices must follow that array's order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavigationLayout);
        leftText = array.getString(0);
        rightText = array.getString(5);
        // Missing colors default to opaque black, sizes to 10sp and margins to 6dp and 8dp, all
        // converted to pixels.
        leftTextColor = array.getColor(1, 0xFF000000);
        rightTextColor = array.getColor(6, 0xFF000000);
        leftTextSize = array.getDimension(2, ScreenUtils.spToPx(context, 10.0F));
        rightTextSize = array.getDimension(7, ScreenUtils.spToPx(context, 10.0F));
        leftMargin = array.getDimension(3, ScreenUtils.dipToPx(6));
        rightMargin = array.getDimension(4, ScreenUtils.dipToPx(8));
        // The array is recycled once all values are read, before the views are set up.
        array.recycle();
        setupViews();
    }

    private void setupViews() {
        leftTextTextView.setText(leftText);
        leftTextTextView.setTextColor(leftTextColor);
        rightTextTextView.setText(rightText);
        rightTextTextView.setTextColor(rightTextColor);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps them from being scaled
        // twice. The margins below are truncated to int; for example, 6dp at density 2.625 gives
        // 15.75 and becomes 15.
        leftTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        rightTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        ((MarginLayoutParams) leftTextTextView.getLayoutParams()).leftMargin = (int) leftMargin;
        ((MarginLayoutParams) rightTextTextView.getLayoutParams()).rightMargin = (int) rightMargin;
        leftIconImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored, and nothing happens when no listener is set.
        if (v == leftIconImageView && imageClickListener != null) {
            imageClickListener.onIconClick(v);
        }
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftTextTextView.setText(leftText);
    }

    public void setOnImageViewClickListener(OnImageViewClickListener listener) {
        this.imageClickListener = listener;
    }

    public interface OnImageViewClickListener {
        void onIconClick(View view);
    }
}
