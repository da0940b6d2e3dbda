/*
 * Adds this activity's click bindings on top of the base details activity bindings. The base
 * constructor runs first, then five views found by id get debounced listeners that all forward to
 * the activity's single onClick. The one-argument constructor uses the window's decor view as the
 * search root. unbind removes those listeners and nulls its references, then lets the base class
 * clear its own, and it throws if called twice.
 */
package com.evnotor.home.home.dispersive;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.home.BaseDetailsActivity_ViewBinding;

public class DispersionDetailsActivity_ViewBinding extends BaseDetailsActivity_ViewBinding {
    private DispersionDetailsActivity target;

    private View viewOrder;
    private View viewRequestData;
    private View viewRightButton;
    private View viewPhoneConsult;
    private View viewSign;

    @UiThread
    public DispersionDetailsActivity_ViewBinding(DispersionDetailsActivity target) {
        // The decor view holds the whole window, so each required id only has to appear somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DispersionDetailsActivity_ViewBinding(DispersionDetailsActivity target, View source) {
        // The base binding sets up the shared details-activity fields before these listeners are
        // added.
        super(target, source);

        this.target = target;

        View view;
        // A missing id throws with a message naming onClick, so the layout must contain all five
        // views.
        view = Utils.findRequiredView(source, R.id.ll_order, "method 'onClick'");
        viewOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.requestData, "method 'onClick'");
        viewRequestData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rightButton, "method 'onClick'");
        viewRightButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone_consult, "method 'onClick'");
        viewPhoneConsult = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sign, "method 'onClick'");
        viewSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the listeners are removed, so a repeated unbind fails at the check above.
        target = null;

        viewOrder.setOnClickListener(null);
        viewOrder = null;
        viewRequestData.setOnClickListener(null);
        viewRequestData = null;
        viewRightButton.setOnClickListener(null);
        viewRightButton = null;
        viewPhoneConsult.setOnClickListener(null);
        viewPhoneConsult = null;
        viewSign.setOnClickListener(null);
        viewSign = null;

        // Called last, after this class has released its own views and listeners.
        super.unbind();
    }
}
