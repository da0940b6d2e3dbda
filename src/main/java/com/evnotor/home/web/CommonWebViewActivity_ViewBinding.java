/*
 * Binds the activity's view fields to views found by id under a root view, and routes clicks on
 * the back and share views to the activity's onClick through debouncing listeners. The
 * one-argument constructor uses the window's decor view as that root. unbind nulls every bound
 * field, removes both click listeners and may run only once.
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

public class CommonWebViewActivity_ViewBinding implements Unbinder {
    private CommonWebViewActivity target;

    /**
     * Held so unbind can remove the click listeners from exactly the views they were set on.
     */
    private View viewBackButton;
    private View viewShareButt;

    @UiThread
    public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view has another type; the quoted
        // description names the field in that error.
        target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        // Looked up once and then cast, because the same view backs both the field and the onClick
        // binding.
        view = Utils.findRequiredView(source, R.id.shareButt, "field 'shareButt' and method 'onClick'");
        target.shareButt = Utils.castView(view, R.id.shareButt, "field 'shareButt'", TextView.class);
        viewShareButt = view;
        // The debouncing listener ignores a further click until the main thread has run once after
        // the previous one, so a double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        target.requestData = Utils.findRequiredViewAsType(source, R.id.requestData, "field 'requestData'", Button.class);
        target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.backgroundFrameLayout = Utils.findRequiredViewAsType(source, R.id.backgroundFrameLayout, "field 'backgroundFrameLayout'", FrameLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonWebViewActivity target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myProgressBar = null;
        target.webview = null;
        target.Midtittle = null;
        target.shareButt = null;
        target.toolBar = null;
        target.imageError = null;
        target.errorText = null;
        target.requestData = null;
        target.centertext = null;
        target.errorLayout = null;
        target.backButton = null;
        target.backgroundFrameLayout = null;
        target.rlRoot = null;
        target.close = null;

        // Removing the listeners stops these views from keeping the activity reachable through
        // their listeners' target reference.
        viewShareButt.setOnClickListener(null);
        viewShareButt = null;
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;
    }
}
