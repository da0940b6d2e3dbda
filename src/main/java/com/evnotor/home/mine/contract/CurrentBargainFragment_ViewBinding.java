/*
 * Connects a CurrentBargainFragment to an inflated view. The constructor finds each required view
 * in source by id, casts it to the field's type and assigns it to the fragment. It also gives
 * requestData a debounced click listener that calls the fragment's no-argument onClick. unbind
 * nulls those fields and removes the listener, and it throws if called a second time.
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

public class CurrentBargainFragment_ViewBinding implements Unbinder {
  private CurrentBargainFragment target;

  /**
   * Kept so unbind can still remove the listener after target.requestData has been nulled.
   */
  private View requestDataView;

  @UiThread
  public CurrentBargainFragment_ViewBinding(final CurrentBargainFragment target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes these lookups throw IllegalStateException
    // naming the field, so the layout must contain every id used here.
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    requestDataView = view;
    // The clicked View is not passed on because the fragment's onClick takes no arguments. The
    // debouncing listener drops repeat taps that come before its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrentBargainFragment target = this.target;
    // A null target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestData = null;
    target.errorLayout = null;
    target.centertext = null;
    target.emptyLayoutText = null;
    target.emptycentertext = null;
    target.emptyLayout = null;
    target.googleProgress = null;
    target.swipeTarget = null;
    target.progressbar = null;
    target.ivSuccess = null;
    target.tvLoadMore = null;
    target.swipeToLoadLayout = null;

    // Removing the listener drops the button's hold on the anonymous class, which references the
    // fragment.
    requestDataView.setOnClickListener(null);
    requestDataView = null;
  }
}
