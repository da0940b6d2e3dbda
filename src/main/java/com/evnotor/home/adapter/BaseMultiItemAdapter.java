/*
 * Extends BaseQuickAdapter so each view type can inflate its own layout: subclasses implement
 * getItemType, and onCreateDefViewHolder installs its result as mLayoutResId just before the base
 * class builds the holder. Every constructor path ends in the layout-and-data constructor, which
 * sets CustomLoadMoreView as the load-more footer.
 */
package com.evnotor.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.widget.customView.CustomLoadMoreView;

import java.util.List;

public abstract class BaseMultiItemAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseMultiItemAdapter() {
        this(null);
    }

    public BaseMultiItemAdapter(@Nullable List data) {
        // Layout 0 is overwritten by onCreateDefViewHolder before that method builds a holder.
        this(0, data);
    }

    public BaseMultiItemAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        setLoadMoreView(new CustomLoadMoreView());
    }

    /**
     * Must return a layout resource id, since onCreateDefViewHolder inflates whatever this
     * returns.
     */
    protected abstract int getItemType(int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // getItemType is called with viewType as its argument. The result is stored in mLayoutResId before
        // the base class creates the holder.
        mLayoutResId = getItemType(viewType);
        return super.onCreateDefViewHolder(parent, viewType);
    }

    public void replaceData(@Nullable List<T> data) {
        // Hands the whole new list to setNewData; null is allowed by the annotation.
        setNewData(data);
    }
}
