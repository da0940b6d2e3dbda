/*
 * Connects ChooseRoomActivity's annotated fields to the views in its layout and sends clicks on
 * the back and ensure buttons to its onClick method. The constructor looks up each view by id and
 * assigns it to the field, failing if a view is missing or has the wrong type. The two clickable
 * views are kept in fields, so unbind can clear every field and detach the listeners it installed.
 * The activity must be bound once, and unbind may run only once.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class ChooseRoomActivity_ViewBinding implements Unbinder{
  private ChooseRoomActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View view2131296755;

  private View view2131296379;

  @UiThread
  public ChooseRoomActivity_ViewBinding(ChooseRoomActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseRoomActivity_ViewBinding(final ChooseRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ensureButton, "field 'ensureButton' and method 'onClick'");
    target.ensureButton = Utils.castView(view, R.id.ensureButton, "field 'ensureButton'", Button.class);
    view2131296755 = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    target.activityChooseRoom = Utils.findRequiredViewAsType(source, R.id.activity_choose_room, "field 'activityChooseRoom'", RelativeLayout.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goChooseRoom = Utils.findRequiredViewAsType(source, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRoomActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.textView = null;
    target.listView = null;
    target.ensureButton = null;
    target.activityChooseRoom = null;
    target.emptyLayoutText = null;
    target.emptycentertext = null;
    target.emptyLayout = null;
    target.backButton = null;
    target.goChooseRoom = null;

    // Removing the listeners drops their references to the activity.
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
