/*
 * Connects PersonalBargainActivity's annotated fields to views under the given root and routes
 * back-button clicks to the activity's onClick, which finishes it. unbind reverses this once,
 * clearing every field and the listener.
 */
package com.evnotor.home.mine.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class PersonalBargainActivity_ViewBinding implements Unbinder {
  private PersonalBargainActivity target;

  private View backButtonView;

  @UiThread
  public PersonalBargainActivity_ViewBinding(PersonalBargainActivity target) {
    // With no root given, lookups start from the window's decor view, so setContentView must
    // already have run, as it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalBargainActivity_ViewBinding(final PersonalBargainActivity target, View source) {
    this.target = target;

    // view holds the one view that also gets a click listener; the rest are plain typed lookups
    // that throw if an id is missing or the view has the wrong type.
    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ViewPager, "field 'viewPager'", ViewPager.class);
    target.activityPersonalBargain = Utils.findRequiredViewAsType(source, R.id.activity_personal_bargain, "field 'activityPersonalBargain'", RelativeLayout.class);
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalBargainActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.activityPersonalBargain = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.backButton = null;

    // The saved back-button view lets the listener be detached after the field itself is cleared.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
