/*
 * Binds the views and back-button click of ApartmentListActivity. The first constructor uses the
 * window's decor view as the root. The second looks up each required view by id into the
 * activity's fields and wires the back button to onClick through a debouncing listener. unbind
 * releases all of these and can run only once.
 */
package com.evnotor.home.home.concentrated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.SmoothListView.SmoothListView;

import online.bellenex.DropDownMenu.DropDownMenu;

public class ApartmentListActivity_ViewBinding implements Unbinder {
  private ApartmentListActivity target;

  private View backButtonView;

  @UiThread
  public ApartmentListActivity_ViewBinding(ApartmentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApartmentListActivity_ViewBinding(final ApartmentListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and typed, so a missing id or a view of another class fails here,
    // while the activity is being bound.
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    target.mSmoothListView = Utils.findRequiredViewAsType(source, R.id.SmoothListView, "field 'mSmoothListView'", SmoothListView.class);
    target.emptySearch = Utils.findRequiredViewAsType(source, R.id.emptySearch, "field 'emptySearch'", RelativeLayout.class);
    target.empDes = Utils.findRequiredViewAsType(source, R.id.empDes, "field 'empDes'", TextView.class);
    target.bigText = Utils.findRequiredViewAsType(source, R.id.bigText, "field 'bigText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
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
    ApartmentListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropDownMenu = null;
    target.mSmoothListView = null;
    target.emptySearch = null;
    target.empDes = null;
    target.bigText = null;

    // Removing the listener stops the button from calling into the activity once it has been
    // unbound.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
