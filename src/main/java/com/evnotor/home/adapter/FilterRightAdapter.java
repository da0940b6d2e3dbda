/*
 * Right column of the two-level filter, with FilterOneAdapter's key-based selection and row
 * drawing inherited unchanged.
 */
package com.evnotor.home.adapter;

import android.content.Context;

import com.evnotor.home.entity.FilterEntity;

import java.util.List;

/**
 * FilterView 的两级筛选右列：选中项用主题色（与单列相同）
 */
public class FilterRightAdapter extends FilterOneAdapter {

    public FilterRightAdapter(Context context, List<FilterEntity> data) {
        super(context, data);
    }
}
