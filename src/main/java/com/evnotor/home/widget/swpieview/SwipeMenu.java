/*
 * Holds one row's menu items in the order they were added, plus the row's view type and the side
 * the menu opens from, which here always stays SWIPE_MENU_TYPE_RIGHT.
 */
package com.evnotor.home.widget.swpieview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项列表、所属行的 view type 和菜单出现的方向。
 */
public class SwipeMenu {

	public enum SwipeMenuType {
		SWIPE_MENU_TYPE_RIGHT,
		SWIPE_MENU_TYPE_BOTH
	}

	private final Context context;
	/**
	 * getMenuItems returns this same list, so SwipeMenuView builds its buttons from it and looks
	 * up clicked items in it by index.
	 */
	private final List<SwipeMenuItem> menuItems = new ArrayList<>();
	private int viewType;
	private SwipeMenuType menuType = SwipeMenuType.SWIPE_MENU_TYPE_RIGHT;

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public SwipeMenuType getMenuType() {
		return menuType;
	}
}
