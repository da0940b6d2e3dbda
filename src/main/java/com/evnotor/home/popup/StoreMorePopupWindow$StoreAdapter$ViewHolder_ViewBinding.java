/*
 * Binds the tv and img views of one store-service row into its ViewHolder and releases them on
 * unbind. The constructor throws if either view is missing or of the wrong type. A second unbind
 * throws IllegalStateException because the target is already null.
 */
package com.evnotor.home.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class StoreMorePopupWindow$StoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreMorePopupWindow.StoreAdapter.ViewHolder target;

  @UiThread
  public StoreMorePopupWindow$StoreAdapter$ViewHolder_ViewBinding(StoreMorePopupWindow.StoreAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Held locally so that this.target can be cleared before the holder's fields are nulled.
    StoreMorePopupWindow.StoreAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.img = null;
  }
}
