/*
 * Holds a row view together with the delegate that created it; the constructor calls initViews
 * once, so views are looked up only when the holder is created.
 */
package com.web.ibook.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemDelegate<T> itemHolder;

    public ItemViewHolder(View itemView, ItemDelegate<T> itemHolder) {
        super(itemView);
        this.itemHolder = itemHolder;
        itemHolder.initViews();
    }
}
