/*
 * Wraps a ListAdapter so that each row is drawn as a SwipeMenuLayout holding the wrapped adapter's
 * row view plus a swipe menu view. Count, item, id, view-type, enabled and observer calls all go
 * straight to the wrapped adapter, so the list sees the same data and this class adds only the row
 * frame. getView builds a new layout when there is no recycled view. Otherwise it reuses the
 * recycled layout, closes its menu and lets the wrapped adapter rebind the inner content view.
 * Menu items come from addMenuItems, and the stretch flag and background come from the overridable
 * isStretchEnabled and createSwipeBackground; menu views report clicks and stretch ends back to
 * this adapter.
 */
package com.evnotor.home.widget.swpieview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnStretchEndListener, SwipeMenuView.OnSwipeItemClickListener {

	private ListAdapter wrappedAdapter;
	private Context context;
	private Drawable swipeBackground;
	private boolean stretchEnabled;

	public SwipeMenuAdapter(Context context, ListAdapter adapter) {
		wrappedAdapter = adapter;
		this.context = context;
		// createSwipeBackground reads context, so this call must stay after the context
		// assignment; the one drawable it returns is then shared by every row layout.
		swipeBackground = createSwipeBackground();
		stretchEnabled = isStretchEnabled();
	}

	@Override
	public int getCount() {
		return wrappedAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrappedAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SwipeMenuLayout swipeMenuLayout = null;
		// A null convertView means there is no recycled row, so a full layout is built; otherwise
		// the recycled view is cast on the assumption that it is a SwipeMenuLayout built earlier
		// by this branch.
		if (convertView == null) {

			View contentView = wrappedAdapter.getView(position, convertView,
					parent);
			// A content row with no background of its own is given white, the same colour as the
			// default swipe background.
			if (contentView.getBackground() == null) {
				contentView.setBackgroundColor(contentView.getResources()
						.getColor(android.R.color.white));
			}
			SwipeMenu menu = new SwipeMenu(context);
			menu.setViewType(wrappedAdapter.getItemViewType(position));
			addMenuItems(menu);

			SwipeMenuView menuView = null;
			// Only a right or both menu type gets a menu view; for any other type menuView stays
			// null and the layout is built without a menu. The parent casts require the list to be
			// a SwipeMenuListView, or they throw ClassCastException.
			if (menu.getMenuType() == SwipeMenu.SwipeMenuType.SWIPE_MENU_TYPE_RIGHT || menu.getMenuType() == SwipeMenu.SwipeMenuType.SWIPE_MENU_TYPE_BOTH) {
				menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent, SwipeMenu.SwipeMenuType.SWIPE_MENU_TYPE_RIGHT);
				menuView.setOnSwipeItemClickListener(this);
				menuView.setOnStrechEndCalledListener(this);
			}
			swipeMenuLayout = new SwipeMenuLayout(contentView, menuView, ((SwipeMenuListView) parent).getCloseInterpolator(),
					((SwipeMenuListView) parent).getOpenInterpolator());

			if (isStretchEnabled()){
				swipeMenuLayout.setEnableStrech(true);
			}else {
				swipeMenuLayout.setEnableStrech(false);
			}
			swipeMenuLayout.setSwipeBackground(swipeBackground);
			swipeMenuLayout.setPosition(position);
		} else {
			// A recycled row is reset: the stretch flag and background are applied again, any open
			// menu is closed so it does not carry over to the new item, and the position is
			// updated.
			swipeMenuLayout = (SwipeMenuLayout) convertView;
			if (isStretchEnabled()){
				swipeMenuLayout.setEnableStrech(true);
			}else {
				swipeMenuLayout.setEnableStrech(false);
			}
			swipeMenuLayout.setSwipeBackground(swipeBackground);
			swipeMenuLayout.closeMenu();
			swipeMenuLayout.setPosition(position);
			View contentView = swipeMenuLayout.getContentView();
			// The return value is ignored, so the wrapped adapter must fill the content view
			// passed in rather than return a new one.
			wrappedAdapter.getView(position, contentView, parent);
		}
		return swipeMenuLayout;
	}

	protected Drawable createSwipeBackground() {
		return new ColorDrawable(context.getResources().getColor(android.R.color.white));
	}

	/**
	 * Adds two items in order, each with a title, a solid background colour and a title size;
	 * subclasses can override this to supply other items.
	 */
	public void addMenuItems(SwipeMenu swipeMenu) {
		SwipeMenuItem swipeMenuItem = new SwipeMenuItem(context);
		swipeMenuItem.setTitle("Item 1");
		swipeMenuItem.setBackground(new ColorDrawable(0xFF888888));
		swipeMenuItem.setTitleSize(300);
		swipeMenu.addMenuItem(swipeMenuItem);


		SwipeMenuItem item = new SwipeMenuItem(context);
		item.setTitle("Item 2");
		item.setBackground(new ColorDrawable(0xFFFF0000));
		item.setTitleSize(300);
		swipeMenu.addMenuItem(item);
	}

	/**
	 * Overridable hook; as written it returns true, so every row gets stretch enabled.
	 */
	protected boolean isStretchEnabled(){
		return true;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrappedAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrappedAdapter.registerDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrappedAdapter.isEnabled(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrappedAdapter.isEmpty();
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	/**
	 * Menu views built in getView call back here on item clicks and stretch ends; both bodies do
	 * nothing.
	 */
	@Override
	public void onItemClick(int position, boolean isLeft, SwipeMenu menu, SwipeMenuItem menuItem) {
	}

	@Override
	public void onStretchEnd(SwipeMenuView view, SwipeMenu menu, int index) {
	}
}
