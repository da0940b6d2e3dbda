/*
 * Binds CouponDetailActivity's toolbar and coupon text views to its fields and routes back button
 * clicks to onViewClicked(); unbind() nulls the fields and detaches that listener. Every lookup is
 * required, so a missing id or a view of the wrong type throws IllegalStateException while the
 * constructor runs, which therefore has to happen after setContentView. Only the back button's
 * view is kept in a field, because it is the one view whose listener unbind() must remove.
 */
package com.evnotor.home.mine.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  private CouponDetailActivity target;

  private View backButtonView;

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    // The decor view serves as the lookup root and covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailActivity_ViewBinding(final CouponDetailActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View so that the same reference can be cast for the field, remembered for
    // unbind() and given the click listener.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap calls onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.tvCouponMoney = Utils.findRequiredViewAsType(source, R.id.tv_coupon_money, "field 'tvCouponMoney'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvCouponUseWay = Utils.findRequiredViewAsType(source, R.id.tv_coupon_use_way, "field 'tvCouponUseWay'", TextView.class);
    target.tvCouponUseWayDetail = Utils.findRequiredViewAsType(source, R.id.tv_coupon_use_way_detail, "field 'tvCouponUseWayDetail'", TextView.class);
    target.tvCouponUseTime = Utils.findRequiredViewAsType(source, R.id.tv_coupon_use_time, "field 'tvCouponUseTime'", TextView.class);
    target.tvCouponUseExplain = Utils.findRequiredViewAsType(source, R.id.tv_coupon_use_explain, "field 'tvCouponUseExplain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailActivity target = this.target;
    // A second unbind() call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.tvCouponMoney = null;
    target.tvCouponName = null;
    target.tvCouponUseWay = null;
    target.tvCouponUseWayDetail = null;
    target.tvCouponUseTime = null;
    target.tvCouponUseExplain = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
