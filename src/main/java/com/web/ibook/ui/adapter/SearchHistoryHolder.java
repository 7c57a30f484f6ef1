/*
 * Row for a single search-history string: initViews finds the title view once, and bind writes the
 * string into it, using the item_search_history layout.
 */
package com.web.ibook.ui.adapter;

import android.widget.TextView;

import com.novel.hongdou.free.R;

public class SearchHistoryHolder extends BaseItemHolder<String> {

    private TextView titleView;

    @Override
    public void initViews() {
        titleView = findView(R.id.tvTitle);
    }

    @Override
    public void bind(String item, int position) {
        titleView.setText(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_history;
    }

}
