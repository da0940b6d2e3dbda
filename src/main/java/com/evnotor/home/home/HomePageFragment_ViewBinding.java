/*
 * Connects a HomePageFragment to its inflated views. The constructor looks up each required view
 * in the source hierarchy by resource id, casts it to the field's type and stores it on the
 * fragment. It also attaches debounced click listeners to two of those views, and both forward to
 * the fragment's onViewClicked. unbind undoes this by nulling the fragment's fields and detaching
 * the listeners. It works once per binding: a second call finds target already null and throws.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set in the constructor and cleared by unbind, which treats
     * null as the already-unbound state.
     */
    private HomePageFragment target;

    /**
     * Views that received click listeners are kept here so unbind can still detach them after it
     * has nulled the fragment's fields.
     */
    private View flActionMoreView;
    private View searchButtonView;

    @UiThread
    public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
        this.target = target;

        // Butter Knife's required lookup throws at bind time if the id is missing or the view has
        // another class, and the quoted text names the field in that failure message.
        target.homePageRecycle = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'homePageRecycle'", RecyclerView.class);
        target.locationNameTextView = Utils.findRequiredViewAsType(source, R.id.locationNameTextView, "field 'locationNameTextView'", TextView.class);
        target.locationImageView = Utils.findRequiredViewAsType(source, R.id.locationImageView, "field 'locationImageView'", ImageView.class);
        View view;
        // The view is fetched untyped first so that the same instance can be cast into the field,
        // remembered for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.fl_action_more, "field 'flActionMore' and method 'onViewClicked'");
        target.flActionMore = Utils.castView(view, R.id.fl_action_more, "field 'flActionMore'", RelativeLayout.class);
        flActionMoreView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls onViewClicked once; both clickable views pass
        // themselves to the same handler.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        target.searchImg = Utils.findRequiredViewAsType(source, R.id.searchImg, "field 'searchImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onViewClicked'");
        target.searchButton = Utils.castView(view, R.id.searchButton, "field 'searchButton'", RelativeLayout.class);
        searchButtonView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onViewClicked(v);
            }
        });
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", LinearLayout.class);
        target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.tvSearchName = Utils.findRequiredViewAsType(source, R.id.tv_search_name, "field 'tvSearchName'", TextView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
        // No type is given for this lookup, so the field receives a plain View.
        target.vStatueBar = Utils.findRequiredView(source, R.id.v_statue_bar, "field 'vStatueBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageFragment target = this.target;
        // Clearing the target first makes any second unbind fail here instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homePageRecycle = null;
        target.locationNameTextView = null;
        target.locationImageView = null;
        target.flActionMore = null;
        target.searchImg = null;
        target.searchButton = null;
        target.toolBar = null;
        target.googleProgress = null;
        target.swipeToLoadLayout = null;
        target.tvSearchName = null;
        target.llRoot = null;
        target.vStatueBar = null;

        // Removing the listeners stops the two views from holding references back to this binding
        // and the fragment.
        flActionMoreView.setOnClickListener(null);
        flActionMoreView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
    }
}
