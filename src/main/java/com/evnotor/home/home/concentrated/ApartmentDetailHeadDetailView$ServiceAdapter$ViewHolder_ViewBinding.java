/*
 * Binds the image, label and root layout of a facility-grid row holder to views inside an inflated
 * row, and releases them again. The constructor fills the holder's three fields from the source
 * view. unbind clears those fields and drops the holder, so it may run only once.
 */
package com.evnotor.home.home.concentrated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class ApartmentDetailHeadDetailView$ServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApartmentDetailHeadDetailView.ServiceAdapter.ViewHolder target;

  @UiThread
  public ApartmentDetailHeadDetailView$ServiceAdapter$ViewHolder_ViewBinding(ApartmentDetailHeadDetailView.ServiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row has no view with that ID, or if
    // the view has another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApartmentDetailHeadDetailView.ServiceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.tv = null;
    target.layoutRoot = null;

    this.target = null;
  }
}
