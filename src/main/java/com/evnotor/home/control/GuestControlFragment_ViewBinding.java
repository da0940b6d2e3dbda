/*
 * Binds the views of GuestControlFragment by id into its fields and routes clicks on the room
 * selector, booking button and authentication button to its onClick; unbind reverses every
 * assignment. The constructor fails fast through the Utils lookups when a required id is missing
 * or has the wrong view type. Each click listener is debounced, so rapid repeat taps run onClick
 * once. The three clickable views are kept in fields so unbind can detach their listeners, and
 * clearing target first makes a second unbind throw.
 */
package com.evnotor.home.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class GuestControlFragment_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; null afterwards marks the bindings as released.
     */
    private GuestControlFragment target;
    /**
     * Kept, like the two fields below, so unbind can remove the listener from the same view it was
     * set on.
     */
    private View chooseRoomView;
    private View requestDataView;
    private View requestnoneAuthenView;

    @UiThread
    public GuestControlFragment_ViewBinding(GuestControlFragment target, View view) {
        this.target = target;
        target.textCurrentRoom = Utils.findRequiredViewAsType(view, R.id.text_currentRoom, "field 'textCurrentRoom'", TextView.class);
        target.chooseRoomTypeName = Utils.findRequiredViewAsType(view, R.id.choose_roomType_name, "field 'chooseRoomTypeName'", TextView.class);
        target.imChooseDoorIcon = Utils.findRequiredViewAsType(view, R.id.im_chooseDoor_icon, "field 'imChooseDoorIcon'", ImageView.class);
        // Looked up as a plain View and cast in a separate step, because the uncast reference is
        // also stored for unbind and receives the click listener.
        View chooseRoomView = Utils.findRequiredView(view, R.id.choose_room, "field 'chooseRoom' and method 'onClick'");
        target.chooseRoom = Utils.castView(chooseRoomView, R.id.choose_room, "field 'chooseRoom'", RelativeLayout.class);
        this.chooseRoomView = chooseRoomView;
        // The debounced listener forwards to target.onClick, which dispatches on the view id.
        chooseRoomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewpagerControl = Utils.findRequiredViewAsType(view, R.id.viewpager_control, "field 'viewpagerControl'", ViewPager.class);
        target.pointGroup = Utils.findRequiredViewAsType(view, R.id.pointGroup, "field 'pointGroup'", LinearLayout.class);
        target.imageError = Utils.findRequiredViewAsType(view, R.id.image_error, "field 'imageError'", ImageView.class);
        target.errorText = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'errorText'", TextView.class);
        // Same pattern as the room selector: lookup, cast into the field, keep the reference,
        // attach a debounced listener.
        View requestDataView = Utils.findRequiredView(view, R.id.requestData, "field 'requestData' and method 'onClick'");
        target.requestData = Utils.castView(requestDataView, R.id.requestData, "field 'requestData'", Button.class);
        this.requestDataView = requestDataView;
        requestDataView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.centertext = Utils.findRequiredViewAsType(view, R.id.centertext, "field 'centertext'", TextView.class);
        target.controlNoneRoom = Utils.findRequiredViewAsType(view, R.id.control_noneRoom, "field 'controlNoneRoom'", RelativeLayout.class);
        target.imageNoneSign = Utils.findRequiredViewAsType(view, R.id.image_noneSign, "field 'imageNoneSign'", ImageView.class);
        target.noneSignText = Utils.findRequiredViewAsType(view, R.id.noneSign_text, "field 'noneSignText'", TextView.class);
        target.controlCentertext = Utils.findRequiredViewAsType(view, R.id.control_centertext, "field 'controlCentertext'", TextView.class);
        target.controlNoneSign = Utils.findRequiredViewAsType(view, R.id.control_noneSign, "field 'controlNoneSign'", RelativeLayout.class);
        target.controlView = Utils.findRequiredViewAsType(view, R.id.control_view, "field 'controlView'", RelativeLayout.class);
        target.layoutNoControl = Utils.findRequiredViewAsType(view, R.id.layout_no_control, "field 'layoutNoControl'", RelativeLayout.class);
        target.openDoorButton = Utils.findRequiredViewAsType(view, R.id.openDoorButton, "field 'openDoorButton'", ImageView.class);
        target.controlNoneAuthen = Utils.findRequiredViewAsType(view, R.id.control_noneAuthen, "field 'controlNoneAuthen'", RelativeLayout.class);
        // Same lookup, cast and listener pattern for the authentication button.
        View requestnoneAuthenView = Utils.findRequiredView(view, R.id.requestnoneAuthen, "field 'requestnoneAuthen' and method 'onClick'");
        target.requestnoneAuthen = Utils.castView(requestnoneAuthenView, R.id.requestnoneAuthen, "field 'requestnoneAuthen'", Button.class);
        this.requestnoneAuthenView = requestnoneAuthenView;
        requestnoneAuthenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.doorName = Utils.findRequiredViewAsType(view, R.id.doorName, "field 'doorName'", TextView.class);
        target.iv_change = Utils.findRequiredViewAsType(view, R.id.iv_change, "field 'iv_change'", ImageView.class);
        target.ll_root = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuestControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textCurrentRoom = null;
        target.chooseRoomTypeName = null;
        target.imChooseDoorIcon = null;
        target.chooseRoom = null;
        target.viewpagerControl = null;
        target.pointGroup = null;
        target.imageError = null;
        target.errorText = null;
        target.requestData = null;
        target.centertext = null;
        target.controlNoneRoom = null;
        target.imageNoneSign = null;
        target.noneSignText = null;
        target.controlCentertext = null;
        target.controlNoneSign = null;
        target.controlView = null;
        target.layoutNoControl = null;
        target.openDoorButton = null;
        target.controlNoneAuthen = null;
        target.requestnoneAuthen = null;
        target.doorName = null;
        target.iv_change = null;
        target.ll_root = null;

        // Listeners are removed because the anonymous listeners capture the fragment; leaving them
        // set would keep it reachable through these views.
        chooseRoomView.setOnClickListener(null);
        chooseRoomView = null;

        requestDataView.setOnClickListener(null);
        requestDataView = null;

        requestnoneAuthenView.setOnClickListener(null);
        requestnoneAuthenView = null;
    }
}
