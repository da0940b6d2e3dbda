/*
 * Fills the holder's three tag layout fields from the inflated view and routes reset and confirm
 * clicks to its onClick through debouncing listeners. unbind undoes both, and may run only once.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

public class FilterMoreViewHolder_ViewBinding implements Unbinder {
  private FilterMoreViewHolder target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View resetButton;

  private View confirmButton;

  @UiThread
  public FilterMoreViewHolder_ViewBinding(final FilterMoreViewHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a missing view or wrong type fails here rather than later.
    target.mFeatureTagLayout = Utils.findRequiredViewAsType(source,R.id.tag_feature_layout, "field 'mFeatureTagLayout'", TagFlowLayout.class);
    target.mApartmentTagLayout = Utils.findRequiredViewAsType(source,R.id.tag_apartment_layout, "field 'mApartmentTagLayout'", TagFlowLayout.class);
    target.mTypeTagLayout = Utils.findRequiredViewAsType(source,R.id.tag_type_layout, "field 'mTypeTagLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source,R.id.bt_reset, "method 'onClick'");
    resetButton = view;
    // ButterKnife's debouncing listener drops a click arriving right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source,R.id.bt_confirm, "method 'onClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterMoreViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat call is detected by the check above.
    this.target = null;

    target.mFeatureTagLayout = null;
    target.mApartmentTagLayout = null;
    target.mTypeTagLayout = null;

    resetButton.setOnClickListener(null);
    resetButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
