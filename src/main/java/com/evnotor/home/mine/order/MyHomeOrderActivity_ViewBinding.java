/*
 * Binds MyHomeOrderActivity's toolbar, tab, pager and dot views from the given source view and
 * sends back-button clicks to the activity's onClick. The one-argument constructor uses the
 * window's decor view as the source. unbind clears every bound field and the listener, and it
 * throws if called a second time.
 */
package com.evnotor.home.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class MyHomeOrderActivity_ViewBinding implements Unbinder {
  private MyHomeOrderActivity target;

  /**
   * The back button's view is kept so unbind can remove its listener after the field is cleared.
   */
  private View backButtonView;

  @UiThread
  public MyHomeOrderActivity_ViewBinding(MyHomeOrderActivity target) {
    // For an activity the whole window's decor view is searched, so every id in the content layout
    // is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeOrderActivity_ViewBinding(final MyHomeOrderActivity target, View source) {
    this.target = target;

    View view;
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.orderTabs = Utils.findRequiredViewAsType(source, R.id.order_tabs, "field 'orderTabs'", TabLayout.class);
    target.orderViewpager = Utils.findRequiredViewAsType(source, R.id.order_viewpager, "field 'orderViewpager'", ViewPager.class);
    // The back button is fetched once as a plain View. The same view is then cast into the field
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // Repeated taps that arrive before the first is handled are dropped, so finish is not called
    // twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.payOrderPoint = Utils.findRequiredViewAsType(source, R.id.payOrderPoint, "field 'payOrderPoint'", TextView.class);
    target.noPayOrderPoint = Utils.findRequiredViewAsType(source, R.id.noPayOrderPoint, "field 'noPayOrderPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomeOrderActivity target = this.target;
    // Clearing target first makes any later unbind fail instead of writing to a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.orderTabs = null;
    target.orderViewpager = null;
    target.backButton = null;
    target.payOrderPoint = null;
    target.noPayOrderPoint = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
