package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the SmartRefreshLayout as its listeners and
 * header and footer creators see it.
 */
public interface RefreshLayout {
}
