/*
 * Binds MainActivity's layout views to its fields and routes events to its handlers. The two badge
 * radio buttons send touches to onTouch, and the search and zhaofang buttons send clicks to
 * onViewClick. The views that carry listeners are kept in fields so unbind can detach them; unbind
 * may be called once, and after it the activity's view fields are null.
 */
package com.evnotor.home.base;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.BadgeView.BGABadgeRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private MainActivity target;

  private View serviceButtonView;

  private View myhomeButtonView;

  private View searchButtonView;

  private View zhaofangButtonView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // so a layout without this button fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.redio_service_button, "field 'redioServiceButton' and method 'onTouch'");
    target.redioServiceButton = Utils.castView(view, R.id.redio_service_button, "field 'redioServiceButton'", BGABadgeRadioButton.class);
    serviceButtonView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The handler's return value is passed through, so onTouch decides whether the touch is
        // consumed; returning true keeps the radio button's own touch handling from running.
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.redio_myhome_button, "field 'redioMyhomeButton' and method 'onTouch'");
    target.redioMyhomeButton = Utils.castView(view, R.id.redio_myhome_button, "field 'redioMyhomeButton'", BGABadgeRadioButton.class);
    myhomeButtonView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    target.mainGroup = Utils.findRequiredViewAsType(source, R.id.mainGroup, "field 'mainGroup'", RadioGroup.class);
    target.chooseroomFrameLayout = Utils.findRequiredViewAsType(source, R.id.chooseroomFrameLayout, "field 'chooseroomFrameLayout'", FrameLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.redio_search_button, "method 'onViewClick'");
    searchButtonView = view;
    // The debouncing listener drops clicks that follow closely after an accepted one, so a quick
    // double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redio_zhaofang_button, "method 'onViewClick'");
    zhaofangButtonView = view;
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
    MainActivity target = this.target;
    // A second unbind throws rather than doing nothing, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.redioServiceButton = null;
    target.redioMyhomeButton = null;
    target.mainGroup = null;
    target.chooseroomFrameLayout = null;
    target.rootView = null;

    // Listeners are removed so these views stop holding anonymous classes that reference the
    // activity.
    serviceButtonView.setOnTouchListener(null);
    serviceButtonView = null;
    myhomeButtonView.setOnTouchListener(null);
    myhomeButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    zhaofangButtonView.setOnClickListener(null);
    zhaofangButtonView = null;
  }
}
