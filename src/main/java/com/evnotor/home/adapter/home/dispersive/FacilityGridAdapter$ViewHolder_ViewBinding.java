/*
 * Connects the three views of a FacilityGridAdapter row holder to the views with matching ids in
 * the row, and nulls them again on unbind. The constructor runs on the UI thread, and unbind may
 * run only once.
 */
package com.evnotor.home.adapter.home.dispersive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class FacilityGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FacilityGridAdapter.ViewHolder target;

  @UiThread
  public FacilityGridAdapter$ViewHolder_ViewBinding(FacilityGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the requested
    // class, so a layout mismatch fails when the holder is created.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacilityGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tv = null;
    target.layoutRoot = null;
  }
}
