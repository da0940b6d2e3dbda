/*
 * Connects the nine view fields of a TransitRouteFragment to the views with matching ids inside
 * source, and unbind clears them again. Each lookup throws if the id is missing or the view has a
 * different type, so a mismatched layout fails at bind time. No listeners are set, so unbind only
 * clears fields.
 */
package com.evnotor.home.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class TransitRouteFragment_ViewBinding implements Unbinder {
  private TransitRouteFragment target;

  @UiThread
  public TransitRouteFragment_ViewBinding(TransitRouteFragment target, View source) {
    this.target = target;

    target.ivWay = Utils.findRequiredViewAsType(source, R.id.iv_way, "field 'ivWay'", ImageView.class);
    target.tvWayName = Utils.findRequiredViewAsType(source, R.id.tv_way_name, "field 'tvWayName'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.rlRoute = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rlRoute'", RecyclerView.class);
    target.tvTransitTime = Utils.findRequiredViewAsType(source, R.id.tv_transit_time, "field 'tvTransitTime'", TextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.tvTransitStandOrKm = Utils.findRequiredViewAsType(source, R.id.tv_transit_stand_or_km, "field 'tvTransitStandOrKm'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.tvTransitKm = Utils.findRequiredViewAsType(source, R.id.tv_transit_km, "field 'tvTransitKm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransitRouteFragment target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the views be garbage-collected while the fragment object
    // itself is still alive.
    target.ivWay = null;
    target.tvWayName = null;
    target.clRoot = null;
    target.rlRoute = null;
    target.tvTransitTime = null;
    target.ivOne = null;
    target.tvTransitStandOrKm = null;
    target.ivTwo = null;
    target.tvTransitKm = null;
  }
}
