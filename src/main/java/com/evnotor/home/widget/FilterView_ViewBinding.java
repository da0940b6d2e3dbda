/*
 * Fills FilterView's bound view fields with the views found by id under a source view, and clears
 * them again. The constructor looks up each id and fails at once if a view is missing or is not of
 * the field's type. unbind nulls every field and may be called only once per binding.
 */
package com.evnotor.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class FilterView_ViewBinding implements Unbinder {
    private FilterView target;

    /**
     * Uses the target as its own source, so the ids are looked up among FilterView's own children.
     */
    @UiThread
    public FilterView_ViewBinding(FilterView target) {
        this(target, target);
    }

    @UiThread
    public FilterView_ViewBinding(FilterView target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type, and the quoted
        // field name goes into the error message.
        target.storeTextView = Utils.findRequiredViewAsType(source, R.id.storeTextView, "field 'storeTextView'", TextView.class);
        target.storeArrowImageView = Utils.findRequiredViewAsType(source, R.id.storeArrowImageView, "field 'storeArrowImageView'", ImageView.class);
        target.storeLinearLayout = Utils.findRequiredViewAsType(source, R.id.storeLinearLayout, "field 'storeLinearLayout'", LinearLayout.class);
        target.rentTextView = Utils.findRequiredViewAsType(source, R.id.rentTextView, "field 'rentTextView'", TextView.class);
        target.rentArrowImageView = Utils.findRequiredViewAsType(source, R.id.rentArrowImageView, "field 'rentArrowImageView'", ImageView.class);
        target.rentLinearLayout = Utils.findRequiredViewAsType(source, R.id.rentLinearLayout, "field 'rentLinearLayout'", LinearLayout.class);
        target.sortTextView = Utils.findRequiredViewAsType(source, R.id.sortTextView, "field 'sortTextView'", TextView.class);
        target.sortArrowImageView = Utils.findRequiredViewAsType(source, R.id.sortArrowImageView, "field 'sortArrowImageView'", ImageView.class);
        target.sortLinearLayout = Utils.findRequiredViewAsType(source, R.id.sortLinearLayout, "field 'sortLinearLayout'", LinearLayout.class);
        target.moreTextView = Utils.findRequiredViewAsType(source, R.id.moreTextView, "field 'moreTextView'", TextView.class);
        target.moreArrowImageView = Utils.findRequiredViewAsType(source, R.id.moreArrowImageView, "field 'moreArrowImageView'", ImageView.class);
        target.moreLinearLayout = Utils.findRequiredViewAsType(source, R.id.moreLinearLayout, "field 'moreLinearLayout'", LinearLayout.class);
        target.llHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_head_layout, "field 'llHeadLayout'", LinearLayout.class);
        // The mask field is declared as a plain View, so it is looked up without a type check.
        target.viewMaskBg = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg'");
        target.lvLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lvLeft'", ListView.class);
        target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", ListView.class);
        target.llContentListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view, "field 'llContentListView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterView target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first marks this binding as spent before the fields are nulled.
        this.target = null;

        target.storeTextView = null;
        target.storeArrowImageView = null;
        target.storeLinearLayout = null;
        target.rentTextView = null;
        target.rentArrowImageView = null;
        target.rentLinearLayout = null;
        target.sortTextView = null;
        target.sortArrowImageView = null;
        target.sortLinearLayout = null;
        target.moreTextView = null;
        target.moreArrowImageView = null;
        target.moreLinearLayout = null;
        target.llHeadLayout = null;
        target.viewMaskBg = null;
        target.lvLeft = null;
        target.lvRight = null;
        target.llContentListView = null;
    }
}
