/*
 * Connects PaymentOrderFragment's view fields to views found under a layout root. It also routes
 * clicks on the requestData view to the fragment's onClick through a debouncing listener. The
 * constructor looks up each view by id and fails if a required one is missing or of the wrong
 * type. It keeps the clicked view so unbind can detach its listener. unbind clears every bound
 * field and the listener, and it can run only once: a second call throws IllegalStateException.
 */
package com.evnotor.home.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class PaymentOrderFragment_ViewBinding implements Unbinder {
  private PaymentOrderFragment target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View requestDataView;

  @UiThread
  public PaymentOrderFragment_ViewBinding(final PaymentOrderFragment target, View source) {
    this.target = target;

    View view;
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.requestData, "method 'onClick'");
    requestDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets is what makes any later unbind call fail the guard
    // above.
    this.target = null;

    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.emptyLayout = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    requestDataView.setOnClickListener(null);
    requestDataView = null;
  }
}
