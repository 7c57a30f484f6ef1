/*
 * BaseQuickAdapter that reports row attach and detach to an optional ViewAttachListener. Attach
 * runs the superclass handling and then the listener. Detach goes through notifyViewDetached,
 * which works in the same order and may also be called directly.
 */
package com.web.ibook.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class ListenableBaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    @Override
    public void onViewDetachedFromWindow(K holder) {
        // Detach is routed through notifyViewDetached so framework calls and direct callers share
        // one path.
        notifyViewDetached(holder);
    }


    public interface ViewAttachListener {
        void onViewAttached(BaseViewHolder holder);

        void onViewDetached(BaseViewHolder holder);
    }

    private ViewAttachListener listener;

    public ListenableBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setListener(ViewAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        // The superclass attach handling runs before the listener.
        super.onViewAttachedToWindow(holder);
        if (listener != null) {
            listener.onViewAttached(holder);
        }
    }

    public void notifyViewDetached(BaseViewHolder holder) {
        super.onViewDetachedFromWindow((K) holder);
        if (listener != null) {
            listener.onViewDetached(holder);
        }
    }

}
