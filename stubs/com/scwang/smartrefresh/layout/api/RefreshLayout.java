/*
 * Stand-in for SmartRefreshLayout 1.x (not served; 2.x has another package): the layout as its
 * listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * This stub offers only the two finish calls, whereas the library's interface has many more.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
