/*
 * Connects a FilterLeftAdapter.ViewHolder to its row view: the constructor finds the root layout
 * and the title text by id and stores them in the holder's fields, and unbind sets those fields
 * back to null. A second unbind throws, because the first one clears target.
 */
package com.evnotor.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class FilterLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterLeftAdapter.ViewHolder target;

  @UiThread
  public FilterLeftAdapter$ViewHolder_ViewBinding(FilterLeftAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view is not of the given class.
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterLeftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRootView = null;
    target.tvTitle = null;
  }
}
