/*
 * A ListView where dragging down at the top grows a header container, and dragging up at the
 * bottom grows the padding under a footer spinner. Releasing past a threshold fires onRefresh or
 * onLoadMore on the single RefreshListener, and stopRefresh or stopLoadMore later closes them.
 * onTouchEvent drives both drags, and ValueAnimators settle the sizes afterwards. The list
 * registers itself as its own scroll listener and forwards events to the listener stored by
 * setOnScrollListener. The refreshing and loadingMore flags block new pulls of the same kind until
 * the matching stop call.
 */
package com.evnotor.home.widget.SmoothListView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;

/**
 * 带下拉刷新、上拉加载更多的 ListView。
 * <p>
 * 刷新头是第一个 header（位置 0，未拉动时高度为 0），之后 addHeaderView 加入的头部从位置 1 开始。
 * 列表在顶部时下拉，刷新头露出超过其内容高度后松手即回调 {@link RefreshListener#onRefresh()}，
 * stopRefresh() 收起；列表到底时上拉超过阈值后松手回调 {@link RefreshListener#onLoadMore()}，
 * stopLoadMore() 结束。两者默认关闭，由 setRefreshEnable/setLoadMoreEnable 打开。
 * 滚动中（以及拉动刷新头时）回调 {@link OnSmoothScrollListener#onSmoothScrolling(View)}。
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnSmoothScrollListener extends OnScrollListener {
        /**
         * 列表正在移动时回调，参数是当前第一个可见的子 View。
         */
        void onSmoothScrolling(View view);
    }

    /** 手指移动距离与头部伸出距离之比 */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Duration in milliseconds of every header and footer settle animation.
     */
    private static final int RESET_DURATION = 300;

    private final LinearLayout headerContainer;
    private final GoogleCircleProgressView headerProgress;
    /**
     * 56dp is both the header height past which a release starts a refresh and the height the
     * header holds while refreshing.
     */
    private final int headerContentHeight;
    private final LinearLayout footerContainer;
    private final GoogleCircleProgressView footerProgress;
    /**
     * 50dp of footer bottom padding is needed on release to start load more.
     */
    private final int pullLoadThreshold;

    private boolean refreshEnable;
    private boolean loadMoreEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Makes setAdapter add the footer only once, even when the adapter is replaced.
     */
    private boolean footerAdded;
    private RefreshListener refreshListener;
    /**
     * The caller's listener. The framework only ever sees this list as its listener, which then
     * forwards to this one.
     */
    private OnScrollListener outerScrollListener;
    /**
     * Tracked so onScroll reports smooth scrolling only while a touch scroll or fling is running,
     * not on calls made while idle.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no drag start is known; it is reset on ACTION_UP/CANCEL.
     */
    private float lastY = -1;
    /**
     * The last item count from onScroll, headers and footer included; isAtBottom relies on it.
     */
    private int totalItemCount;
    private ValueAnimator headerAnimator;
    private ValueAnimator footerAnimator;

    public SmoothListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        headerContentHeight = Math.round(56 * density);
        pullLoadThreshold = Math.round(50 * density);

        headerContainer = new LinearLayout(context);
        headerContainer.setGravity(Gravity.BOTTOM);
        // Starts at height 0 so the header is hidden. The pull changes this layout height, not
        // padding.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerProgress = new GoogleCircleProgressView(context);
        FrameLayout headerContent = new FrameLayout(context);
        headerContent.addView(headerProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerContentHeight));
        setHeaderHeight(0);
        // Added in the constructor, so it is always the first header; false makes it unselectable.
        addHeaderView(headerContainer, null, false);

        footerContainer = new LinearLayout(context);
        footerContainer.setGravity(Gravity.CENTER);
        footerProgress = new GoogleCircleProgressView(context);
        footerContainer.addView(footerProgress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Hidden until a footer pull or a load more shows it.
        footerContainer.setVisibility(GONE);

        // Calls super so the framework's listener is this object; the overridden
        // setOnScrollListener would only store it.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且在 setAdapter 之前加入才能在所有系统版本上生效
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        // Disabling during a refresh leaves the header open; stopRefresh closes it later.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Disabling during a load leaves the footer shown; stopLoadMore hides it.
        if (!enable && !loadingMore) {
            footerContainer.setVisibility(GONE);
        }
    }

    public void setSmoothListViewListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        // Also works with no refresh running: the header still animates to 0, which also cancels
        // any settle animation in progress.
        if (refreshing) {
            refreshing = false;
            headerProgress.stop();
        }
        animateHeaderTo(0);
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerProgress.stop();
        }
        // The footer hides and its padding resets at once, without animation.
        footerContainer.setVisibility(GONE);
        setFooterPull(0);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored only, not registered with the framework, because the constructor already
        // registered this list as its own listener.
        outerScrollListener = listener;
    }

    // ---------- 手势 ----------

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If this method saw no DOWN for the gesture, the first event it sees sets the start, so
        // that event's own delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header pull needs the first visible position to be 0. Once the header is
                // open, upward moves (negative delta) shrink it too, down to 0.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Example: an 18 px finger move grows the header by round(18 / 1.8) = 10 px.
                    setHeaderHeight(getHeaderHeight() + Math.round(deltaY / OFFSET_RADIO));
                    headerProgress.setPullProgress(getHeaderHeight() / (float) headerContentHeight);
                    notifySmoothScrolling();
                    // setSelection(0) pins the list to its top while the header grows. Returning
                    // true before super keeps this move from scrolling the list.
                    setSelection(0);
                    return true;
                }
                // In the footer pull, delta is negative for an upward move, so subtracting it
                // grows the padding. This branch does not return early, so the list still receives
                // the move.
                if (loadMoreEnable && !loadingMore && isAtBottom()
                        && (footerContainer.getPaddingBottom() > 0 || deltaY < 0)) {
                    footerContainer.setVisibility(VISIBLE);
                    setFooterPull(footerContainer.getPaddingBottom() - Math.round(deltaY / OFFSET_RADIO));
                    // Progress passes 1 once the padding exceeds pullLoadThreshold.
                    footerProgress.setPullProgress(footerContainer.getPaddingBottom() / (float) pullLoadThreshold);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release past headerContentHeight starts a refresh and settles the header at
                // that height. Otherwise the header settles at content height when a refresh is
                // already running, and at 0 when none is.
                if (getHeaderHeight() > 0) {
                    if (refreshEnable && !refreshing && getHeaderHeight() > headerContentHeight) {
                        refreshing = true;
                        headerProgress.start();
                        animateHeaderTo(headerContentHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        animateHeaderTo(refreshing ? headerContentHeight : 0);
                    }
                }
                if (footerContainer.getPaddingBottom() > 0) {
                    // Load more starts only above the threshold. The spinner stays visible while
                    // loading, and only the pull padding animates back to 0.
                    if (loadMoreEnable && !loadingMore && footerContainer.getPaddingBottom() > pullLoadThreshold) {
                        startLoadMore();
                    } else if (!loadingMore) {
                        footerContainer.setVisibility(GONE);
                    }
                    animateFooterTo(0);
                }
                break;
            default:
                break;
        }
        // Every event also reaches the ListView, except MOVE events taken by the header pull
        // above.
        return super.onTouchEvent(ev);
    }

    private boolean isAtBottom() {
        // True when the last row, header and footer included, is on screen. It is false before the
        // first onScroll, when the count is still 0.
        return totalItemCount > 0 && getLastVisiblePosition() == totalItemCount - 1;
    }

    private void startLoadMore() {
        loadingMore = true;
        footerContainer.setVisibility(VISIBLE);
        footerProgress.start();
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    // ---------- 头部/底部高度 ----------

    private int getHeaderHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Negative heights from an upward pull clamp to 0.
        lp.height = Math.max(0, height);
        // a list measures a header of height 0 by its content: the content is gone while nothing is pulled
        headerContainer.getChildAt(0).setVisibility(lp.height > 0 ? VISIBLE : GONE);
        // Setting the params again requests a new layout with the changed height.
        headerContainer.setLayoutParams(lp);
    }

    private void animateHeaderTo(int height) {
        // Cancelling first keeps two animators from writing the height at once. The new one starts
        // from the current height, e.g. a header at 30 px mid-animation animates from 30 to the
        // new target.
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        headerAnimator.setDuration(RESET_DURATION);
        headerAnimator.addUpdateListener(animation -> {
            setHeaderHeight((int) animation.getAnimatedValue());
            // Notifies on each frame because onScroll skips smooth-scroll callbacks while the
            // scroll state is idle.
            notifySmoothScrolling();
        });
        headerAnimator.start();
    }

    private void setFooterPull(int pull) {
        // The footer's pull is kept as bottom padding below the spinner, clamped at 0.
        footerContainer.setPadding(0, 0, 0, Math.max(0, pull));
    }

    private void animateFooterTo(int pull) {
        if (footerAnimator != null) {
            footerAnimator.cancel();
        }
        footerAnimator = ValueAnimator.ofInt(footerContainer.getPaddingBottom(), pull);
        footerAnimator.setDuration(RESET_DURATION);
        footerAnimator.addUpdateListener(animation -> setFooterPull((int) animation.getAnimatedValue()));
        footerAnimator.start();
    }

    // ---------- 滚动 ----------

    private void notifySmoothScrolling() {
        // Only listeners that implement OnSmoothScrollListener receive this. getChildAt(0) is null
        // when the list has no children.
        if (outerScrollListener instanceof OnSmoothScrollListener) {
            ((OnSmoothScrollListener) outerScrollListener).onSmoothScrolling(getChildAt(0));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for isAtBottom before the event is forwarded.
        this.totalItemCount = totalItemCount;
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollState != SCROLL_STATE_IDLE) {
            notifySmoothScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update callbacks from resizing views after detach.
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        if (footerAnimator != null) {
            footerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
