/*
 * ButterKnife binding for AppStart: the constructor finds the ad image, progress ring and skip
 * button in the given root view, assigns them to the activity's fields, and routes clicks on the
 * skip button and splash root to onViewClicked. unbind reverses all of it.
 */
package com.evnotor.home.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.commonView.RoundCircleView.utils.CircleProgress;

public class AppStart_ViewBinding implements Unbinder {
    private AppStart target;

    private View skipButtonView;
    private View splashRootView;
    @UiThread
    public AppStart_ViewBinding(AppStart target) {
        // Binds against the window's decor view, so the layout must already be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppStart_ViewBinding(final AppStart target, View source) {
        this.target = target;
        View view;

        target.adImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'adImg'", ImageView.class);
        target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircleProgress.class);

        view = Utils.findRequiredView(source, R.id.skipButton, "field 'skipButton' and method 'onViewClicked'");
        target.skipButton = Utils.castView(view, R.id.skipButton, "field 'skipButton'", RelativeLayout.class);
        skipButtonView = view;
        // The debouncing listener ignores further clicks until the next main-thread message
        // re-enables it, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_splash_root, "method 'onViewClicked'");
        splashRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppStart target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.adImg = null;
        target.circleProgress = null;
        target.skipButton = null;

        // Listeners are removed and view references dropped so the binding no longer reaches the
        // activity's views.
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
        splashRootView.setOnClickListener(null);
        splashRootView = null;
    }
}
