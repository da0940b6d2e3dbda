/*
 * Binds the fragment's lock list and its no-lock text from an inflated layout, and clears them
 * again. The constructor looks up both as required views of the given types. unbind nulls them and
 * drops the target, so calling it a second time throws IllegalStateException.
 */
package com.evnotor.home.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class DoorLockAndDoorGuardFragment_ViewBinding implements Unbinder {
  private DoorLockAndDoorGuardFragment target;

  @UiThread
  public DoorLockAndDoorGuardFragment_ViewBinding(DoorLockAndDoorGuardFragment target,
      View source) {
    this.target = target;

    target.rlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'rlLock'", RecyclerView.class);
    target.tvNoLock = Utils.findRequiredViewAsType(source, R.id.tv_no_lock, "field 'tvNoLock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorLockAndDoorGuardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLock = null;
    target.tvNoLock = null;
  }
}
