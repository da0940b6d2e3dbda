/*
 * Fills MapRoutePlanActivity's @BindView fields from a root view and routes clicks on back,
 * drop-down and navigation to its onViewClicked. It keeps the views that have listeners so unbind
 * can remove those listeners and clear the fields.
 */
package com.evnotor.home.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.evnotor.home.R;
import com.evnotor.home.widget.customView.CircleIndicator;

public class MapRoutePlanActivity_ViewBinding implements Unbinder {
  private MapRoutePlanActivity target;

  /**
   * Kept only so unbind can remove the listener set on each of these views.
   */
  private View dropDownView;

  private View backView;

  private View navigationView;

  @UiThread
  public MapRoutePlanActivity_ViewBinding(MapRoutePlanActivity target) {
    // Uses the window's decor view as the root, so every id must be found somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapRoutePlanActivity_ViewBinding(final MapRoutePlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws IllegalStateException, with the given description, when the id is
    // missing or the view has the wrong type.
    target.tvMapRoutePlan = Utils.findRequiredViewAsType(source, R.id.tv_map_route_plan, "field 'tvMapRoutePlan'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_drop_down, "field 'ivDropDown' and method 'onViewClicked'");
    target.ivDropDown = Utils.castView(view, R.id.iv_drop_down, "field 'ivDropDown'", ImageView.class);
    dropDownView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap cannot toggle the
    // drop-down twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpRoutePlanDetail = Utils.findRequiredViewAsType(source, R.id.vp_route_plan_detail, "field 'vpRoutePlanDetail'", ViewPager.class);
    target.ciRoutePlanDetail = Utils.findRequiredViewAsType(source, R.id.ci_route_plan_detail, "field 'ciRoutePlanDetail'", CircleIndicator.class);
    target.flRoutePlanDetail = Utils.findRequiredViewAsType(source, R.id.fl_route_plan_detail, "field 'flRoutePlanDetail'", FrameLayout.class);
    target.vWhite = Utils.findRequiredView(source, R.id.v_white, "field 'vWhite'");
    target.recyclerTab = Utils.findRequiredViewAsType(source, R.id.recycler_tab, "field 'recyclerTab'", RecyclerView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'onViewClicked'");
    navigationView = view;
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
    MapRoutePlanActivity target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMapRoutePlan = null;
    target.ivDropDown = null;
    target.vpRoutePlanDetail = null;
    target.ciRoutePlanDetail = null;
    target.flRoutePlanDetail = null;
    target.vWhite = null;
    target.recyclerTab = null;
    target.llRoot = null;

    // Removing the listeners drops their reference to the activity through target.
    dropDownView.setOnClickListener(null);
    dropDownView = null;
    backView.setOnClickListener(null);
    backView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
