/*
 * Binds the views and click handlers of a PersonalChangeRoomActivity to its layout, then releases
 * them again. The constructor looks up each required view by id under the source view and stores
 * it in the activity's matching field. Three of these views (rightButton, requestData, backButton)
 * also get a debouncing click listener that forwards to target.onClick, and the binding keeps
 * those three views so unbind can detach the listeners later. unbind may run only once: it nulls
 * every bound field and listener, and a second call throws IllegalStateException.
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

public class PersonalChangeRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set by the constructor and nulled by unbind, so null means
   * the bindings were already released.
   */
  private PersonalChangeRoomActivity target;

  /**
   * Kept only so unbind can remove this view's click listener after the activity's own field has
   * been nulled.
   */
  private View backButtonView;

  private View rightButtonView;

  private View requestDataView;

  @UiThread
  public PersonalChangeRoomActivity_ViewBinding(PersonalChangeRoomActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's content
    // are found; setContentView must already have run or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalChangeRoomActivity_ViewBinding(final PersonalChangeRoomActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description is what ButterKnife puts in its exception when the id is absent or
    // the view has the wrong type, so a layout change surfaces as a named-field error.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    // Looked up as a plain View first so the same instance can be cast into the field, attached to
    // a listener and saved for unbind.
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    // The debouncing listener drops extra clicks that arrive before the previous click has been
    // handled, and every click goes to the single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // Bound without a type check, so any view type with this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The cast checks the real class, so the layout element with this id must be a LinearLayout or
    // binding fails.
    target.RelativeLayout2 = Utils.findRequiredViewAsType(source, R.id.RelativeLayout2, "field 'RelativeLayout2'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // Same lookup, cast, save and listener sequence as rightButton, here for a Button.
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
    target.activityPersonalChangeRoom = Utils.findRequiredViewAsType(source, R.id.activity_personal_change_room, "field 'activityPersonalChangeRoom'", RelativeLayout.class);
    // Same sequence again for the ImageView back button, whose click also reaches onClick.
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
    // Reads the target into a local and nulls the field before clearing, so a repeated call sees
    // null and throws instead of clearing twice.
    PersonalChangeRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbinding.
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
    target.activityPersonalChangeRoom = null;
    target.backButton = null;
    target.imageError = null;
    target.errorText = null;
    target.goChooseRoom = null;

    // The saved view references are needed here because the target fields were just nulled;
    // removing the listeners drops the anonymous classes that capture the target.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    requestDataView.setOnClickListener(null);
    requestDataView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
