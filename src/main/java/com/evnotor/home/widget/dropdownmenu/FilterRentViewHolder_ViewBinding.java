/*
 * Connects a FilterRentViewHolder to its inflated views. The constructor looks up the required
 * recycler view, price text and double slide seek bar and stores them in the target's fields, then
 * attaches debounced click listeners to the reset and confirm buttons that both forward to the
 * target's onClick. The two button views are kept so unbind can detach their listeners; unbind
 * nulls every field it set and can run only once.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.customView.DoubleSlideSeekBar;

public class FilterRentViewHolder_ViewBinding implements Unbinder {
  private FilterRentViewHolder target;

  private View viewReset;

  private View viewConfirm;

  @UiThread
  public FilterRentViewHolder_ViewBinding(final FilterRentViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id makes binding fail, and the quoted text names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_filter_rent, "field 'mRecyclerView'", RecyclerView.class);
    target.tvPriceRang = Utils.findRequiredViewAsType(source, R.id.tv_price_rang, "field 'tvPriceRang'", TextView.class);
    target.mDoubleSlideSeekBar = Utils.findRequiredViewAsType(source, R.id.double_seek_bar, "field 'mDoubleSlideSeekBar'", DoubleSlideSeekBar.class);
    view = Utils.findRequiredView(source, R.id.bt_reset, "method 'onClick'");
    viewReset = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick reaches the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterRentViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvPriceRang = null;
    target.mDoubleSlideSeekBar = null;

    viewReset.setOnClickListener(null);
    viewReset = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
