/*
 * Looks up the views of a PersonalCheckoutActivity by resource id and stores each in the
 * activity's matching field. Clicks on the rightButton, requestData and backButton views are
 * routed to the activity's single onClick(View). The constructor does every lookup eagerly, so a
 * layout that lacks a listed id, or holds a view of another type under it, fails at construction
 * rather than on first use. unbind() later clears every field the constructor assigned and
 * detaches the three listeners, and it may run only once per binding.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import online.bellenex.view.RoundImageView;

public class PersonalCheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, which is how a second unbind call is detected.
   */
  private PersonalCheckoutActivity target;

  /**
   * The three click-wired views are kept here, apart from the activity's fields, so unbind() can
   * still remove their listeners after those fields have been nulled.
   */
  private View rightButtonView;

  private View requestDataView;

  private View backButtonView;

  @UiThread
  public PersonalCheckoutActivity_ViewBinding(PersonalCheckoutActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found; the activity must already have set its content view, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCheckoutActivity_ViewBinding(final PersonalCheckoutActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws IllegalStateException naming the quoted field if the
    // id is absent or the view has the wrong class, so construction stops at the first such view.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    // Click-bound views are fetched as a plain View first, so the same reference can be cast into
    // the field and also receive the listener; the description names both the field and the
    // method, so a failure reports both.
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    // A DebouncingOnClickListener drops a click that arrives before the previous debounced click
    // has been reset on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method, so onClick has to tell rightButton,
        // requestData and backButton apart from the view passed in.
        target.onClick(v);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.myhomeUserIcon = Utils.findRequiredViewAsType(source, R.id.myhome_user_icon, "field 'myhomeUserIcon'", RoundImageView.class);
    target.myhomeUsernick = Utils.findRequiredViewAsType(source, R.id.myhome_usernick, "field 'myhomeUsernick'", TextView.class);
    target.layUsernick = Utils.findRequiredViewAsType(source, R.id.lay_usernick, "field 'layUsernick'", RelativeLayout.class);
    target.myhomePhomeNum = Utils.findRequiredViewAsType(source, R.id.myhome_phomeNum, "field 'myhomePhomeNum'", TextView.class);
    target.loginlay = Utils.findRequiredViewAsType(source, R.id.loginlay, "field 'loginlay'", RelativeLayout.class);
    target.RelativeLayout = Utils.findRequiredViewAsType(source, R.id.RelativeLayout, "field 'RelativeLayout'", RelativeLayout.class);
    target.TextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'TextView'", TextView.class);
    // Only a bare View is required here, so any widget with this id is accepted without a type
    // check.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // Despite the field name, this id must resolve to a LinearLayout, or construction throws.
    target.RelativeLayout2 = Utils.findRequiredViewAsType(source, R.id.RelativeLayout2, "field 'RelativeLayout2'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // Second click target, wired the same way as rightButton.
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    requestDataView = view;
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
    target.activityPersonalCheckout = Utils.findRequiredViewAsType(source, R.id.activity_personal_checkout, "field 'activityPersonalCheckout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.goChooseRoom = Utils.findRequiredViewAsType(source, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the remaining lines can still reach the
    // activity.
    PersonalCheckoutActivity target = this.target;
    // Calling unbind twice breaks its precondition and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null, so the activity holds no view
    // references after unbinding.
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.myhomeUserIcon = null;
    target.myhomeUsernick = null;
    target.layUsernick = null;
    target.myhomePhomeNum = null;
    target.loginlay = null;
    target.RelativeLayout = null;
    target.TextView = null;
    target.view = null;
    target.googleProgress = null;
    target.swipeTarget = null;
    target.progressbar = null;
    target.ivSuccess = null;
    target.tvLoadMore = null;
    target.swipeToLoadLayout = null;
    target.RelativeLayout2 = null;
    target.rl = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;
    target.emptyLayoutText = null;
    target.emptycentertext = null;
    target.emptyLayout = null;
    target.activityPersonalCheckout = null;
    target.backButton = null;
    target.imageError = null;
    target.errorText = null;
    target.goChooseRoom = null;

    // Each anonymous listener captures the final target parameter, so leaving it attached would
    // keep the activity reachable from these views.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    requestDataView.setOnClickListener(null);
    requestDataView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
