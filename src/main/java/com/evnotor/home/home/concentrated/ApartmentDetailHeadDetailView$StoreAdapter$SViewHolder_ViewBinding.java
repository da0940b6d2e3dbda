/*
 * Binds the image, label and root layout of a store-service row holder to views inside an inflated
 * row, and releases them again. The constructor fills the holder's three fields from the source
 * view. unbind clears those fields and drops the holder.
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

public class ApartmentDetailHeadDetailView$StoreAdapter$SViewHolder_ViewBinding implements Unbinder {
  private ApartmentDetailHeadDetailView.StoreAdapter.SViewHolder target;

  @UiThread
  public ApartmentDetailHeadDetailView$StoreAdapter$SViewHolder_ViewBinding(ApartmentDetailHeadDetailView.StoreAdapter.SViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row lacks the ID or the view has
    // another type.
    target.img_second = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'img_second'", ImageView.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
    target.layout_root_second = Utils.findRequiredViewAsType(source, R.id.layout_root_second, "field 'layout_root_second'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApartmentDetailHeadDetailView.StoreAdapter.SViewHolder target = this.target;
    // A second unbind finds the holder already dropped and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_second = null;
    target.tv_second = null;
    target.layout_root_second = null;

    this.target = null;
  }
}
