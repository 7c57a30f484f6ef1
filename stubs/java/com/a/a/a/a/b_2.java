// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder (not served by any registry), under the
// obfuscated name the code calls. c = getView, a(id, text) = setText, a(id, res) = setImageResource (or the
// background of a view that is no image), a(id, bool) = setGone, b(id, bool) = setChecked, b(id, color) =
// setBackgroundColor, a(id) = addOnClickListener, b(id) = addOnLongClickListener.
package com.a.a.a.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public class b_2 extends BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    a_2 adapter;

    public b_2(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V c(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public b_2 a(int viewId, CharSequence text) {
        TextView view = c(viewId);
        view.setText(text);
        return this;
    }

    public b_2 a(int viewId, int resId) {
        View view = c(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public b_2 a(int viewId, boolean visible) {
        c(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public b_2 b(int viewId, boolean checked) {
        View view = c(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public b_2 b(int viewId, int color) {
        c(viewId).setBackgroundColor(color);
        return this;
    }

    /** The view's clicks go to the adapter's child click listener. */
    public b_2 a(int viewId) {
        View view = c(viewId);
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
    public b_2 b(int viewId) {
        View view = c(viewId);
        if (view != null) {
            view.setLongClickable(true);
            view.setOnLongClickListener(v -> adapter != null && adapter.childLongClick(this, v));
        }
        return this;
    }
}
