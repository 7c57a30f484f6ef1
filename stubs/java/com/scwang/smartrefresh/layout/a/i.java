// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): api.RefreshLayout under its obfuscated name.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface i extends RefreshLayout {
}
