package com.evnotor.home.widget.swpieview;

/**
 * The interface which is used for classes which implement to create swipe menu.
 */
public interface SwipeMenuCreator {
	/**
	 * Create menu.
	 *
	 * @param menu the operate swipe menu.
	 */
	void create(SwipeMenu menu);
}
