/*
 * Binds five views of one message row to fields of an ImMessageAdapter and clears them again. The
 * constructor looks each view up by resource id inside the given source view and casts it to the
 * expected type. Unbind nulls the fields and may run only once, because it drops its reference to
 * the target first.
 */
package com.evnotor.home.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.BadgeView.BGABadgeImageView;

public class ImMessageAdapter_ViewBinding implements Unbinder {
  private ImMessageAdapter target;

  @UiThread
  public ImMessageAdapter_ViewBinding(ImMessageAdapter target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type, so the row layout must contain all five ids.
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", BGABadgeImageView.class);
    target.tvImName = Utils.findRequiredViewAsType(source, R.id.tv_im_name, "field 'tvImName'", TextView.class);
    target.tvImType = Utils.findRequiredViewAsType(source, R.id.tv_im_type, "field 'tvImType'", TextView.class);
    target.tvImContent = Utils.findRequiredViewAsType(source, R.id.tv_im_content, "field 'tvImContent'", TextView.class);
    target.tvImTime = Utils.findRequiredViewAsType(source, R.id.tv_im_time, "field 'tvImTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImMessageAdapter target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessage = null;
    target.tvImName = null;
    target.tvImType = null;
    target.tvImContent = null;
    target.tvImTime = null;
  }
}
