/*
 * Connects FilterRegionViewHolder to its layout: the constructor looks up the required list view
 * and both buttons in source, and sends each button's debounced click to target.onClick, which
 * tells them apart by view id. unbind clears the target's list field and both click listeners, and
 * calling it a second time throws IllegalStateException.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class FilterRegionViewHolder_ViewBinding implements Unbinder {
    private FilterRegionViewHolder target;
    private View resetView;
    private View confirmView;

    @UiThread
    public FilterRegionViewHolder_ViewBinding(final FilterRegionViewHolder target, View source) {
        this.target = target;

        target.mThreeListView = Utils.findRequiredViewAsType(source, R.id.list_view_three, "field 'mThreeListView'", ThreeListView.class);
        View view = Utils.findRequiredView(source, R.id.bt_reset, "method 'onClick'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterRegionViewHolder target = this.target;
        // The null target marks an earlier unbind, so the second call fails instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mThreeListView = null;

        resetView.setOnClickListener(null);
        resetView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
