package com.web.ibook.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;

import java.util.List;

/**
 * Adds an optional listener that is told when a holder attaches to or leaves the window.
 */
public abstract class ListenableBaseAdapter<T, K extends b_2> extends a_2<T, K> {

    @Override
    public void onViewAttachedToWindow(K holder) {
        // Routed through a(b_2), which calls super.a before the listener.
        a((K)holder);
    }

    @Override
    public void onViewDetachedFromWindow(K holder) {
        // The superclass detach handling runs before the listener.
        notifyViewDetached((K)holder);
    }


    public interface ViewAttachListener {
        void onViewAttached(b_2 holder);

        void onViewDetached(b_2 holder);
    }

    private ViewAttachListener listener;

    public ListenableBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setListener(ViewAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(b_2 holder) {
        // The cast throws ClassCastException if a holder is not a b_2.
        super.a((K) holder);
        if (listener != null) {
            listener.onViewAttached(holder);
        }
    }

    public void notifyViewDetached(b_2 holder) {
        super.onViewDetachedFromWindow((K) holder);
        if (listener != null) {
            listener.onViewDetached(holder);
        }
    }

}
