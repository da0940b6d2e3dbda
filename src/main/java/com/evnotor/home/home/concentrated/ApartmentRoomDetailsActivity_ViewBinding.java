/*
 * Connects the activity's phone consult, retry, order and sign views to its onClick, on top of the
 * base class bindings. The constructor looks up each view in the source view, keeps it in a field
 * and installs a DebouncingOnClickListener. unbind clears those listeners and fields and then lets
 * the base class unbind. A second unbind finds target already null and throws.
 */
package com.evnotor.home.home.concentrated;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.home.BaseDetailsActivity_ViewBinding;

public class ApartmentRoomDetailsActivity_ViewBinding extends BaseDetailsActivity_ViewBinding {
    private ApartmentRoomDetailsActivity target;

    private View phoneConsultView;
    private View requestDataView;
    private View orderView;
    private View signView;

    @UiThread
    public ApartmentRoomDetailsActivity_ViewBinding(ApartmentRoomDetailsActivity target) {
        // With no source given, the activity's window decor view is searched for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApartmentRoomDetailsActivity_ViewBinding(final ApartmentRoomDetailsActivity target, View source) {
        // The base class binds its own views first.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the source; the description string
        // names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.tv_phone_consult, "method 'onClick'");
        phoneConsultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.requestData, "method 'onClick'");
        requestDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order, "method 'onClick'");
        orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sign, "method 'onClick'");
        signView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApartmentRoomDetailsActivity target = this.target;
        // The target is cleared before the views, so a repeated unbind stops here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        phoneConsultView.setOnClickListener(null);
        phoneConsultView = null;
        requestDataView.setOnClickListener(null);
        requestDataView = null;
        orderView.setOnClickListener(null);
        orderView = null;
        signView.setOnClickListener(null);
        signView = null;

        // The base bindings are released last, after this class's own views.
        super.unbind();
    }
}
