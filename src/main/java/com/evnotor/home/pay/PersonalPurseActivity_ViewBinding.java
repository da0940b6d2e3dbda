/*
 * Connects PersonalPurseActivity's annotated fields to views found under a root view, and sends
 * clicks on four views to its onClick, following ButterKnife's Unbinder contract. The constructor
 * looks up each view by id, with a description string that ButterKnife uses when a required view
 * is missing or has the wrong type. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may be called only once per instance.
 */
package com.evnotor.home.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class PersonalPurseActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PersonalPurseActivity target;

    /**
     * Clicked views are kept so unbind can detach their listeners. errorOkButton has no field in
     * the activity, so this is its only reference.
     */
    private View successOkButtonView;
    private View ivActivityView;
    private View backButtonView;
    private View errorOkButtonView;

    @UiThread
    public PersonalPurseActivity_ViewBinding(PersonalPurseActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalPurseActivity_ViewBinding(final PersonalPurseActivity target, View source) {
        this.target = target;

        View view;
        target.moneySuccessTextView = Utils.findRequiredViewAsType(source, R.id.moneySuccessTextView, "field 'moneySuccessTextView'", TextView.class);
        target.payStyleTextView = Utils.findRequiredViewAsType(source, R.id.payStyleTextView, "field 'payStyleTextView'", TextView.class);
        // This view is both stored in a field and given the click listener, so its lookup
        // description names the field and the method.
        view = Utils.findRequiredView(source, R.id.successOkButton, "field 'successOkButton' and method 'onClick'");
        target.successOkButton = Utils.castView(view, R.id.successOkButton, "field 'successOkButton'", Button.class);
        successOkButtonView = view;
        // A DebouncingOnClickListener ignores rapid repeat clicks before forwarding to the
        // activity's onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lLPaySuccessLayout = Utils.findRequiredViewAsType(source, R.id.lLPaySuccessLayout, "field 'lLPaySuccessLayout'", ViewGroup.class);
        target.moneyErrorTextView = Utils.findRequiredViewAsType(source, R.id.moneyErrorTextView, "field 'moneyErrorTextView'", TextView.class);
        target.payErrorMsgTextView = Utils.findRequiredViewAsType(source, R.id.payErrorMsgTextView, "field 'payErrorMsgTextView'", TextView.class);
        target.payErrorRelativeLayout = Utils.findRequiredViewAsType(source, R.id.payErrorRelativeLayout, "field 'payErrorRelativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_personal_purse_activity, "field 'ivActivity' and method 'onClick'");
        target.ivActivity = Utils.castView(view, R.id.iv_personal_purse_activity, "field 'ivActivity'", ImageView.class);
        ivActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only a listener is attached here, since the activity declares no field for this button.
        view = Utils.findRequiredView(source, R.id.errorOkButton, "method 'onClick'");
        errorOkButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalPurseActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moneySuccessTextView = null;
        target.payStyleTextView = null;
        target.successOkButton = null;
        target.lLPaySuccessLayout = null;
        target.moneyErrorTextView = null;
        target.payErrorMsgTextView = null;
        target.payErrorRelativeLayout = null;
        target.backButton = null;
        target.ivActivity = null;

        // Listeners are detached so the views no longer hold a reference to the activity through
        // these listeners.
        successOkButtonView.setOnClickListener(null);
        successOkButtonView = null;
        ivActivityView.setOnClickListener(null);
        ivActivityView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        errorOkButtonView.setOnClickListener(null);
        errorOkButtonView = null;

    }
}
