/*
 * Base for ListView or GridView adapters that show a list of items in one shared layout. getView
 * gets a holder through ViewHolder.obtain, which reuses the recycled row when there is one. It
 * then calls the subclass's convert with the holder, the item and its position, and returns the
 * holder's row view.
 */
package com.evnotor.home.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    /**
     * Must be non-null, because getCount and getItem read it directly.
     */
    protected List<T> items;

    protected final int layoutId;

    public ViewHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = obtainHolder(position, convertView, parent);
        convert(holder, getItem(position), position);
        return holder.getItemView();
    }

    private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    public abstract void convert(ViewHolder holder, T item, int position);


}
