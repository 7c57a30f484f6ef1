// Stand-in for the list adapter base of BaseRecyclerViewAdapterHelper (not served by any registry), under the
// name com.library.adapter.base.core.BaseListAdapter that the code calls; the adapter itself is com.chad.library.adapter.base.BaseQuickAdapter.
package com.library.adapter.base.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class BaseListAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    /** Told which row was clicked. */
    public interface ItemListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
