// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder (not served by any registry). setImageResource
// sets the background of a view that is no image.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Offers only some of the library's setters: setTextColor, setVisible, setTag and
 * setOnClickListener, among others, are absent. Child views added for clicks are not kept as an id
 * set, as the library keeps them for getChildClickViewIds.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        View view = getView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** The view's clicks go to the adapter's child click listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(v -> {
                if (adapter != null) {
                    adapter.childClick(this, v);
                }
            });
        }
        return this;
    }

    /** The view's long clicks go to the adapter's child long click listener. */
    public BaseViewHolder addOnLongClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setLongClickable(true);
            view.setOnLongClickListener(v -> adapter != null && adapter.childLongClick(this, v));
        }
        return this;
    }
}
