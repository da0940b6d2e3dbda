/*
 * Binds MerchantCouponFragment's RecyclerView, swipe layout and progress view from the fragment's
 * view, and unbind() sets those fields back to null. Each lookup is required, so a missing id or a
 * view of the wrong type throws IllegalStateException during construction. With no listeners to
 * detach, unbind() only clears fields and throws if called again.
 */
package com.evnotor.home.mine.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class MerchantCouponFragment_ViewBinding implements Unbinder {
  private MerchantCouponFragment target;

  @UiThread
  public MerchantCouponFragment_ViewBinding(MerchantCouponFragment target, View source) {
    this.target = target;

    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.googleProgress = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
