/*
 * Holds a reference to the caller's list and a set of preset checked positions. setSelectedList
 * and clearSelection replace that set and then call notifyDataChanged, which forwards to the
 * single listener registered through setOnDataChangedListener; TagFlowLayout registers itself
 * there and, on that call, copies the preset selection and rebuilds its tags.
 */
package com.evnotor.home.widget.commonView.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据适配器：getView 为每个数据创建标签 View。
 * 持有传入的同一个列表，列表改动后调用 notifyDataChanged 重建标签。
 * setSelectedList 设置（重建后）默认选中的位置。
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void setSelectedList(int... positions) {
        Set<Integer> set = new HashSet<>();
        // Repeated positions collapse into one entry of the set.
        for (int position : positions) {
            set.add(position);
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> positions) {
        checkedPositions.clear();
        if (positions != null) {
            checkedPositions.addAll(positions);
        }
        notifyDataChanged();
    }

    public void clearSelection() {
        checkedPositions.clear();
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        // Returns the adapter's own set rather than a copy; TagFlowLayout.onChanged copies it with
        // addAll.
        return checkedPositions;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onDataChangedListener = listener;
    }

    public void notifyDataChanged() {
        // Before any layout has registered, notifying does nothing.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }
}
