/*
 * Keeps items in a List and answers the count, item and id lookups a BaseAdapter needs, leaving
 * getView to subclasses. getData returns the live list, and clear, add, addAll and remove change
 * it in place without calling notifyDataSetChanged, so callers must notify the widget after
 * editing.
 */
package com.evnotor.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Starts empty; the two-argument constructor replaces it with the caller's list object itself.
     */
    private List<E> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context, List<E> data) {
        this(context);
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
    }

    public List<E> getData() {
        return data;
    }

    //追加数据
    public void addAll(List<E> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        data.addAll(list);
    }
    public void add(E item) {
        data.add(item);
    }

    @Override
    public E getItem(int position) {
        return data.get(position);
    }

    public void remove(E item) {
        data.remove(item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, e.g. the third row has id 2.
        return position;
    }
}
