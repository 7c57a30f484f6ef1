// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): the layout's interface.
// j() = finishLoadMore, k() = finishRefresh (obfuscated names the code calls).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout j();

    RefreshLayout k();
}
