/*
 * Links HouseRateDialog's annotated fields to views found by id under a source view, sends both
 * button clicks to its onViewClick, and undoes all of this in unbind. Each lookup throws an
 * exception that names the field when the id is missing or the view has the wrong type. The button
 * views are also kept here, so unbind can remove their listeners after the target's fields are
 * cleared. A binding can be unbound only once; a second call throws.
 */
package com.evnotor.home.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.customView.StarRatingBar;

import online.bellenex.EditText.ClearEditText;

public class HouseRateDialog_ViewBinding implements Unbinder {
    private HouseRateDialog target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private View viewHouseRateCancel;
    private View viewHouseRateEnter;

    @UiThread
    public HouseRateDialog_ViewBinding(HouseRateDialog target) {
        // Looks views up under the dialog window's decor view, so the content must already be set
        // and getWindow() must not be null.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HouseRateDialog_ViewBinding(final HouseRateDialog target, View source) {
        this.target = target;

        View view;
        target.mRateBarHouse = Utils.findRequiredViewAsType(source, R.id.rate_bar_house, "field 'mRateBarHouse'", StarRatingBar.class);
        target.mEdtHouse = Utils.findRequiredViewAsType(source, R.id.edt_house_rate_house, "field 'mEdtHouse'", ClearEditText.class);
        target.mRateBarLook = Utils.findRequiredViewAsType(source, R.id.rate_bar_look, "field 'mRateBarLook'", StarRatingBar.class);
        target.mEdtLook = Utils.findRequiredViewAsType(source, R.id.edt_house_rate_look, "field 'mEdtLook'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_house_rate_cancel, "field 'mBtnCancel' and method 'onViewClick'");
        target.mBtnCancel = view;
        viewHouseRateCancel = view;
        // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a
        // fast double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_house_rate_enter, "field 'mBtnEnter' and method 'onViewClick'");
        target.mBtnEnter = view;
        viewHouseRateEnter = view;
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
        HouseRateDialog target = this.target;
        // The target is cleared before anything else, so a repeated unbind reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRateBarHouse = null;
        target.mEdtHouse = null;
        target.mRateBarLook = null;
        target.mEdtLook = null;
        target.mBtnCancel = null;
        target.mBtnEnter = null;

        // Removing the listeners drops their references to the dialog.
        viewHouseRateCancel.setOnClickListener(null);
        viewHouseRateCancel = null;
        viewHouseRateEnter.setOnClickListener(null);
        viewHouseRateEnter = null;
    }
}
