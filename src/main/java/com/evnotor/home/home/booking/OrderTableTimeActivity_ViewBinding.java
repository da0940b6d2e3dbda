/*
 * Attaches the time-selection activity's views to its fields and routes its back and confirm
 * buttons to onViewClicked through debouncing click listeners. The one-argument constructor
 * searches the window's decor view; the other searches a supplied root. unbind clears every bound
 * field, removes both listeners, and throws if the binding was already cleared.
 */
package com.evnotor.home.home.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class OrderTableTimeActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a repeated unbind is detected.
     */
    private OrderTableTimeActivity target;

    /**
     * Both view fields exist only so unbind can detach their click listeners.
     */
    private View viewBackButton;

    private View viewRightButton;

    @UiThread
    public OrderTableTimeActivity_ViewBinding(OrderTableTimeActivity target) {
        // The content view must be set first, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderTableTimeActivity_ViewBinding(final OrderTableTimeActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws IllegalStateException, with this description naming the field and
        // method in the message.
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        // The confirm button shares onViewClicked with back, so the activity distinguishes them by
        // id.
        view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onViewClicked'");
        target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
        viewRightButton = view;
        // Debouncing drops rapid repeat taps, so confirm posts its event once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
        // The field name differs from the layout id swipe_target; lookup uses the id, and the
        // description names the field.
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderTableTimeActivity target = this.target;
        // A second unbind fails here instead of touching views that were already cleared.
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

        // The listeners are removed so the views stop calling into the unbound activity.
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;
        viewRightButton.setOnClickListener(null);
        viewRightButton = null;
    }
}
