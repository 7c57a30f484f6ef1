// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): constant.RefreshState.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, Refreshing, Loading
}
