package com.evnotor.home.widget.refreshView;

/**
 * 下拉刷新触发（手势下拉过触发距离后松手，或 setRefreshing(true)）。
 * 刷新结束时调用 SwipeToLoadLayout.setRefreshing(false)。
 */
public interface OnRefreshListener {
    void onRefresh();
}
