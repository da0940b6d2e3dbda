/*
 * Binds the activity's view fields to views found by id under a root view, and routes clicks on
 * the confirm, retry and back buttons to the activity's onClick. Construction must come after the
 * layout is set, because every lookup is required. unbind undoes both the field assignments and
 * the click listeners, and may be called only once.
 */
package com.evnotor.home.mine.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class MyRoomConfigureSelectListActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private MyRoomConfigureSelectListActivity target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View view2131296755;
    private View view2131297635;
    private View view2131296379;

    @UiThread
    public MyRoomConfigureSelectListActivity_ViewBinding(MyRoomConfigureSelectListActivity target) {
        // Uses the window's decor view as the search root, which covers the whole content layout
        // set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyRoomConfigureSelectListActivity_ViewBinding(final MyRoomConfigureSelectListActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with a message naming the field if the id is missing from
        // the layout or the view has a different type.
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.tittleName = Utils.findRequiredViewAsType(source, R.id.tittle_name, "field 'tittleName'", LinearLayout.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.configurationlist = Utils.findRequiredViewAsType(source, R.id.configurationlist, "field 'configurationlist'", ListView.class);
        // Found as a plain View and then cast, because the same reference is also kept for
        // removing the listener; the description names both the field and the click method.
        view = Utils.findRequiredView(source, R.id.ensureButton, "field 'ensureButton' and method 'onClick'");
        target.ensureButton = Utils.castView(view, R.id.ensureButton, "field 'ensureButton'", Button.class);
        view2131296755 = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so a fast
        // double tap on confirm starts one worker thread rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
        target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
        view2131297635 = view;
        // Routes retry taps to the same onClick, which reloads the list for the stored estateId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
        target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
        target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        view2131296379 = view;
        // Back taps go through the same onClick, which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.goChooseRoom = Utils.findRequiredViewAsType(source, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRoomConfigureSelectListActivity target = this.target;
        // A second call throws here, because the first call clears target before doing anything
        // else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so they no longer point at views from the unbound
        // layout.
        target.Midtittle = null;
        target.rightButton = null;
        target.toolBar = null;
        target.tittleName = null;
        target.line = null;
        target.configurationlist = null;
        target.ensureButton = null;
        target.imageError = null;
        target.errorText = null;
        target.requestData = null;
        target.centertext = null;
        target.errorLayout = null;
        target.emptyLayoutText = null;
        target.emptycentertext = null;
        target.emptyLayout = null;
        target.backButton = null;
        target.goChooseRoom = null;

        // Removing the listeners drops the views' references back to the activity through the
        // click callbacks.
        view2131296755.setOnClickListener(null);
        view2131296755 = null;
        view2131297635.setOnClickListener(null);
        view2131297635 = null;
        view2131296379.setOnClickListener(null);
        view2131296379 = null;
    }
}
