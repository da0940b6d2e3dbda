/*
 * Base for builders that add a header to a ListView. bindData rejects null data or an empty List,
 * keeps the accepted value in data, then calls the subclass's bindView.
 */
package com.evnotor.home.home.concentrated;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

/**
 * 功能描述: 列表头部基本的适配器
 */
public abstract class BaseListHeaderAdapter<T> {
    protected LayoutInflater inflater;
    protected Activity activity;
    protected T data;

    public BaseListHeaderAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Returns false without touching the list when data is null or an empty List; otherwise
     * returns true after bindView has run.
     */
    public boolean bindData(T data, ListView listView) {
        if (data == null) {
            return false;
        }
        if (data instanceof List && ((List) data).size() == 0) {
            return false;
        }
        this.data = data;
        bindView(data, listView);
        return true;
    }

    protected abstract void bindView(T data, ListView listView);

}
