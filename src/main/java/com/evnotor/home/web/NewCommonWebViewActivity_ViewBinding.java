/*
 * Binds each view field of NewCommonWebViewActivity to its layout id and sends clicks on the back,
 * share and close controls to onViewClicked; unbind undoes all of this. It searches the given root
 * view, which by default is the window's decor view, so the activity's layout must already be set.
 * Each required lookup throws an exception naming the field when its id is missing from the
 * layout.
 */
package com.evnotor.home.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class NewCommonWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds null and throws.
   */
  private NewCommonWebViewActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View rightButtonView;

  private View finishWebView;

  private View backButtonView;

  @UiThread
  public NewCommonWebViewActivity_ViewBinding(NewCommonWebViewActivity target) {
    // Uses the decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCommonWebViewActivity_ViewBinding(final NewCommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name when the id is absent or the view has a different type.
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    // Each view with a click method is found untyped, cast to its field type, kept for unbind, and
    // given a debouncing listener that forwards to onViewClicked, so closely repeated taps are
    // dropped.
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onViewClicked'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.requestData = Utils.findRequiredViewAsType(source, R.id.requestData, "field 'requestData'", Button.class);
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish_web, "field 'finishWeb' and method 'onViewClicked'");
    target.finishWeb = Utils.castView(view, R.id.finish_web, "field 'finishWeb'", TextView.class);
    finishWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.backgroundFrameLayout = Utils.findRequiredViewAsType(source, R.id.backgroundFrameLayout, "field 'backgroundFrameLayout'", FrameLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    // Needs only a plain View, so no cast is done.
    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCommonWebViewActivity target = this.target;
    // Nulls the target first, then every bound field, then detaches the three click listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myProgressBar = null;
    target.webview = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.imageError = null;
    target.errorText = null;
    target.requestData = null;
    target.centertext = null;
    target.finishWeb = null;
    target.errorLayout = null;
    target.backButton = null;
    target.backgroundFrameLayout = null;
    target.rlRoot = null;
    target.statusView = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    finishWebView.setOnClickListener(null);
    finishWebView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
