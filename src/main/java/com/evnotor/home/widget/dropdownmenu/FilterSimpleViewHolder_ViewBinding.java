/*
 * Connects a FilterSimpleViewHolder to its inflated layout by storing the required recycler view
 * in the holder's mRecyclerView field; unbind clears that field and the stored target, and a
 * second unbind throws.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class FilterSimpleViewHolder_ViewBinding implements Unbinder {
  private FilterSimpleViewHolder target;

  @UiThread
  public FilterSimpleViewHolder_ViewBinding(FilterSimpleViewHolder target, View source) {
    this.target = target;

    // Binding fails here if the layout lacks this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_filter_simple, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
