/*
 * Binds the views of MessageHostolActivity: the constructor looks up each required view by id in
 * the source view and assigns it to the matching activity field. It also wires three views to the
 * activity's onClick through debouncing listeners. unbind reverses all of this, clearing the
 * fields and detaching those listeners, and it may run only once per binding.
 */
package com.evnotor.home.mine.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

public class MessageHostolActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is also how a second unbind call is detected.
     */
    private MessageHostolActivity target;

    /**
     * These three views are kept only so that unbind can remove the click listeners it attached.
     */
    private View backButtonView;
    private View chooseYearView;
    private View requestDataView;

    @UiThread
    public MessageHostolActivity_ViewBinding(MessageHostolActivity target) {
        // The default source is the window's decor view, so setContentView must already have run,
        // as it does before ButterKnife.bind in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageHostolActivity_ViewBinding(final MessageHostolActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing from the source,
        // which names both the field and the click method that depend on it.
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        backButtonView = view;
        // The debouncing listener drops rapid repeat clicks, and each click reaches the activity's
        // shared onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views without click handling are looked up and type-checked in a single call; a wrong
        // view class fails with the field description.
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        target.yearTextView = Utils.findRequiredViewAsType(source, R.id.yearTextView, "field 'yearTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chooseYearLinearLayout, "field 'chooseYearLinearLayout' and method 'onClick'");
        target.chooseYearLinearLayout = Utils.castView(view, R.id.chooseYearLinearLayout, "field 'chooseYearLinearLayout'", LinearLayout.class);
        chooseYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
        target.goChooseRoom = Utils.findRequiredViewAsType(source, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
        target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
        target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
        target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
        requestDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageHostolActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binding stops referring to the activity.
        this.target = null;

        // Nulling every bound field means the activity no longer holds its views after unbind; any
        // later use of them through the fields gets null.
        target.backButton = null;
        target.Midtittle = null;
        target.yearTextView = null;
        target.chooseYearLinearLayout = null;
        target.toolBar = null;
        target.googleProgress = null;
        target.swipeTarget = null;
        target.progressbar = null;
        target.ivSuccess = null;
        target.tvLoadMore = null;
        target.swipeToLoadLayout = null;
        target.emptyLayoutText = null;
        target.goChooseRoom = null;
        target.emptycentertext = null;
        target.emptyLayout = null;
        target.imageError = null;
        target.errorText = null;
        target.requestData = null;
        target.centertext = null;
        target.errorLayout = null;

        // Each anonymous listener holds the activity as target, so detaching them keeps the views
        // from still referring to the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        chooseYearView.setOnClickListener(null);
        chooseYearView = null;
        requestDataView.setOnClickListener(null);
        requestDataView = null;
    }
}
