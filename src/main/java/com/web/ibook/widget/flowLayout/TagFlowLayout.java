package com.web.ibook.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;

/**
 * Flow layout of tags from a TagAdapter. A tap toggles a tag's selection (a view's selected state)
 * and is then reported to the OnTagClickListener. With a limit of 1 a new tap moves the selection;
 * with a larger limit, taps beyond it select nothing. A limit below 1 means no limit.
 */
public class TagFlowLayout extends FlowViewHolder {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowViewHolder parent);
    }

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setSelected(adapter.selected.contains(i));
            tag.setOnClickListener(v -> onTagTapped(v, position));
            addView(tag);
        }
    }

    private void onTagTapped(View view, int position) {
        Set<Integer> selected = adapter.selected;
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            selected.clear();
            View oldView = getChildAt(old);
            if (oldView != null) {
                oldView.setSelected(false);
            }
            selected.add(position);
        } else if (maxSelectCount < 1 || selected.size() < maxSelectCount) {
            selected.add(position);
        }
        view.setSelected(selected.contains(position));
        if (tagClickListener != null) {
            tagClickListener.onTagClick(view, position, this);
        }
    }
}
