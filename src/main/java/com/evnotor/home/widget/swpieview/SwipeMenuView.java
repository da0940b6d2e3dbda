/*
 * Builds one button for each SwipeMenuItem, in list order: a vertical LinearLayout holding an
 * optional icon and an optional white title, with the item's index as its view id. Tapping a
 * button reports the row position and the item to the item-click listener, but only while the
 * owning SwipeMenuLayout is open, and then closes that row at once. SwipeMenuLayout calls
 * notifyStretchEnd after a stretch release, and that reports the index of the last button.
 */
package com.evnotor.home.widget.swpieview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 侧滑后露出的菜单：菜单项横向排列，每项是图标在上、标题在下的按钮（宽度为 0 的项取 90dp）。
 * 点按菜单项回调 OnSwipeItemClickListener（参数含所在行的位置）。
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

	public interface OnSwipeItemClickListener {
		void onItemClick(int position, boolean isLeft, SwipeMenu menu, SwipeMenuItem menuItem);
	}

	public interface OnStretchEndListener {
		void onStretchEnd(SwipeMenuView view, SwipeMenu menu, int index);
	}

	private final SwipeMenu menu;
	/**
	 * Set by SwipeMenuLayout's constructor. Until then it is null and clicks do nothing.
	 */
	private SwipeMenuLayout layout;
	private OnSwipeItemClickListener onSwipeItemClickListener;
	private OnStretchEndListener onStretchEndListener;

	/**
	 * @param menuType 只支持右侧菜单（SWIPE_MENU_TYPE_RIGHT）
	 */
	public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView, SwipeMenu.SwipeMenuType menuType) {
		super(menu.getContext());
		this.menu = menu;
		setOrientation(HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			addItem(items.get(i), i);
		}
	}

	private void addItem(SwipeMenuItem item, int index) {
		Context context = getContext();
		// A width of 0 or less falls back to 90dp, for example 180px at a density of 2.0.
		int width = item.getWidth() > 0 ? item.getWidth()
				: Math.round(90 * getResources().getDisplayMetrics().density);
		LinearLayout parent = new LinearLayout(context);
		// onClick reads this id back as the index into the menu's item list, so the buttons must
		// be added in item order.
		parent.setId(index);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(VERTICAL);
		parent.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
		if (item.getBackground() != null) {
			parent.setBackground(item.getBackground());
		}
		parent.setOnClickListener(this);
		addView(parent);
		if (item.getIcon() != null) {
			ImageView iv = new ImageView(context);
			iv.setImageDrawable(item.getIcon());
			parent.addView(iv);
		}
		// A null or empty title adds no TextView, so a button can hold only an icon.
		if (!TextUtils.isEmpty(item.getTitle())) {
			TextView tv = new TextView(context);
			tv.setText(item.getTitle());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			tv.setTextColor(Color.WHITE);
			parent.addView(tv);
		}
	}

	void setLayout(SwipeMenuLayout layout) {
		this.layout = layout;
	}

	/**
	 * 最后一项的下标（拉伸到底时触发的那一项）。
	 */
	void notifyStretchEnd() {
		// A menu with no buttons sends no stretch callback.
		if (onStretchEndListener != null && getChildCount() > 0) {
			onStretchEndListener.onStretchEnd(this, menu, getChildCount() - 1);
		}
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
		this.onSwipeItemClickListener = listener;
	}

	public void setOnStrechEndCalledListener(OnStretchEndListener listener) {
		this.onStretchEndListener = listener;
	}

	@Override
	public void onClick(View v) {
		// open becomes true when the open animation starts, so a tap during that animation still
		// reaches the listener.
		if (onSwipeItemClickListener != null && layout != null && layout.isOpen()) {
			int index = v.getId();
			// 右侧菜单：isLeft 为 false
			onSwipeItemClickListener.onItemClick(layout.getPosition(), false, menu, menu.getMenuItems().get(index));
		}
		// The row closes instantly even when no listener is set or the menu was not open.
		if (layout != null) {
			layout.closeMenu();
		}
	}
}
