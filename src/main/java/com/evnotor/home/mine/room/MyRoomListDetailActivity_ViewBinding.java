/*
 * Connects MyRoomListDetailActivity's view fields to the views in its layout and sends clicks on
 * four views to the activity's single onClick handler. The constructor finds each view by id,
 * checks its class and stores it on the activity. The clickable views are also kept here so that
 * unbind can remove their listeners after it clears the activity's fields. Construction must come
 * before unbind, and each instance can be unbound once.
 */
package com.evnotor.home.mine.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.view.MyListView;

public class MyRoomListDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets this to null, and that null value is how a
   * second unbind call is detected.
   */
  private MyRoomListDetailActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so their listeners can still
   * be removed for views the activity has no field for, such as backButton and rightButton.
   */
  private View addlivingButton;

  private View addconfigureButton;

  private View backButton;

  private View rightButton;

  /**
   * Binds against the window's decor view, so every id below must exist somewhere in the
   * activity's view tree; call it only after setContentView.
   */
  @UiThread
  public MyRoomListDetailActivity_ViewBinding(MyRoomListDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRoomListDetailActivity_ViewBinding(final MyRoomListDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // description string only feeds that error message.
    target.listroomName = Utils.findRequiredViewAsType(source, R.id.listroomName, "field 'listroomName'", TextView.class);
    target.roomlivetime = Utils.findRequiredViewAsType(source, R.id.roomlivetime, "field 'roomlivetime'", TextView.class);
    target.roomprice = Utils.findRequiredViewAsType(source, R.id.roomprice, "field 'roomprice'", TextView.class);
    // A view that is both a field and a click target is looked up once, then cast, so the same
    // View instance backs both the field and the listener.
    view = Utils.findRequiredView(source, R.id.addlivingButton, "field 'addlivingButton' and method 'onClick'");
    target.addlivingButton = Utils.castView(view, R.id.addlivingButton, "field 'addlivingButton'", Button.class);
    addlivingButton = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap reaches onClick once; all four listeners call the same handler, which must branch on
    // v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.roomlivinglistView = Utils.findRequiredViewAsType(source, R.id.roomlivinglistView, "field 'roomlivinglistView'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.addconfigureButton, "field 'addconfigureButton' and method 'onClick'");
    target.addconfigureButton = Utils.castView(view, R.id.addconfigureButton, "field 'addconfigureButton'", Button.class);
    addconfigureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.configuration = Utils.findRequiredViewAsType(source, R.id.configuration, "field 'configuration'", RelativeLayout.class);
    target.configurelistview = Utils.findRequiredViewAsType(source, R.id.configurelistview, "field 'configurelistview'", MyListView.class);
    target.configurationLl = Utils.findRequiredViewAsType(source, R.id.configuration_ll, "field 'configurationLl'", LinearLayout.class);
    target.rent = Utils.findRequiredViewAsType(source, R.id.rent, "field 'rent'", TextView.class);
    target.rentlistview = Utils.findRequiredViewAsType(source, R.id.rentlistview, "field 'rentlistview'", MyListView.class);
    target.rentLl = Utils.findRequiredViewAsType(source, R.id.rent_ll, "field 'rentLl'", LinearLayout.class);
    // configureLine is bound as a plain View, with no class check.
    target.configureLine = Utils.findRequiredView(source, R.id.configureLine, "field 'configureLine'");
    // backButton and rightButton have no field on the activity; only their listeners are attached,
    // and the views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightButton, "method 'onClick'");
    rightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local and the field is nulled first, so a second unbind throws
    // IllegalStateException instead of repeating the work.
    MyRoomListDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listroomName = null;
    target.roomlivetime = null;
    target.roomprice = null;
    target.addlivingButton = null;
    target.roomlivinglistView = null;
    target.addconfigureButton = null;
    target.configuration = null;
    target.configurelistview = null;
    target.configurationLl = null;
    target.rent = null;
    target.rentlistview = null;
    target.rentLl = null;
    target.configureLine = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity; this uses the copies kept in this object, because the activity's fields were
    // already cleared above.
    addlivingButton.setOnClickListener(null);
    addlivingButton = null;
    addconfigureButton.setOnClickListener(null);
    addconfigureButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
  }
}
