package com.evnotor.home.widget.swpieview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Represent the item view.
 */
public class SwipeMenuItem {

	private Context context;
	private int itemId;
	private Drawable icon;
	private Drawable background;
	private String title;
	private int titleSize;
	private int height;

	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/**
	 * Get menu item Id
	 *
	 * @return menu item id
	 */
	public int getItemId() {
		return itemId;
	}

	/**
	 * Set menu item id
	 *
	 * @param itemId menu item id
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * Get menu item width
	 *
	 * @return menu item width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Get menu item height
	 *
	 * @return menu item height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Set menu item height
	 *
	 * @param height menu item height
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Set menu item width
	 *
	 * @param width menu item width
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Return title of menu item
	 *
	 * @return menu item title
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Set title resource id
	 *
	 * @param resId id
	 */
	public void setTitleResource(int resId) {
		setTitle(context.getString(resId));
	}

	/**
	 * Get drawable icon
	 *
	 * @return drawable icon
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * Set drawable icon
	 *
	 * @param icon drawable icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Set drawable icon resource id
	 *
	 * @param resId drawable id
	 */
	public void setIconResource(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}

	/**
	 * Get background drawable
	 *
	 * @return background drawable
	 */
	public Drawable getBackground() {
		return background;
	}

	/**
	 * Set background drawable
	 *
	 * @param background drawable
	 */
	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * Set background resource id
	 *
	 * @param resId drawable id
	 */
	public void setBackgroundResource(int resId) {
		background = context.getResources().getDrawable(resId);
	}

	/**
	 * Get title text size
	 *
	 * @return title text size
	 */
	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * Set title text size
	 *
	 * @param titleSize title text size
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
