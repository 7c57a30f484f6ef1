// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by any registry). The working
// adapter is its subclass com.a.a.a.a.a_2, the name most of the code calls.
package com.chad.library.adapter.base;

import android.view.View;

import com.library.adapter.base.core.BaseListAdapter;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends BaseListAdapter<T, K> {

    /** A row was clicked; position counts data rows, headers left out. */
    public interface OnItemClickListener extends BaseListAdapter.ItemListener {
    }

    /**
     * A child view that the row registered for long clicks was long-clicked; a = onItemChildLongClick. The code
     * calls it com.a.a.a.a.a_2.b_2, but a member type b_2 of the adapter would hide the holder b_2 in every
     * adapter's body.
     */
    public interface OnItemChildLongClickListener {
        boolean a(com.a.a.a.a.a_2 adapter, View view, int position);
    }

    public abstract List<T> getData();
}
