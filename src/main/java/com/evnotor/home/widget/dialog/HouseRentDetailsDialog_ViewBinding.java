/*
 * Binds the rent details list view to its field and sends clicks on the close icon to onViewClick
 * through a debouncing listener. unbind clears the field and that listener and can run only once.
 */
package com.evnotor.home.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class HouseRentDetailsDialog_ViewBinding implements Unbinder {
    private HouseRentDetailsDialog target;

    private View viewHouseRentDetailsClose;

    @UiThread
    public HouseRentDetailsDialog_ViewBinding(final HouseRentDetailsDialog target, View source) {
        this.target = target;

        View view;
        // Throws with the field name if the id is missing or the view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_house_rent_detail, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_house_rent_details_close, "method 'onViewClick'");
        // The close icon has no field in the target, so only this binding holds it, for unbind to
        // clear.
        viewHouseRentDetailsClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseRentDetailsDialog target = this.target;
        // this.target is cleared right after this check, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        viewHouseRentDetailsClose.setOnClickListener(null);
        viewHouseRentDetailsClose = null;
    }
}
