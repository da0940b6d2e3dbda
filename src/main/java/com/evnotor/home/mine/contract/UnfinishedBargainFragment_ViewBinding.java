/*
 * Binds the views of UnfinishedBargainFragment by id into its package-visible fields and wires the
 * retry button to its onClick, then releases all of them in unbind. The constructor needs each id
 * to exist in the inflated layout with the expected type, so a missing or mistyped view fails at
 * bind time rather than on first use. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.evnotor.home.mine.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class UnfinishedBargainFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the binding as already released.
     */
    private UnfinishedBargainFragment target;
    /**
     * Kept apart from target.requestData so unbind can still detach the listener after that field
     * is cleared.
     */
    private View requestDataView;


    @UiThread
    public UnfinishedBargainFragment_ViewBinding(UnfinishedBargainFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
        target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
        requestDataView = view;
        // The debouncing listener collapses rapid repeated taps, so a double tap on retry does not
        // start two list loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
        target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
        target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
        target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
        target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnfinishedBargainFragment target = this.target;
        // Reading and clearing target first makes a second unbind fail fast instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.requestData = null;
        target.errorLayout = null;
        target.centertext = null;
        target.emptyLayoutText = null;
        target.emptycentertext = null;
        target.emptyLayout = null;
        target.googleProgress = null;
        target.swipeTarget = null;
        target.progressbar = null;
        target.ivSuccess = null;
        target.tvLoadMore = null;
        target.swipeToLoadLayout = null;

        // Detaching the listener drops the view's reference to the fragment, through the anonymous
        // listener, once the binding is gone.
        requestDataView.setOnClickListener(null);
        requestDataView = null;
    }

}
