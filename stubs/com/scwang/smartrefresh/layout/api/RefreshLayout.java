/* Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (not served). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
