/*
 * Connects HostolOrderFragment's view fields to views in its inflated layout and routes clicks on
 * R.id.requestData to the fragment's onClick. unbind nulls those fields and removes the listener,
 * and it can run only once per binding.
 */
package com.evnotor.home.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class HostolOrderFragment_ViewBinding implements Unbinder {
  private HostolOrderFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View requestDataView;

  @UiThread
  public HostolOrderFragment_ViewBinding(final HostolOrderFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at once, with the quoted field name in the
    // message.
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.requestData, "method 'onClick'");
    requestDataView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HostolOrderFragment target = this.target;
    // A second unbind throws because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
