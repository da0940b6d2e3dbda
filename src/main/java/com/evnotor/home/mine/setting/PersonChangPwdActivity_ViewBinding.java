/*
 * Fills PersonChangPwdActivity's bound fields with views found under a root view, and routes
 * clicks on the right and back buttons to the activity's onClick through debouncing listeners.
 * unbind reverses this by nulling each field and removing both listeners, and it may be called
 * only once.
 */
package com.evnotor.home.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class PersonChangPwdActivity_ViewBinding implements Unbinder {
  private PersonChangPwdActivity target;

  private View viewRightButton;

  private View viewBackButton;

  @UiThread
  public PersonChangPwdActivity_ViewBinding(PersonChangPwdActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole content the
    // activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonChangPwdActivity_ViewBinding(final PersonChangPwdActivity target, View source) {
    this.target = target;

    View view;
    target.personTittle = Utils.findRequiredViewAsType(source, R.id.personTittle, "field 'personTittle'", TextView.class);
    // findRequiredView throws with the given description if the id is absent, so a layout without
    // this view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    viewRightButton = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.loginTop = Utils.findRequiredViewAsType(source, R.id.loginTop, "field 'loginTop'", Toolbar.class);
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'oldPwd'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.new_Pwd, "field 'newPwd'", EditText.class);
    target.twiceNewPwd = Utils.findRequiredViewAsType(source, R.id.twice_new_pwd, "field 'twiceNewPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonChangPwdActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once
    // per instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personTittle = null;
    target.rightButton = null;
    target.loginTop = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.twiceNewPwd = null;
    target.backButton = null;

    // Removing the listeners stops them from holding the target after the fields have been
    // cleared.
    viewRightButton.setOnClickListener(null);
    viewRightButton = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
