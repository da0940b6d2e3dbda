/*
 * Binds the tag layout and the confirm text to HouseReportDialog's fields, and sends clicks on
 * confirm, customer service and close through debouncing listeners to onViewClick. Each required
 * lookup throws with the field or method name when an id is missing or the view has the wrong
 * type. unbind clears both fields and all three listeners, and throws if called a second time.
 */
package com.evnotor.home.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

public class HouseReportDialog_ViewBinding implements Unbinder {
    private HouseReportDialog target;

    private View viewHouseReportEnter;
    private View viewHouseReportCustomer;
    private View viewHouseReportClose;

    @UiThread
    public HouseReportDialog_ViewBinding(final HouseReportDialog target, View source) {
        this.target = target;

        View view;
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_house_report_layout, "field 'mTagLayout'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_house_report_enter, "field 'tvEnter' and method 'onViewClick'");
        // The confirm view is found as a plain View for the listener and then cast to TextView for
        // the field. If that view is not a TextView, this line throws.
        target.tvEnter = Utils.castView(view, R.id.tv_house_report_enter, "field 'tvEnter'", TextView.class);
        viewHouseReportEnter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The customer-service and close views have no field in the target, so only this binding
        // holds them, for unbind to clear.
        view = Utils.findRequiredView(source, R.id.tv_house_report_customer, "method 'onViewClick'");
        viewHouseReportCustomer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_house_report_close, "method 'onViewClick'");
        viewHouseReportClose = view;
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
        HouseReportDialog target = this.target;
        // this.target is cleared right after this check, so a repeated unbind fails here and does
        // not touch views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagLayout = null;
        target.tvEnter = null;

        viewHouseReportEnter.setOnClickListener(null);
        viewHouseReportEnter = null;
        viewHouseReportCustomer.setOnClickListener(null);
        viewHouseReportCustomer = null;
        viewHouseReportClose.setOnClickListener(null);
        viewHouseReportClose = null;
    }
}
