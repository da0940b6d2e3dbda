/*
 * Fills the img, tv and layoutRoot fields of a PrivateFacilityGridAdapter row holder from the
 * views with those ids inside the inflated row, and nulls them when unbound. Binding happens on
 * the UI thread.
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

public class PrivateFacilityGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrivateFacilityGridAdapter.ViewHolder target;

  @UiThread
  public PrivateFacilityGridAdapter$ViewHolder_ViewBinding(PrivateFacilityGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is not found under source or the found view has
    // another class.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateFacilityGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are cleared, so a second unbind fails on the null check
    // above.
    this.target = null;

    target.img = null;
    target.tv = null;
    target.layoutRoot = null;
  }
}
