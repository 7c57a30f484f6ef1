/*
 * Base contract for list-row providers: subclasses supply an item type number, a layout resource
 * and a convert binder. They may also override the click hooks, which do nothing by default.
 */
package com.web.ibook.ui.bookcity;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BookCityBaseProvider<T, V extends BaseViewHolder> {

    public Context context;
    public List<T> data;

    public abstract int getItemType();

    public abstract int getLayoutId();

    public abstract void convert(V helper, T data, int position);

    public void onItemClick(V helper, T data, int position) {
    }

    /**
     * Returns false, so a long press counts as not handled unless a subclass overrides it.
     */
    public boolean onItemLongClick(V helper, T data, int position) {
        return false;
    }
}
