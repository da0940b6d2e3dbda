/*
 * Adapts BaseQuickAdapter so each subclass picks the layout per row: getDefItemViewType returns
 * getItemType(position), and onCreateDefViewHolder treats that value as the layout to inflate for
 * the holder.
 */
package com.evnotor.home.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 每项的布局由子类的 getItemType(position) 给出（返回布局 id）
 */
public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRecyclerAdapter() {
        // Passes layout 0 and no data, because rows are inflated from the getItemType value rather
        // than from a fixed layout.
        super(0, null);
    }

    protected abstract int getItemType(int position);

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }
}
