/*
 * Binds the views of WebViewBargainActivity's layout into the activity's fields, sends clicks on
 * the right and back buttons to its onClick(View), and unbind() undoes all of it. The constructor
 * has to run after the layout is inflated. Every lookup is required and throws
 * IllegalStateException when an id is missing or the view has another type. The two clickable
 * views are kept in fields here only so that unbind() can detach their listeners.
 */
package com.evnotor.home.mine.contract;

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

public class WebViewBargainActivity_ViewBinding implements Unbinder {
  private WebViewBargainActivity target;

  private View rightButtonView;

  private View backButtonView;

  @UiThread
  public WebViewBargainActivity_ViewBinding(WebViewBargainActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewBargainActivity_ViewBinding(final WebViewBargainActivity target, View source) {
    this.target = target;

    View view;
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    // Looked up as a plain View because the same instance serves both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    // Both listeners call the same target.onClick(v), so the activity tells the right and back
    // buttons apart by the view it receives. The debouncing base class ignores further clicks
    // until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.requestData = Utils.findRequiredViewAsType(source, R.id.requestData, "field 'requestData'", Button.class);
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.backgroundFrameLayout = Utils.findRequiredViewAsType(source, R.id.backgroundFrameLayout, "field 'backgroundFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewBargainActivity target = this.target;
    // A second unbind() call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.myProgressBar = null;
    target.webview = null;
    target.imageError = null;
    target.errorText = null;
    target.requestData = null;
    target.centertext = null;
    target.errorLayout = null;
    target.backgroundFrameLayout = null;
    target.backButton = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they
    // captured through the final target parameter.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
