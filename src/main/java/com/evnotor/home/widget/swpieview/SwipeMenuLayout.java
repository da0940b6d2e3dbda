/*
 * Lays out one list row with its content filling the row and the menu placed just past the right
 * edge, then slides both together by giving them the same negative translationX. SwipeMenuListView
 * forwards touch events to onSwipe. DOWN records where the drag starts, and MOVE drags the offset,
 * capped at the menu width, or at the row width when stretching is on. UP or CANCEL then chooses
 * stretch-end, open or close. Two Scrollers animate swipeOffset through computeScroll, and
 * starting either one stops the other. The open flag changes as soon as an animation starts, not
 * when it ends.
 */
package com.evnotor.home.widget.swpieview;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * SwipeMenuListView 的一行：内容 View 占满整行，菜单紧贴在其右侧（屏幕外）。
 * 向左滑动时内容和菜单一起左移露出菜单，松手时滑过菜单一半则展开，否则收起。
 * 开启拉伸（setEnableStrech）时可继续左拉，超过整行一半松手即触发菜单的拉伸回调并收起。
 */
public class SwipeMenuLayout extends FrameLayout {

	private static final int ANIMATION_DURATION = 250;

	private final View contentView;
	private final SwipeMenuView menuView;
	private final Scroller openScroller;
	private final Scroller closeScroller;
	private boolean enableStretch;
	private boolean open;
	private int position;
	/** 当前左移的距离（像素） */
	private int swipeOffset;
	private float downX;
	/**
	 * Offset at ACTION_DOWN, so a drag can begin from an open menu: with the menu open at 200px,
	 * moving the finger 50px right gives 150.
	 */
	private int downOffset;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
						   Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		openScroller = new Scroller(getContext(), openInterpolator);
		closeScroller = new Scroller(getContext(), closeInterpolator);
		addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (menuView != null) {
			menuView.setLayout(this);
			addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public View getContentView() {
		return contentView;
	}

	public void setEnableStrech(boolean enable) {
		this.enableStretch = enable;
	}

	public void setSwipeBackground(Drawable background) {
		setBackground(background);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Comes from the laid-out width, so it is 0 until the menu has been laid out.
	 */
	private int menuWidth() {
		return menuView == null ? 0 : menuView.getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (menuView != null) {
			// An UNSPECIFIED width lets the menu take the sum of its item widths, and an EXACTLY
			// height makes it as tall as the content.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = getMeasuredWidth();
		contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		if (menuView != null) {
			// Starting at x = width keeps the menu off-screen until translation pulls it in.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
		}
		// Reapplies the current offset so that a relayout does not snap an open row shut.
		applyOffset(swipeOffset);
	}

	private void applyOffset(int offset) {
		// The clamp means a rightward drag past the closed position stays at 0.
		swipeOffset = Math.max(0, offset);
		contentView.setTranslationX(-swipeOffset);
		if (menuView != null) {
			menuView.setTranslationX(-swipeOffset);
		}
	}

	/**
	 * 由 SwipeMenuListView 转交的触摸事件；返回 true 表示这次滑动由本行处理。
	 */
	boolean onSwipe(MotionEvent event) {
		if (menuView == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Stops any running animation so the drag continues from the offset where the
				// animation stopped.
				openScroller.forceFinished(true);
				closeScroller.forceFinished(true);
				downX = event.getX();
				downOffset = swipeOffset;
				return true;
			case MotionEvent.ACTION_MOVE: {
				// Moving left makes downX - x positive, so the offset grows as the menu is pulled
				// out.
				int offset = downOffset + (int) (downX - event.getX());
				int max = enableStretch ? getWidth() : menuWidth();
				applyOffset(Math.min(offset, max));
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A stretch-end needs the offset to pass both half the row and the whole menu.
				// With a 1080px row and a 360px menu, releasing at 600 fires the stretch callback
				// and then closes. Releasing at 300 opens the menu, because 300 > 180, and
				// releasing at 150 closes it.
				if (enableStretch && swipeOffset > getWidth() / 2 && swipeOffset > menuWidth()) {
					menuView.notifyStretchEnd();
					smoothCloseMenu();
				} else if (swipeOffset > menuWidth() / 2) {
					smoothOpenMenu();
				} else {
					smoothCloseMenu();
				}
				return true;
			default:
				return true;
		}
	}

	public void smoothOpenMenu() {
		open = true;
		closeScroller.forceFinished(true);
		// dx is negative when a stretched drag went past the menu width, so this also pulls the
		// row back to exactly menuWidth.
		openScroller.startScroll(swipeOffset, 0, menuWidth() - swipeOffset, 0, ANIMATION_DURATION);
		postInvalidateOnAnimation();
	}

	public void smoothCloseMenu() {
		open = false;
		openScroller.forceFinished(true);
		closeScroller.startScroll(swipeOffset, 0, -swipeOffset, 0, ANIMATION_DURATION);
		postInvalidateOnAnimation();
	}

	/**
	 * 立即收起（行被复用时调用）。
	 */
	public void closeMenu() {
		// Jumps to closed without animation, so a reused row never shows an offset left over from
		// its previous use.
		openScroller.forceFinished(true);
		closeScroller.forceFinished(true);
		open = false;
		applyOffset(0);
	}

	@Override
	public void computeScroll() {
		// Only one Scroller can be active at a time, because starting one force-finishes the
		// other, so the order of these checks decides nothing.
		if (openScroller.computeScrollOffset()) {
			applyOffset(openScroller.getCurrX());
			postInvalidateOnAnimation();
		} else if (closeScroller.computeScrollOffset()) {
			applyOffset(closeScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}
}
