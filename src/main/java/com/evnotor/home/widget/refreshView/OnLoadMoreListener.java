package com.evnotor.home.widget.refreshView;

/**
 * 上拉加载更多触发（列表到底后上拉过触发距离再松手，或 setLoadingMore(true)）。
 * 加载结束时调用 SwipeToLoadLayout.setLoadingMore(false)。
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
