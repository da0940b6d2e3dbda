/*
 * Binds BillDetailActivity's annotated fields to views found under a source view and sends clicks
 * on the back button, the pay button and the requestData view to the activity's onViewClicked. The
 * single-argument constructor uses the window's decor view as that source. Each clickable view is
 * also kept in a field of this class so unbind can remove its listener. unbind nulls the
 * activity's view fields and this object's references; a second call throws IllegalStateException.
 */
package com.evnotor.home.mine.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  private View viewBackBtn;

  private View viewRentButton;

  private View viewRequestData;

  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    viewBackBtn = view;
    // The debouncing listener lets a rapid second tap through only after the first click has been
    // handled, which guards the pay button against double starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvBillDetail = Utils.findRequiredViewAsType(source, R.id.rv_bill_detail, "field 'rvBillDetail'", RecyclerView.class);
    target.tvBillPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_bill_pay_money, "field 'tvBillPayMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rent_Button, "field 'rentButton' and method 'onViewClicked'");
    target.rentButton = Utils.castView(view, R.id.rent_Button, "field 'rentButton'", TextView.class);
    viewRentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    // Bound with findRequiredView and no cast, because the field is typed as a plain View.
    target.vLineBottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'vLineBottom'");
    // requestData has no field on the activity, only the click method, so only this binding's own
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.requestData, "method 'onViewClicked'");
    viewRequestData = view;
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
    BillDetailActivity target = this.target;
    // A null target means the bindings were already cleared, so repeated unbinding fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.tvTitle = null;
    target.rvBillDetail = null;
    target.tvBillPayMoney = null;
    target.rentButton = null;
    target.llPay = null;
    target.errorLayout = null;
    target.emptyLayout = null;
    target.vLineBottom = null;

    // The listeners are removed because each anonymous listener holds the activity; clearing them
    // lets the views stop referencing it.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewRentButton.setOnClickListener(null);
    viewRentButton = null;
    viewRequestData.setOnClickListener(null);
    viewRequestData = null;
  }
}
