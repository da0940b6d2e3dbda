/*
 * Connects MyRoomListActivity's fields to the views of its layout and sends clicks on three of
 * them to its single onClick, then undoes all of this in unbind. The one-argument constructor
 * searches the activity window's decor view. Every lookup is required, so a missing id or a view
 * of the wrong class throws while binding. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.evnotor.home.mine.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class MyRoomListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the bindings have already been released.
   */
  private MyRoomListActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set on these views.
   */
  private View requestDataClickView;
  private View goChooseRoomClickView;
  private View backButtonClickView;

  @UiThread
  public MyRoomListActivity_ViewBinding(MyRoomListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRoomListActivity_ViewBinding(final MyRoomListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error message.
    target.signupButton = Utils.findRequiredViewAsType(source, R.id.signupButton, "field 'signupButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    // For a clickable view, the view is looked up once and then cast, so the field and the
    // listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    requestDataClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks; all three listeners forward to
    // the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goChooseRoom, "field 'goChooseRoom' and method 'onClick'");
    target.goChooseRoom = Utils.castView(view, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
    goChooseRoomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MyRoomListActivity target = this.target;
    // Guards against a second unbind, which would otherwise find the click views already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity no longer refers to these views; any later use of a bound
    // field raises NullPointerException.
    target.signupButton = null;
    target.toolBar = null;
    target.googleProgress = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.imageError = null;
    target.errorText = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.goChooseRoom = null;
    target.emptycentertext = null;
    target.emptyLayout = null;
    target.backButton = null;

    // Listeners are removed before the views are dropped, so the views stop holding the anonymous
    // listeners that reference the activity.
    requestDataClickView.setOnClickListener(null);
    requestDataClickView = null;
    goChooseRoomClickView.setOnClickListener(null);
    goChooseRoomClickView = null;
    backButtonClickView.setOnClickListener(null);
    backButtonClickView = null;
  }
}
