/*
 * Binds the fragment's five view fields to views in its inflated layout and clears them again on
 * unbind. The constructor looks up each id in source and casts it, failing if a view is missing or
 * of the wrong type. unbind sets the same fields to null and works once, because a second call
 * finds target already cleared and throws.
 */
package com.evnotor.home.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class CompletedOrderFragment_ViewBinding implements Unbinder {
  private CompletedOrderFragment target;

  @UiThread
  public CompletedOrderFragment_ViewBinding(CompletedOrderFragment target, View source) {
    this.target = target;

    // The quoted field name is used only to build the error message when the id or its type does
    // not match.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind is rejected by the check above.
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.emptyLayout = null;
  }
}
