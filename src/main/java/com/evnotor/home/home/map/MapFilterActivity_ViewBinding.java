/*
 * Connects MapFilterActivity to its layout. The constructor finds the seek bar, price text, four
 * tag flow layouts and scroll view in the given root and stores them in the activity's fields. It
 * then puts a debouncing click listener on the close, reset and confirm views, and each listener
 * forwards to onViewClicked. The one-argument form uses the window's decor view as the root.
 * unbind() clears the fields and listeners and throws on a second call.
 */
package com.evnotor.home.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.customView.DoubleSlideSeekBar;

public class MapFilterActivity_ViewBinding implements Unbinder {
  private MapFilterActivity target;

  private View viewClose;

  private View viewReset;

  private View viewConfirm;

  @UiThread
  public MapFilterActivity_ViewBinding(MapFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapFilterActivity_ViewBinding(final MapFilterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the string names the field in that error.
    target.doubleSeekBar = Utils.findRequiredViewAsType(source, R.id.double_seek_bar, "field 'doubleSeekBar'", DoubleSlideSeekBar.class);
    target.tvPriceRang = Utils.findRequiredViewAsType(source, R.id.tv_price_rang, "field 'tvPriceRang'", TextView.class);
    target.tflRentType = Utils.findRequiredViewAsType(source, R.id.tfl_rent_type, "field 'tflRentType'", TagFlowLayout.class);
    target.tflFeature = Utils.findRequiredViewAsType(source, R.id.tfl_feature, "field 'tflFeature'", TagFlowLayout.class);
    target.tflHouseType = Utils.findRequiredViewAsType(source, R.id.tfl_house_type, "field 'tflHouseType'", TagFlowLayout.class);
    target.tflRegion = Utils.findRequiredViewAsType(source, R.id.tfl_region, "field 'tflRegion'", TagFlowLayout.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollView.class);
    // Here the string names the target method, again used only in the error for a missing view.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    // The debouncing listener drops repeat clicks until the main thread re-enables it, so a quick
    // double tap on confirm runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call is stopped by the check
    // above.
    this.target = null;

    target.doubleSeekBar = null;
    target.tvPriceRang = null;
    target.tflRentType = null;
    target.tflFeature = null;
    target.tflHouseType = null;
    target.tflRegion = null;
    target.slRoot = null;

    // Removing the listeners drops the views' references back to the activity held by the
    // anonymous listener classes.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
