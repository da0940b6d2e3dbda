/*
 * Wires AddressSearchActivity to its layout. The constructor looks up each view by id in the
 * source view, which defaults to the window's decor view, and stores it in the activity's field.
 * For the cancel, current-location and clear-history views it also attaches a debounced listener
 * that forwards to the activity's onClick. Those three views are also kept here so unbind can
 * detach their listeners. unbind nulls every bound field and listener, and it may be called only
 * once.
 */
package com.evnotor.home.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

import online.bellenex.EditText.ClearEditText;

public class AddressSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already released.
   */
  private AddressSearchActivity target;

  /**
   * Held only so unbind can remove the listener set on this view.
   */
  private View viewTextCancel;

  private View viewTextCurrentLocation;

  private View viewImgClearHistory;

  @UiThread
  public AddressSearchActivity_ViewBinding(AddressSearchActivity target) {
    // Searches the whole window content for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressSearchActivity_ViewBinding(final AddressSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the named field when the id is absent from the source view,
    // so the layout and the fields must agree.
    target.editInputAddress = Utils.findRequiredViewAsType(source, R.id.edit_input_address, "field 'editInputAddress'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.text_cancel, "field 'textCancel' and method 'onClick'");
    target.textCancel = Utils.castView(view, R.id.text_cancel, "field 'textCancel'", TextView.class);
    viewTextCancel = view;
    // The debouncing listener keeps quick repeated taps from reaching onClick twice. All three
    // listeners call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linSearchHistory = Utils.findRequiredViewAsType(source, R.id.lin_search_history, "field 'linSearchHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_current_location, "field 'textCurrentLocation' and method 'onClick'");
    target.textCurrentLocation = Utils.castView(view, R.id.text_current_location, "field 'textCurrentLocation'", TextView.class);
    viewTextCurrentLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relaHistory = Utils.findRequiredViewAsType(source, R.id.rela_history, "field 'relaHistory'", RelativeLayout.class);
    target.relaNoDataView = Utils.findRequiredViewAsType(source, R.id.rela_no_data, "field 'relaNoDataView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_clear_history, "field 'imgClearHistory' and method 'onClick'");
    target.imgClearHistory = Utils.castView(view, R.id.img_clear_history, "field 'imgClearHistory'", ImageView.class);
    viewImgClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity stops referring to its views once they are nulled.
    target.editInputAddress = null;
    target.textCancel = null;
    target.linSearchHistory = null;
    target.textCurrentLocation = null;
    target.relaHistory = null;
    target.relaNoDataView = null;
    target.imgClearHistory = null;
    target.tagFlowLayout = null;
    target.recyclerView = null;

    // Removing each listener drops its reference to the activity before the view reference is
    // cleared.
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
    viewTextCurrentLocation.setOnClickListener(null);
    viewTextCurrentLocation = null;
    viewImgClearHistory.setOnClickListener(null);
    viewImgClearHistory = null;
  }
}
