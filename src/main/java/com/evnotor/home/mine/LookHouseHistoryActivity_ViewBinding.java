/*
 * Binds LookHouseHistoryActivity's title, empty-state views, RecyclerView and SwipeToLoadLayout
 * from a root view. It routes back-button clicks to the activity's onViewClick(View). unbind nulls
 * those fields and removes the click listener, and a second call throws.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class LookHouseHistoryActivity_ViewBinding implements Unbinder {
  private LookHouseHistoryActivity target;

  private View backButtonView;

  @UiThread
  public LookHouseHistoryActivity_ViewBinding(LookHouseHistoryActivity target) {
    // Binds against the window's decor view, so every id is looked up across the full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookHouseHistoryActivity_ViewBinding(final LookHouseHistoryActivity target, View source) {
    this.target = target;

    View view;
    // The activity keeps the title under mTvTitle although the view id is Midtittle. The field
    // name only feeds the error text if the view is missing.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'mTvTitle'", TextView.class);
    target.empImg = Utils.findRequiredViewAsType(source, R.id.empImg, "field 'empImg'", ImageView.class);
    target.empDes = Utils.findRequiredViewAsType(source, R.id.empDes, "field 'empDes'", TextView.class);
    target.emptySearch = Utils.findRequiredViewAsType(source, R.id.emptySearch, "field 'emptySearch'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The back button has a click handler but no field, so it is held here only for unbind.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onViewClick can switch on its id.
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookHouseHistoryActivity target = this.target;
    // Rejects a second unbind, since target is nulled the first time through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.empImg = null;
    target.empDes = null;
    target.emptySearch = null;
    target.mRecyclerView = null;
    target.swipeToLoadLayout = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
