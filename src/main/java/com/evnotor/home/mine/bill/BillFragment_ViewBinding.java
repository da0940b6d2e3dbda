/*
 * Connects the views in BillFragment's layout to its annotated fields and removes those links
 * again. The constructor looks up each view by id, failing through Utils if a required view is
 * missing or has the wrong type. It also wires the requestData button to BillFragment.onClick
 * through a debouncing listener. unbind nulls every field and the click listener, and it can
 * succeed only once.
 */
package com.evnotor.home.mine.bill;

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

public class BillFragment_ViewBinding implements Unbinder {
  private BillFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's requestData field is already
   * null.
   */
  private View requestDataView;

  @UiThread
  public BillFragment_ViewBinding(final BillFragment target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    requestDataView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so quick taps on the retry button
    // do not each start a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillFragment target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.line1 = null;
    target.googleProgress = null;
    target.swipeTarget = null;
    target.progressbar = null;
    target.ivSuccess = null;
    target.tvLoadMore = null;
    target.swipeToLoadLayout = null;
    target.rl = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.emptycentertext = null;
    target.emptyLayout = null;

    // Removing the listener stops the button from calling onClick on a fragment whose view fields
    // are already cleared.
    requestDataView.setOnClickListener(null);
    requestDataView = null;
  }
}
