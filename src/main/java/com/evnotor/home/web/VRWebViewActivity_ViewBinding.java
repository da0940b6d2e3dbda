/*
 * Connects VRWebViewActivity to its layout by looking up each bound field by id under a root view
 * and assigning it. It also forwards back-button clicks to the activity's onClick. The
 * one-argument constructor uses the window's decor view as that root, so it must run after
 * setContentView. unbind clears every field and detaches the click listener, and it can run only
 * once.
 */
package com.evnotor.home.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class VRWebViewActivity_ViewBinding implements Unbinder {
  private VRWebViewActivity target;

  private View backButtonView;

  @UiThread
  public VRWebViewActivity_ViewBinding(VRWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VRWebViewActivity_ViewBinding(final VRWebViewActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws IllegalStateException naming the field, so
    // the layout ids and the fields must stay in step.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    // Kept so that unbind can remove the listener attached below.
    backButtonView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.requestData = Utils.findRequiredViewAsType(source, R.id.requestData, "field 'requestData'", Button.class);
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VRWebViewActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected even while the activity object is still
    // referenced.
    target.webview = null;
    target.backButton = null;
    target.Midtittle = null;
    target.toolBar = null;
    target.coordinatorLayout = null;
    target.myProgressBar = null;
    target.imageError = null;
    target.errorText = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
