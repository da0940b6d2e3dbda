/*
 * Binds PersonalCheckoutApplyActivity's eight annotated fields to views found by id, and forwards
 * clicks on backButton and successOkButton to the activity's onClick, which closes the screen for
 * either. All lookups happen eagerly in the constructor and throw if an id is missing or has the
 * wrong view class. unbind() reverses every assignment and listener, and a second call throws.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class PersonalCheckoutApplyActivity_ViewBinding implements Unbinder {
  private PersonalCheckoutApplyActivity target;

  /**
   * Held apart from the activity's fields so unbind() can still detach the listeners after those
   * fields are nulled.
   */
  private View backButtonView;

  private View successOkButtonView;

  @UiThread
  public PersonalCheckoutApplyActivity_ViewBinding(PersonalCheckoutApplyActivity target) {
    // Searches from the decor view, so setContentView must already have run, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCheckoutApplyActivity_ViewBinding(final PersonalCheckoutApplyActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // Debounced, so a fast double tap on back or OK reaches onClick once rather than running
    // finish and finishAllOf twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myPurseTittle = Utils.findRequiredViewAsType(source, R.id.myPurseTittle, "field 'myPurseTittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", Toolbar.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.successOkButton, "field 'successOkButton' and method 'onClick'");
    target.successOkButton = Utils.castView(view, R.id.successOkButton, "field 'successOkButton'", Button.class);
    successOkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.paySuccessRelativeLayout = Utils.findRequiredViewAsType(source, R.id.paySuccessRelativeLayout, "field 'paySuccessRelativeLayout'", RelativeLayout.class);
    target.activityPersonalCeckoutApply = Utils.findRequiredViewAsType(source, R.id.activity_personal_ceckout_apply, "field 'activityPersonalCeckoutApply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCheckoutApplyActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.myPurseTittle = null;
    target.rightButton = null;
    target.title = null;
    target.ll3 = null;
    target.successOkButton = null;
    target.paySuccessRelativeLayout = null;
    target.activityPersonalCeckoutApply = null;

    // Removing the listeners drops the references they captured to the activity, so these views no
    // longer keep it reachable.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    successOkButtonView.setOnClickListener(null);
    successOkButtonView = null;
  }
}
