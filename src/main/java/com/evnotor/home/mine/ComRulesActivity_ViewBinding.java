/*
 * Binds ComRulesActivity's toolbar, title, right button and two rule ScrollViews from a root view.
 * It also wires the back button to the activity's no-argument onClick. unbind clears the fields
 * and the listener, and throws if the bindings were already cleared.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class ComRulesActivity_ViewBinding implements Unbinder {
  private ComRulesActivity target;

  private View backButtonView;

  @UiThread
  public ComRulesActivity_ViewBinding(ComRulesActivity target) {
    // The single-argument form binds against the decor view, so the whole window is searched for
    // each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComRulesActivity_ViewBinding(final ComRulesActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the backButton field and its click handler. castView then checks that
    // the found view really is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler takes no argument.
        target.onClick();
      }
    });
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.checkOut = Utils.findRequiredViewAsType(source, R.id.check_out, "field 'checkOut'", ScrollView.class);
    target.changeRoom = Utils.findRequiredViewAsType(source, R.id.change_room, "field 'changeRoom'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComRulesActivity target = this.target;
    // Reading target into a local before nulling the field lets the rest of the method clear the
    // activity's fields while still rejecting a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.checkOut = null;
    target.changeRoom = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
