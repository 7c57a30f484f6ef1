/*
 * RecyclerView adapter that keeps its rows in a list and hands creating and binding to per-row
 * delegates. onCreateViewHolder asks the subclass for a delegate, lets it inflate the row and
 * wraps both in an ItemViewHolder. onBindViewHolder takes the delegate back out, binds the item at
 * that position and wires click and long-click handlers. Taps go first to an optional external
 * listener and then to overridable hooks, while attach and detach events go to an optional
 * ViewAttachListener.
 */
package com.web.ibook.ui.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> items = new ArrayList<>();
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    private BaseListAdapter.ViewAttachListener attachListener;

    public BaseListAdapter() {
    }

    protected abstract ItemDelegate<T> createItemHolder(int viewType);

    public void setAttachListener(BaseListAdapter.ViewAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new delegate is made for each view holder, so each delegate owns exactly one row view.
        final ItemDelegate<T> itemHolder = this.createItemHolder(viewType);
        final View view = itemHolder.createView(parent);
        return new ItemViewHolder<>(view, itemHolder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only holders built by onCreateViewHolder are ItemViewHolder; a subclass that creates
        // another holder type makes every bind throw.
        if(!(holder instanceof ItemViewHolder)) {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        } else {
            final ItemDelegate itemHolder = ((ItemViewHolder)holder).itemHolder;
            itemHolder.bind(this.getItem(position), position);
            // Handlers are replaced on every bind, so a recycled view reports the position it was
            // last bound to.
            holder.itemView.setOnClickListener(view -> handleItemClick(position, itemHolder, view));
            holder.itemView.setOnLongClickListener(view -> handleItemLongClick(position, view));
        }
    }

    /**
     * Order: the external listener, then release on the delegate (empty in BaseItemHolder), then
     * the subclass hook.
     */
    private void handleItemClick(int position, ItemDelegate itemHolder, View view) {
        if(this.itemClickListener != null) {
            this.itemClickListener.onItemClick(view, position);
        }

        itemHolder.release();
        this.onItemClicked(view, position);
    }

    /**
     * Returns the external listener's answer, or false when none is set; the hook runs either way.
     */
    private boolean handleItemLongClick(int position, View view) {
        boolean consumed = false;
        if(this.itemLongClickListener != null) {
            consumed = this.itemLongClickListener.onItemLongClick(view, position);
        }

        this.onItemLongClicked(view, position);
        return consumed;
    }

    protected void onItemClicked(View view, int position) {
    }

    protected void onItemLongClicked(View view, int position) {
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Items are appended at once, but the change notice is posted to the Looper of the calling
     * thread, so the caller needs a Looper and the list redraws on a later pass.
     */
    public void addItems(List<T> data) {
        this.items.addAll(data);
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                BaseListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    /**
     * A read-only view of the live list, so it also shows items added later.
     */
    public List<T> getItems() {
        return Collections.unmodifiableList(this.items);
    }

    public int size() {
        return this.items.size();
    }

    /**
     * Unlike addItems, this notifies right away on the calling thread.
     */
    public void replaceItems(List<T> data) {
        this.items.clear();
        this.items.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(this.attachListener != null) {
            this.attachListener.onViewAttached(holder);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(this.attachListener != null) {
            this.attachListener.onViewDetached(holder);
        }

    }

    public interface ViewAttachListener {
        void onViewAttached(RecyclerView.ViewHolder holder);

        void onViewDetached(RecyclerView.ViewHolder holder);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
