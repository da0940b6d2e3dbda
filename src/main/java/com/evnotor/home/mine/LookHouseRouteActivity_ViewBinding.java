/*
 * Connects a LookHouseRouteActivity's fields to the views in its layout and sends clicks on the
 * back button, the right button and the evaluate text to the activity's onViewClicked. The
 * constructor looks up each view by resource id under a root view. It assigns the view to the
 * matching field, casting it to the declared type. The three clickable views are also kept here so
 * that unbind can later detach their listeners, null every field it set and mark the binding as
 * cleared.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

/**
 * 看房路线
 */
public class LookHouseRouteActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private LookHouseRouteActivity target;

  /**
   * The three views that carry click listeners are kept only so unbind can remove those listeners
   * afterwards.
   */
  private View backView;
  private View rightView;
  private View evaluateView;

  @UiThread
  public LookHouseRouteActivity_ViewBinding(LookHouseRouteActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window; the content view must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookHouseRouteActivity_ViewBinding(final LookHouseRouteActivity target, View source) {
    this.target = target;

    View view;
    // Fetching the plain View first and casting afterwards lets the same view be stored in the
    // field and also receive the click listener; the quoted text names the field in the error
    // reported if the id is not found.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Each of the three clickable views calls the same handler with itself, and the activity
        // tells them apart by view id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onViewClicked'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.empImg = Utils.findRequiredViewAsType(source, R.id.empImg, "field 'empImg'", ImageView.class);
    target.bigText = Utils.findRequiredViewAsType(source, R.id.bigText, "field 'bigText'", TextView.class);
    target.empDes = Utils.findRequiredViewAsType(source, R.id.empDes, "field 'empDes'", TextView.class);
    target.emptySearch = Utils.findRequiredViewAsType(source, R.id.emptySearch, "field 'emptySearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_immediately_evaluate, "field 'tvImmediatelyEvaluate' and method 'onViewClicked'");
    target.tvImmediatelyEvaluate = Utils.castView(view, R.id.tv_immediately_evaluate, "field 'tvImmediatelyEvaluate'", TextView.class);
    evaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Stored as a plain View, so no cast is done.
    target.vDive = Utils.findRequiredView(source, R.id.v_dive, "field 'vDive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken before the field is nulled so the target's fields can still be cleared
    // below.
    LookHouseRouteActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.rightButton = null;
    target.toolBar = null;
    target.googleProgress = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.empImg = null;
    target.bigText = null;
    target.empDes = null;
    target.emptySearch = null;
    target.tvImmediatelyEvaluate = null;
    target.vDive = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
  }
}
