package com.evnotor.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.c_2;
import com.evnotor.home.widget.customView.CustomLoadMoreView;

import java.util.List;

public abstract class BaseMultiItemAdapter<T> extends c_2 {

    public BaseMultiItemAdapter() {
        this(null);
    }

    public BaseMultiItemAdapter(@Nullable List data) {
        this(0, data);
    }

    public BaseMultiItemAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        a(new CustomLoadMoreView());
    }

    protected abstract int getItemType(int position);

    @NonNull
    @Override
    public BaseViewHolder b(ViewGroup parent, int viewType) {
        // getItemType is called with viewType as its argument. The result is stored in q_2 before
        // the base class creates the holder.
        q_2 = getItemType(viewType);
        return super.b(parent, viewType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation goes through b so that the step above runs for every new holder.
        return b(parent, viewType);
    }

    public void replaceData(@Nullable List<T> data) {
        a(data);
    }
}
