/*
 * Looks up each view the activity declares with @BindView under a root view, casts it to the
 * field's type and assigns it, and sends clicks on the back button to the activity's onClick. The
 * constructor does all lookups at once, and unbind clears every field and the listener again;
 * unbind can run only once per binding.
 */
package com.evnotor.home.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class LookBookWebViewActivity_ViewBinding implements Unbinder {
    private LookBookWebViewActivity target;

    private View backButtonView;

    @UiThread
    public LookBookWebViewActivity_ViewBinding(LookBookWebViewActivity target) {
        // Uses the window's decor view as the root, so setContentView must have run before
        // binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookBookWebViewActivity_ViewBinding(final LookBookWebViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.requestData = Utils.findRequiredViewAsType(source, R.id.requestData, "field 'requestData'", Button.class);
        target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
        View view;
        // The back button is looked up once for both the field and the click handler; the view is
        // kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        backButtonView = view;
        // The debouncing listener drops a second rapid click before passing one on to the
        // activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        target.closeWeb = Utils.findRequiredViewAsType(source, R.id.close_web, "field 'closeWeb'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LookBookWebViewActivity target = this.target;
        // The first call clears target, so a second call fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myProgressBar = null;
        target.webview = null;
        target.Midtittle = null;
        target.rightButton = null;
        target.toolBar = null;
        target.requestData = null;
        target.centertext = null;
        target.errorLayout = null;
        target.backButton = null;
        target.imageError = null;
        target.errorText = null;
        target.closeWeb = null;

        // Removing the listener drops the view's reference to the activity held through the
        // anonymous click handler.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
