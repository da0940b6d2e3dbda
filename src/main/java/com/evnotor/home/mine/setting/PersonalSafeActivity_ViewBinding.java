/*
 * Binds PersonalSafeActivity's nine annotated fields to views under a root view. Clicks on the
 * change-password row, the replace-mobile row and the back button go to the activity's
 * onClick(View), which tells them apart by id. Those three views are also held here so unbind can
 * strip their listeners after nulling the activity's fields. The person_safe_mobile row is bound
 * but gets no listener, and a second call to unbind throws.
 */
package com.evnotor.home.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class PersonalSafeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly between construction and unbind.
   */
  private PersonalSafeActivity activity;

  private View personSafeAlterPwdView;

  private View personSafeReplaceMobileView;

  private View backButtonView;

  @UiThread
  public PersonalSafeActivity_ViewBinding(PersonalSafeActivity activity) {
    // Searches from the window's decor view, so setContentView must have run already or the
    // lookups throw.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PersonalSafeActivity_ViewBinding(final PersonalSafeActivity activity, View view) {
    this.activity = activity;

    View view1;
    // Each required lookup fails with an exception naming the quoted field if the id is missing or
    // the view has the wrong type.
    activity.personTittle = Utils.findRequiredViewAsType(view, R.id.personTittle, "field 'personTittle'", TextView.class);
    activity.rightButton = Utils.findRequiredViewAsType(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    activity.loginTop = Utils.findRequiredViewAsType(view, R.id.loginTop, "field 'loginTop'", Toolbar.class);
    activity.personSignatureText = Utils.findRequiredViewAsType(view, R.id.person_signature_text, "field 'personSignatureText'", TextView.class);
    activity.personSafeMobile = Utils.findRequiredViewAsType(view, R.id.person_safe_mobile, "field 'personSafeMobile'", RelativeLayout.class);
    // Found and cast in two steps so the untyped view can also be stored for listener removal.
    view1 = Utils.findRequiredView(view, R.id.person_safe_alterPwd, "field 'personSafeAlterPwd' and method 'onClick'");
    activity.personSafeAlterPwd = Utils.castView(view1, R.id.person_safe_alterPwd, "field 'personSafeAlterPwd'", RelativeLayout.class);
    personSafeAlterPwdView = view1;
    // After one debounced click, further clicks on any debounced view are dropped until a runnable
    // posted to the main thread re-enables them.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.person_safe_replace_mobile, "field 'personSafeReplaceMobile' and method 'onClick'");
    activity.personSafeReplaceMobile = Utils.castView(view1, R.id.person_safe_replace_mobile, "field 'personSafeReplaceMobile'", RelativeLayout.class);
    personSafeReplaceMobileView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.backButton, "field 'backButton' and method 'onClick'");
    activity.backButton = Utils.castView(view1, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.tvRemind = Utils.findRequiredViewAsType(view, R.id.tv_remind, "field 'tvRemind'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PersonalSafeActivity activity = this.activity;
        // Null means unbind already ran, so a repeat call fails fast.
        if (activity == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

    activity.personTittle = null;
    activity.rightButton = null;
    activity.loginTop = null;
    activity.personSignatureText = null;
    activity.personSafeMobile = null;
    activity.personSafeAlterPwd = null;
    activity.personSafeReplaceMobile = null;
    activity.backButton = null;
    activity.tvRemind = null;

    // Detached through the stored references, since the activity fields holding the same views are
    // already null.
    personSafeAlterPwdView.setOnClickListener(null);
    personSafeAlterPwdView = null;
    personSafeReplaceMobileView.setOnClickListener(null);
    personSafeReplaceMobileView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
