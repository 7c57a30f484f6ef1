/*
 * Replaces its children with one TextView per tag on each setTags call and relies on
 * FlowViewHolder to place them in wrapping rows. All tags share one click handler, which reads the
 * tapped view's text back. The listener therefore gets the text as shown rather than an index, and
 * two equal tags report the same string.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.flowLayout.FlowViewHolder;

import java.util.List;

/**
 * Wrapping rows of word tags; a tap reports the tag's text.
 */
public class TagGroup extends FlowViewHolder {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagClickListener tagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // Old tags are removed first, so setTags replaces the tags instead of appending to them;
        // an empty list leaves the group empty.
        removeAllViews();
        // One spacing value drives both margin and padding. For a spacing of 4px, a tag gets 4px
        // margins, 8px horizontal padding and 4px vertical padding.
        int margin = getResources().getDimensionPixelSize(R.dimen.tag_group_spacing);
        for (String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag);
            tv.setBackgroundResource(R.drawable.shape_tag_group_bg);
            tv.setTextColor(getResources().getColor(R.color.tag_group_text));
            tv.setPadding(margin * 2, margin, margin * 2, margin);
            tv.setOnClickListener(this::onTagTapped);
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(tv, lp);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    private void onTagTapped(View v) {
        if (tagClickListener != null) {
            tagClickListener.onTagClick(((TextView) v).getText().toString());
        }
    }
}
