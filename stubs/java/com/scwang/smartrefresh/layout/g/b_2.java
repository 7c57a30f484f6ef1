// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): OnLoadMoreListener under its obfuscated name,
// told the layout as the obfuscated RefreshLayout a.i.
package com.scwang.smartrefresh.layout.g;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface b_2 extends OnLoadMoreListener {
    void onLoadMore(i refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore((i) refreshLayout);
    }
}
