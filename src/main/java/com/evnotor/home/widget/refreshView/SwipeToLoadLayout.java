/*
 * Arranges three children: the content fills the padded area, the header sits just above it and
 * the footer just below it, both outside the visible area. A single offset moves all three through
 * translationY: the header follows only positive values and the footer only negative ones, so
 * pulling reveals one or the other. Touch handling drives a small state machine through idle,
 * swiping and active states. A release past the trigger distance enters the active state, which
 * animates to the full indicator height, spins the progress arc and calls the listener. The
 * setRefreshing/setLoadingMore(false) calls animate back to idle.
 */
package com.evnotor.home.widget.refreshView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.evnotor.home.R;

/**
 * 下拉刷新、上拉加载更多的容器。
 * <p>
 * 子 View：id 为 swipe_target 的子 View 是内容（列表）；排在它前面的一个子 View 是头部，排在它后面的
 * 一个是底部。头部/底部可以省略，省略时用代码生成一个居中的 {@link GoogleCircleProgressView}。
 * 头部（或其中的 GoogleCircleProgressView，如 id googleProgress）随拉动画出进度，刷新/加载中旋转。
 * <p>
 * 内容在顶部时向下拉，拉过头部高度后松手即进入刷新并回调 {@link OnRefreshListener#onRefresh()}，
 * 调用 setRefreshing(false) 结束；内容到底时向上拉过底部高度后松手进入加载并回调
 * {@link OnLoadMoreListener#onLoadMore()}，调用 setLoadingMore(false) 结束。
 * 手势只在设置了对应监听且未被 setRefreshEnabled/setLoadMoreEnabled(false) 关闭时可用；
 * setRefreshing(true)/setLoadingMore(true) 在空闲且已开启时直接进入对应状态并回调。
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * 1 and 3 are finger-driven pulls before release; 2 and 4 are the active states entered on
     * release or through setRefreshing/setLoadingMore(true).
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SWIPING_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    /** 手指移动距离与内容移动距离之比 */
    private static final float DRAG_RATIO = 0.5f;
    /** 最大拉动距离为头部（底部）高度的倍数 */
    private static final float MAX_DRAG_TIMES = 2.5f;
    private static final int ANIMATION_DURATION = 250;
    /**
     * While no finger is tracked, moves whose pointer index lookup comes back negative are
     * skipped.
     */
    private static final int INVALID_POINTER = -1;

    private View headerView;
    private View targetView;
    private View footerView;
    private GoogleCircleProgressView headerProgress;
    private GoogleCircleProgressView footerProgress;
    /**
     * Header and footer heights including vertical margins. They are set in onLayout, so they are
     * 0 before the first layout pass.
     */
    private int headerHeight;
    private int footerHeight;

    /** 当前位移：大于 0 露出头部，小于 0 露出底部 */
    private float offset;
    private int status = STATUS_IDLE;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private int activePointerId = INVALID_POINTER;
    /**
     * initialDownY is where the gesture began and is used for the slop test. lastY is the active
     * pointer's previous y and is used for step-by-step drag distances.
     */
    private float initialDownY;
    private float lastY;
    private boolean beingDragged;
    /**
     * The one offset animation; starting a new one cancels the old.
     */
    private ValueAnimator offsetAnimator;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---------- 对外方法 ----------

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    /**
     * true：空闲且刷新开启时进入刷新并回调 onRefresh；false：结束刷新，头部收回。
     */
    public void setRefreshing(boolean refreshing) {
        // A true request is ignored during a pull or while refreshing or loading. A false request
        // acts only while refreshing, so it cannot end a load-more.
        if (refreshing) {
            if (status == STATUS_IDLE && refreshEnabled) {
                startRefreshing();
            }
        } else if (status == STATUS_REFRESHING) {
            // headerProgress is null when the header holds no progress view and is not a
            // ViewGroup; backToIdle then only slides the header back.
            backToIdle(headerProgress);
        }
    }

    /**
     * true：空闲且加载更多开启时进入加载并回调 onLoadMore；false：结束加载，底部收回。
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status == STATUS_IDLE && loadMoreEnabled) {
                startLoadingMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            backToIdle(footerProgress);
        }
    }

    // ---------- 子 View ----------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for layouts inflated from XML. A layout built in code finds no target, and the
        // touch and layout code then do nothing with children.
        int count = getChildCount();
        int targetIndex = -1;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getId() == R.id.swipe_target) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex < 0) {
            if (count == 0) {
                return;
            }
            // 没有 swipe_target 时：三个子 View 取中间一个，否则取第一个
            targetIndex = count >= 3 ? 1 : 0;
        }
        targetView = getChildAt(targetIndex);
        // Only the direct neighbours of the target count as header and footer. Any further
        // children are neither measured nor laid out here.
        headerView = targetIndex > 0 ? getChildAt(targetIndex - 1) : null;
        footerView = targetIndex + 1 < count ? getChildAt(targetIndex + 1) : null;
        if (headerView == null) {
            // Default indicators are FrameLayouts, 64dp tall for the header and 56dp for the
            // footer, with a centred progress arc. addView appends them after the existing
            // children.
            headerView = createDefaultIndicator(64);
            addView(headerView);
        }
        if (footerView == null) {
            footerView = createDefaultIndicator(56);
            addView(footerView);
        }
        // Uses the first GoogleCircleProgressView found depth-first. If there is none and the
        // indicator is a ViewGroup, one is added. Otherwise the progress stays null and only the
        // offset animates.
        headerProgress = progressIn(headerView);
        footerProgress = progressIn(footerView);
    }

    /**
     * 头部/底部里的进度圆弧；布局给的容器里没有时，在其中居中放一个。
     */
    private GoogleCircleProgressView progressIn(View indicator) {
        GoogleCircleProgressView found = findProgressView(indicator);
        if (found == null && indicator instanceof ViewGroup) {
            found = addDefaultProgress((ViewGroup) indicator);
        }
        return found;
    }

    private GoogleCircleProgressView addDefaultProgress(ViewGroup container) {
        GoogleCircleProgressView progressView = new GoogleCircleProgressView(getContext());
        if (container instanceof FrameLayout) {
            container.addView(progressView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            // Other containers give it their own default layout params, so its placement depends
            // on that container type.
            container.addView(progressView);
        }
        return progressView;
    }

    private View createDefaultIndicator(int heightDp) {
        FrameLayout frame = new FrameLayout(getContext());
        int height = Math.round(heightDp * getResources().getDisplayMetrics().density);
        // MarginLayoutParams is needed because onMeasure and onLayout cast every child's params to
        // it.
        frame.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
        GoogleCircleProgressView progressView = new GoogleCircleProgressView(getContext());
        frame.addView(progressView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /**
     * Checks the view itself first, then each child in order, recursing into nested groups.
     */
    private static GoogleCircleProgressView findProgressView(View view) {
        if (view instanceof GoogleCircleProgressView) {
            return (GoogleCircleProgressView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GoogleCircleProgressView found = findProgressView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------- 测量与布局 ----------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This layout's own size is whatever the parent spec allows. The content is then forced to
        // exactly that size minus padding and margins, clamped at 0.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            int w = width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
            int h = height - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
            targetView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // Header and footer are measured against the full parent specs with nothing counted as
            // used. A MATCH_PARENT height would make an indicator as tall as the whole layout.
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (footerView != null) {
            measureChildWithMargins(footerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            targetView.layout(childLeft, childTop, childLeft + targetView.getMeasuredWidth(),
                    childTop + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            // 头部紧贴在内容上方（可见区域之外）
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            // Counts margins, so an offset of headerHeight shows the whole header and its margins.
            // A 60 px header with 4 px margins on both sides gives 68.
            headerHeight = headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int childLeft = left + lp.leftMargin;
            // The header's bottom edge sits one bottom margin above the top padding line. Moving
            // by headerHeight brings its top margin down to that line.
            int childBottom = top - lp.bottomMargin;
            headerView.layout(childLeft, childBottom - headerView.getMeasuredHeight(),
                    childLeft + headerView.getMeasuredWidth(), childBottom);
        }
        if (footerView != null) {
            // 底部紧贴在内容下方（可见区域之外）
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            footerHeight = footerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int childLeft = left + lp.leftMargin;
            int childTop = bottom + lp.topMargin;
            footerView.layout(childLeft, childTop, childLeft + footerView.getMeasuredWidth(),
                    childTop + footerView.getMeasuredHeight());
        }
        // 刷新/加载中重新布局时，位移跟随新的高度
        if (status == STATUS_REFRESHING && (offsetAnimator == null || !offsetAnimator.isRunning())) {
            setOffset(headerHeight);
        } else if (status == STATUS_LOADING_MORE && (offsetAnimator == null || !offsetAnimator.isRunning())) {
            setOffset(-footerHeight);
        } else {
            // In every other case the current offset is applied again after layout.
            setOffset(offset);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without params default to MATCH_PARENT in both directions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Params of any other type are converted, so the casts in measuring and layout always
        // succeed.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params types makes the framework call generateLayoutParams to convert
        // them.
        return p instanceof MarginLayoutParams;
    }

    // ---------- 手势 ----------

    private boolean canPullToRefresh() {
        // canScrollVertically(-1) being false means the content is already at its top. For
        // load-more, direction 1 means at its bottom.
        return refreshEnabled && refreshListener != null && targetView != null && !targetView.canScrollVertically(-1);
    }

    private boolean canPullToLoadMore() {
        return loadMoreEnabled && loadMoreListener != null && targetView != null && !targetView.canScrollVertically(1);
    }

    private boolean isAnimating() {
        return offsetAnimator != null && offsetAnimator.isRunning();
    }

    /**
     * 判断这一段移动是否开始拉动；开始时记录方向。
     */
    private void startDragIfNeeded(float y) {
        // No pull can start during a refresh or load, nor while an indicator is still sliding
        // back.
        if (beingDragged || status != STATUS_IDLE || isAnimating()) {
            return;
        }
        // Direction and slop decide the pull. With a 24 px slop, a finger 30 px below the down
        // point on content already at its top starts a refresh pull. lastY takes the current y, so
        // the slop distance is not added to the offset.
        float dy = y - initialDownY;
        if (dy > touchSlop && canPullToRefresh()) {
            beingDragged = true;
            status = STATUS_SWIPING_REFRESH;
            lastY = y;
        } else if (dy < -touchSlop && canPullToLoadMore()) {
            beingDragged = true;
            status = STATUS_SWIPING_LOAD_MORE;
            lastY = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // ACTION_DOWN is never intercepted, so children still get taps and their own
            // scrolling. Interception starts only once a move passes the slop test.
            case MotionEvent.ACTION_DOWN:
                // Only the first finger is tracked here. A second finger becomes active only
                // through onTouchEvent.
                activePointerId = ev.getPointerId(0);
                initialDownY = lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index >= 0) {
                    startDragIfNeeded(ev.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialDownY = lastY = ev.getY();
                // Returning true on down keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (!beingDragged) {
                    // When no child took the down, pull detection happens here instead of in
                    // onInterceptTouchEvent.
                    startDragIfNeeded(y);
                    return true;
                }
                // Content moves half as far as the finger: a 100 px finger move changes the offset
                // by 50 px.
                float dy = (y - lastY) * DRAG_RATIO;
                lastY = y;
                onDrag(dy);
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                // A new finger becomes the active pointer, and lastY jumps to it so the offset
                // does not leap.
                activePointerId = ev.getPointerId(index);
                lastY = ev.getY(index);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    onRelease();
                }
                activePointerId = INVALID_POINTER;
                return true;
            default:
                return true;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        // When the active finger lifts, tracking moves to the finger at index 1 or 0. lastY is
        // reset so the offset does not jump.
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            int newIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
            lastY = ev.getY(newIndex);
        }
    }

    private void onDrag(float dy) {
        if (status == STATUS_SWIPING_REFRESH) {
            // The offset is clamped between 0 and 2.5 × the trigger distance, so a 64dp header
            // stops at 160dp. The arc gets offset / trigger, for example 1.25 at 80dp.
            float max = triggerDistance(headerHeight) * MAX_DRAG_TIMES;
            // Pushing back past 0 stops at 0 instead of becoming a load-more pull. The status
            // stays a refresh pull until release.
            setOffset(Math.max(0f, Math.min(max, offset + dy)));
            if (headerProgress != null) {
                headerProgress.setPullProgress(offset / triggerDistance(headerHeight));
            }
        } else if (status == STATUS_SWIPING_LOAD_MORE) {
            float max = triggerDistance(footerHeight) * MAX_DRAG_TIMES;
            // Mirror of the refresh case: the offset stays between minus the maximum and 0, and
            // the arc gets the positive ratio.
            setOffset(Math.min(0f, Math.max(-max, offset + dy)));
            if (footerProgress != null) {
                footerProgress.setPullProgress(-offset / triggerDistance(footerHeight));
            }
        }
    }

    private void onRelease() {
        if (status == STATUS_SWIPING_REFRESH) {
            // At release, reaching the trigger distance starts refreshing, and the offset animates
            // from where the finger left it, possibly beyond the header, to headerHeight.
            // Otherwise the header slides back to 0.
            if (offset >= triggerDistance(headerHeight)) {
                status = STATUS_IDLE;
                startRefreshing();
            } else {
                backToIdle(headerProgress);
            }
        } else if (status == STATUS_SWIPING_LOAD_MORE) {
            if (-offset >= triggerDistance(footerHeight)) {
                status = STATUS_IDLE;
                startLoadingMore();
            } else {
                backToIdle(footerProgress);
            }
        }
    }

    /**
     * 回到空闲：停下进度圆弧，头部/底部收回。
     */
    private void backToIdle(GoogleCircleProgressView progress) {
        // Status turns idle at once, before the 250 ms slide ends. The isAnimating check still
        // holds off new pulls until the slide finishes.
        status = STATUS_IDLE;
        if (progress != null) {
            progress.stop();
        }
        animateOffsetTo(0);
    }

    /**
     * 松手触发所需的拉动距离：头部（底部）高度，至少 40dp。
     */
    private float triggerDistance(int indicatorHeight) {
        // With density 3, a 30 px header still needs 120 px of pull, while a 192 px header needs
        // 192 px.
        return Math.max(indicatorHeight, 40 * getResources().getDisplayMetrics().density);
    }

    private void startRefreshing() {
        status = STATUS_REFRESHING;
        // If called before the first layout, headerHeight is 0 and nothing animates; onLayout then
        // moves the offset to the measured height. The listener runs after the status change, so
        // it may call setRefreshing(false) right away.
        animateOffsetTo(headerHeight);
        if (headerProgress != null) {
            headerProgress.start();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadingMore() {
        status = STATUS_LOADING_MORE;
        animateOffsetTo(-footerHeight);
        if (footerProgress != null) {
            footerProgress.start();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    // ---------- 位移 ----------

    private void animateOffsetTo(float to) {
        // Cancelling fires the old animator's cancel callback, so its end callback does not
        // overwrite the offset. If the offset is already at the target, no new animator runs and
        // isAnimating reports false.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        if (offset == to) {
            return;
        }
        offsetAnimator = ValueAnimator.ofFloat(offset, to);
        offsetAnimator.setDuration(ANIMATION_DURATION);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        // Every animation frame goes through setOffset, so content and indicators move together.
        offsetAnimator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        final float target = to;
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A normal end sets the exact target. A cancelled animation leaves the offset
                // where it stopped, for the next animation to start from.
                if (!canceled) {
                    setOffset(target);
                }
            }
        });
        offsetAnimator.start();
    }

    private void setOffset(float value) {
        // The content moves by the full offset. The header follows only positive values and the
        // footer only negative ones, so the unused indicator stays outside the visible area.
        offset = value;
        if (targetView != null) {
            targetView.setTranslationY(value);
        }
        if (headerView != null) {
            headerView.setTranslationY(Math.max(0f, value));
        }
        if (footerView != null) {
            footerView.setTranslationY(Math.min(0f, value));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any running slide so it stops moving children after the layout is detached.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
