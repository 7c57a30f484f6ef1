/*
 * Rotates through a list of strings one line at a time. It uses a TextSwitcher whose two TextViews
 * come from makeLine and whose slide animations come from setAnimTime. A single Runnable on the
 * main-thread Handler advances index, sets the text, and reposts itself after stillTime while
 * running is true. start and setTextList remove any pending post before posting again, so only one
 * chain of ticks runs. A tap reports the index currently shown.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that scrolls up to the next line of its list every still time; a tap reports
 * the index shown.
 */
public class VerticalTextview extends TextSwitcher {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> texts = new ArrayList<>();
    /**
     * The main looper makes every tick run on the UI thread. Ticks keep reposting until stop
     * removes them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float textSize = 14f;
    private int padding;
    private int textColor = 0xff333333;
    private long stillTime = 3000;
    /**
     * -1 means nothing is shown yet. The index is advanced before use, so the first tick shows
     * item 0.
     */
    private int index = -1;
    private boolean running;
    private ItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Stopping, or an empty list, ends the chain without reposting; start or setTextList
            // must post again to resume.
            if (!running || texts.isEmpty()) {
                return;
            }
            // Wraps around: with 3 texts the index runs 0, 1, 2, 0.
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this::makeLine);
        setOnClickListener(this::onLineClick);
    }

    /**
     * setFactory builds both children right away in the constructor, so they start with the
     * default style fields; this is why setTextStyle also restyles the children that already
     * exist.
     */
    private View makeLine() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return tv;
    }

    private void onLineClick(View v) {
        // Ignores taps before the first tick, including right after setTextList resets index to
        // -1.
        if (itemClickListener != null && index >= 0 && index < texts.size()) {
            itemClickListener.onItemClick(index);
        }
    }

    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Both children already exist, so the new style is pushed into them here. The size is
        // applied in sp.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /**
     * The incoming line slides from one full height below into place, and the outgoing line slides
     * from its place to one full height above, so each new line scrolls up. Both animations share
     * the duration in milliseconds.
     */
    public void setAnimTime(long time) {
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(time);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(time);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * The list is copied, so later changes to the caller's list have no effect. While running,
     * item 0 shows at once instead of waiting out the current still time; otherwise it waits for
     * start.
     */
    public void setTextList(List<String> list) {
        texts.clear();
        texts.addAll(list);
        index = -1;
        if (running) {
            handler.removeCallbacks(next);
            handler.post(next);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void start() {
        running = true;
        // Removing the pending tick first stops a second start from adding a second chain that
        // would tick twice as often.
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stop() {
        // Only cancels future ticks; the line on screen stays.
        running = false;
        handler.removeCallbacks(next);
    }
}
