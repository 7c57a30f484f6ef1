// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): OnRefreshListener under its obfuscated name,
// told the layout as the obfuscated RefreshLayout a.i.
package com.scwang.smartrefresh.layout.g;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface d_2 extends OnRefreshListener {
    void onRefresh(i refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        onRefresh((i) refreshLayout);
    }
}
