// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder (not served by any registry). The working
// holder is its subclass com.a.a.a.a.b_2, the name most of the code calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
