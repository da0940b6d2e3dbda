/*
 * Binds the five views of one apartment-list row to the fields of ApartmentListAdapter.ViewHolder,
 * following ButterKnife's binding pattern. The constructor looks up each view by id in the row and
 * stores it on the holder. unbind later clears those fields and can run only once per binding.
 */
package com.evnotor.home.adapter.home.concentrated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotor.home.R;

public class ApartmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private ApartmentListAdapter.ViewHolder target;

    @UiThread
    public ApartmentListAdapter$ViewHolder_ViewBinding(ApartmentListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the row or the view has a
        // different type, so a layout change breaks binding at once rather than on first use.
        target.img=butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvArea=butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCount=butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ApartmentListAdapter.ViewHolder target= this.target;
        // A second unbind call throws here rather than silently clearing the fields again.
        if (target== null) throw new IllegalStateException("Bindings already cleared.");
        this.target= null;

        target.img= null;
        target.tvArea = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvCount = null;
    }
}
