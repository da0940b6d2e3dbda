/*
 * Decides for each gesture whether horizontal movement belongs to the touched row's menu or to
 * normal list scrolling. On DOWN it finds the row under the finger, closes any other open row and
 * passes DOWN to that row. Once horizontal travel passes the touch slop and exceeds vertical
 * travel, the list takes the gesture and onTouchEvent passes every later event to the row. At UP
 * or CANCEL it remembers the row if that row ended open, so that the next DOWN elsewhere can close
 * it.
 */
package com.evnotor.home.widget.swpieview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.ListView;

/**
 * 行可左滑出菜单的 ListView（配合 SwipeMenuAdapter 使用，行为 SwipeMenuLayout）。
 * 横向滑动超过触摸阈值时交给按下的那一行处理；按下其他行时先收起已展开的菜单。
 */
public class SwipeMenuListView extends ListView {

	private final int touchSlop;
	private Interpolator openInterpolator;
	private Interpolator closeInterpolator;
	private SwipeMenuLayout touchedLayout;
	/**
	 * The row left open by the last swipe, or null. It is compared with the newly touched row on
	 * each DOWN.
	 */
	private SwipeMenuLayout openedLayout;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 展开动画的插值器，null 为默认 */
	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	/** 收起动画的插值器，null 为默认 */
	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				touchedLayout = findLayoutAt(ev);
				// A DOWN on another row, or on empty space where touchedLayout is null, closes the
				// open menu.
				if (openedLayout != null && openedLayout != touchedLayout) {
					openedLayout.smoothCloseMenu();
					openedLayout = null;
				}
				if (touchedLayout != null) {
					// DOWN always reaches the row, so it records the start and stops its
					// animations even if the gesture turns into a scroll or a click.
					touchedLayout.onSwipe(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// With a slop of 8, a move of dx 20 and dy 5 counts as a swipe, while dx 20 and dy
				// 30 stays a list scroll.
				if (touchedLayout != null && Math.abs(ev.getX() - downX) > touchSlop
						&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					return true;
				}
				break;
			default:
				break;
		}
		// Until then the list keeps its normal scrolling and click handling.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the list handles the gesture itself, onInterceptTouchEvent is not called for later
		// moves, so the same swipe test is repeated here.
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchedLayout != null
				&& Math.abs(ev.getX() - downX) > touchSlop
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
		if (swiping && touchedLayout != null) {
			// Stops ancestors such as a pager from taking the horizontal drag away mid-swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
			touchedLayout.onSwipe(ev);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
				// isOpen already reflects the open or close decision that onSwipe just made at
				// release.
				openedLayout = touchedLayout.isOpen() ? touchedLayout : null;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private SwipeMenuLayout findLayoutAt(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == INVALID_POSITION) {
			return null;
		}
		// pointToPosition returns an adapter position, and subtracting the first visible position
		// turns it into a child index.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}
}
