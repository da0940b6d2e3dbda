/*
 * Connects a MyHomeHostolDetailBillActivity to its views. The constructor looks up each required
 * view by resource id, casts it to its field's type and writes it into the activity's fields. It
 * also gives requestData and backButton debounced click listeners, and both forward to the
 * activity's onClick(View). unbind reverses this once: it nulls each field and detaches both
 * listeners, using the two kept View fields to reach those listeners after the activity's fields
 * are cleared.
 */
package com.evnotor.home.mine.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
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

public class MyHomeHostolDetailBillActivity_ViewBinding implements Unbinder {
  private MyHomeHostolDetailBillActivity target;

  private View requestDataView;

  private View backButtonView;

  @UiThread
  public MyHomeHostolDetailBillActivity_ViewBinding(MyHomeHostolDetailBillActivity target) {
    // The views are searched in the window's decor view, so the activity's content view must
    // already be set or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeHostolDetailBillActivity_ViewBinding(final MyHomeHostolDetailBillActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException with the quoted description if the id is absent or
    // the view is not of the given class. Dropping or retyping one of these ids in the layout
    // therefore fails here, at bind time.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The view is fetched untyped first so the same View object is both cast into the field and
    // saved for later listener removal.
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    requestDataView = view;
    // The debouncing listener drops further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap reaches onClick only once. Passing the View lets onClick tell
    // requestData from backButton by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.goChooseRoom = Utils.findRequiredViewAsType(source, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomeHostolDetailBillActivity target = this.target;
    // A second unbind throws rather than silently returning, since the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.googleProgress = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.emptycentertext = null;
    target.emptyLayout = null;
    target.backButton = null;
    target.progressbar = null;
    target.ivSuccess = null;
    target.tvLoadMore = null;
    target.imageError = null;
    target.errorText = null;
    target.goChooseRoom = null;

    // Listeners are removed through the saved views because the activity's fields are already
    // null. This stops the views from holding the anonymous listeners, which reference the
    // activity.
    requestDataView.setOnClickListener(null);
    requestDataView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
