/*
 * Connects the popup's close button to onClick through a debouncing listener that swallows rapid
 * repeat clicks, and detaches it on unbind. The constructor throws if the source has no img_close
 * view. unbind may be called once, and a repeat call throws IllegalStateException.
 */
package com.evnotor.home.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class ServiceMorePopupWindow_ViewBinding implements Unbinder {
  private ServiceMorePopupWindow target;

  private View imgCloseView;

  @UiThread
  public ServiceMorePopupWindow_ViewBinding(final ServiceMorePopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener releases the view's reference to the popup.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
