/*
 * Connects FinishBargainFragment's annotated fields to views in an inflated layout and routes
 * clicks on the retry button to the fragment's onClick. The constructor performs every lookup at
 * once. unbind later clears those same fields and the click listener, and may run only once per
 * binding.
 */
package com.evnotor.home.mine.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class FinishBargainFragment_ViewBinding implements Unbinder {
  private FinishBargainFragment target;

  /**
   * Kept separately from the fragment field so unbind can remove the click listener after the
   * field is nulled.
   */
  private View requestDataView;

  @UiThread
  public FinishBargainFragment_ViewBinding(final FinishBargainFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is absent from the layout the call throws, and the description
    // string names the field and method in the message.
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    requestDataView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap triggers one reload rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The remaining views are only assigned, with a cast checked against the given class; a view
    // of another type fails with an exception.
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishBargainFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestData = null;
    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.centertext = null;
    target.emptyLayout = null;
    target.googleProgress = null;
    target.swipeTarget = null;
    target.progressbar = null;
    target.ivSuccess = null;
    target.tvLoadMore = null;
    target.swipeToLoadLayout = null;
    target.emptycentertext = null;

    // Detaching the listener stops the view from calling back into a fragment whose fields are now
    // null.
    requestDataView.setOnClickListener(null);
    requestDataView = null;
  }
}
