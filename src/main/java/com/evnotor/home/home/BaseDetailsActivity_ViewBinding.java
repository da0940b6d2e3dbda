/*
 * Binds the views and click handlers that BaseDetailsActivity declares by annotation: the
 * constructor looks up each id under a root view, assigns the target's fields and wires the back,
 * activity icon and online consult views to onViewClick. unbind reverses this, nulling every field
 * and detaching the three listeners.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.SmoothListView.SmoothListView;

public class BaseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private BaseDetailsActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the target's fields
   * are nulled.
   */
  private View backButtonView;

  private View iconActivityView;

  private View onlineConsultView;

  @UiThread
  public BaseDetailsActivity_ViewBinding(BaseDetailsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDetailsActivity_ViewBinding(final BaseDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.titleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.title_relativeLayout, "field 'titleRelativeLayout'", RelativeLayout.class);
    target.smoothListView = Utils.findRequiredViewAsType(source, R.id.smoothListView, "field 'smoothListView'", SmoothListView.class);
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", TextView.class);
    // Bound as a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.requestData = Utils.findRequiredViewAsType(source, R.id.requestData, "field 'requestData'", Button.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_apartment_detail_icon_activity, "field 'ivIconActivity' and method 'onViewClick'");
    target.ivIconActivity = Utils.castView(view, R.id.iv_apartment_detail_icon_activity, "field 'ivIconActivity'", ImageView.class);
    iconActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_online_consult, "field 'tvOnlineConsult' and method 'onViewClick'");
    target.tvOnlineConsult = Utils.castView(view, R.id.tv_online_consult, "field 'tvOnlineConsult'", TextView.class);
    onlineConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvPhoneConsult = Utils.findRequiredViewAsType(source, R.id.tv_phone_consult, "field 'tvPhoneConsult'", TextView.class);
    target.llBottmLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_detail_bottom, "field 'llBottmLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetailsActivity target = this.target;
    // A second call throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleRelativeLayout = null;
    target.smoothListView = null;
    target.tittle = null;
    target.line = null;
    target.requestData = null;
    target.errorLayout = null;
    target.rightButton = null;
    target.shareButton = null;
    target.ivIconActivity = null;
    target.llSign = null;
    target.llOrder = null;
    target.tvOnlineConsult = null;
    target.tvPhoneConsult = null;
    target.llBottmLayout = null;

    // Listeners are removed because each anonymous listener holds a reference to the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    iconActivityView.setOnClickListener(null);
    iconActivityView = null;
    onlineConsultView.setOnClickListener(null);
    onlineConsultView = null;
  }
}
