/*
 * Binds PersonalRoomActivity's view fields to views found by id and routes the retry and back
 * buttons to its onClick. Utils.findRequiredViewAsType throws when a view is missing or has the
 * wrong type, so the layout must contain every id listed. unbind reverses all of this exactly
 * once, and holds the two clickable views so their listeners can be removed.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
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

/**
 * 房间信息
 */


public class PersonalRoomActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private PersonalRoomActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View view2131297635;
    private View view2131296379;

    @UiThread
    public PersonalRoomActivity_ViewBinding(PersonalRoomActivity target) {
        // Searches the whole window by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalRoomActivity_ViewBinding(final PersonalRoomActivity target, View source) {
        this.target = target;

        target.signupButton = Utils.findRequiredViewAsType(source, R.id.signupButton, "field 'signupButton'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.TextView = Utils.findRequiredViewAsType(source, R.id.TextView, "field 'TextView'", TextView.class);
        target.googleProgress = Utils.findRequiredViewAsType(source, R.id.googleProgress, "field 'googleProgress'", GoogleCircleProgressView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ExpandableListView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'tvLoadMore'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        // Found as a plain View first because the same view is both stored as a field and given a
        // listener.
        View view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
        target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
        view2131297635 = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap on retry
        // starts one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {

                target.onClick(v);
            }
        });
        target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
        target.activityMyRoomInformation = Utils.findRequiredViewAsType(source
                , R.id.activity_my_room_information, "field 'activityMyRoomInformation'", RelativeLayout.class);
        // Same two-step lookup as for requestData, with the view cast to ImageView.
        View view2 = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view2, R.id.backButton, "field 'backButton'", ImageView.class);
        view2131296379 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalRoomActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a later unbind call fails the check above.
        this.target = null;

        // Nulls every bound field, so the activity holds no view references after unbind.
        target.signupButton = null;
        target.toolBar = null;
        target.TextView = null;
        target.googleProgress = null;
        target.swipeTarget = null;
        target.progressbar = null;
        target.ivSuccess = null;
        target.tvLoadMore = null;
        target.swipeToLoadLayout = null;
        target.rl = null;
        target.requestData = null;
        target.centertext = null;
        target.errorLayout = null;
        target.activityMyRoomInformation = null;
        target.backButton = null;
        target.imageError = null;
        target.errorText = null;

        // Removing the listeners drops the views' references back to target before the stored
        // views are released.
        view2131297635.setOnClickListener(null);
        view2131297635 = null;
        view2131296379.setOnClickListener(null);
        view2131296379 = null;
    }
}
