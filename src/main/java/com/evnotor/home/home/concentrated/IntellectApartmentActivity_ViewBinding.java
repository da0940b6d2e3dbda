/*
 * Wires IntellectApartmentActivity's annotated fields to views in its layout, and routes
 * back-button clicks to onViewClicked. unbind undoes all of it. Every lookup requires the view to
 * exist with the expected type, otherwise construction throws. The clicked view is kept in its own
 * field so its listener can be detached after the activity's fields are nulled.
 */
package com.evnotor.home.home.concentrated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class IntellectApartmentActivity_ViewBinding implements Unbinder {
    private IntellectApartmentActivity target;

    /**
     * Holds the back button separately so unbind can remove its click listener after
     * target.backButton is cleared.
     */
    private View backButtonView;

    @UiThread
    public IntellectApartmentActivity_ViewBinding(IntellectApartmentActivity target) {
        // Searches the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntellectApartmentActivity_ViewBinding(IntellectApartmentActivity target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and used both for the field and for the click handler, which
        // is why the message names both.
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        backButtonView = view;
        // Butter Knife's debouncing listener drops a second click that arrives with the first,
        // then forwards to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.emptySearch = Utils.findRequiredViewAsType(source, R.id.emptySearch, "field 'emptySearch'", RelativeLayout.class);
        target.bigText = Utils.findRequiredViewAsType(source, R.id.bigText, "field 'bigText'", TextView.class);
        target.empDes = Utils.findRequiredViewAsType(source, R.id.empDes, "field 'empDes'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IntellectApartmentActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.Midtittle = null;
        target.rightButton = null;
        target.toolBar = null;
        target.googleProgress = null;
        target.swipeTarget = null;
        target.progressbar = null;
        target.ivSuccess = null;
        target.tvLoadMore = null;
        target.swipeToLoadLayout = null;
        target.emptySearch = null;
        target.bigText = null;
        target.empDes = null;

        // Removing the listener stops the button from holding the handler that refers to the
        // activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
