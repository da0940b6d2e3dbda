/*
 * Connects the booking room activity to its layout: each annotated view is looked up by id, cast
 * to the field's type and stored on the activity, and four clickable views are wired to the
 * activity's single onViewClicked handler. The first constructor searches the activity's window
 * decor view, and the second accepts any root view to search. Each clickable view is also kept in
 * a field here, so that unbind can later detach its listener. After unbind the binding is spent,
 * and a second call throws.
 */
package com.evnotor.home.home.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

import online.bellenex.EditText.RangDivisionEditText;

public class OrderTableRoomActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private OrderTableRoomActivity target;

    /**
     * Kept only so unbind can remove the click listener set on the back button; the other three
     * view fields play the same role for their views.
     */
    private View viewBackButton;

    private View viewNameClear;

    private View viewTableorderButton;

    private View viewPhoneNumberClear;

    @UiThread
    public OrderTableRoomActivity_ViewBinding(OrderTableRoomActivity target) {
        // Searches from the window's decor view, so the activity must have set its content view
        // before this constructor runs, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderTableRoomActivity_ViewBinding(final OrderTableRoomActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent under source, and
        // the description string names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws if the layout holds another
        // type.
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        viewBackButton = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so a double tap on back reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are found and cast in one call; a missing id or wrong type
        // aborts the constructor, leaving fields assigned so far in place.
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", TextView.class);
        target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
        target.isRentFlag = Utils.findRequiredViewAsType(source, R.id.isRentFlag, "field 'isRentFlag'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", EditText.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", LinearLayout.class);
        // The phone field is typed as RangDivisionEditText, so the layout must declare that class
        // or a subclass at this id.
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'phoneText'", RangDivisionEditText.class);
        target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
        target.idTypeText = Utils.findRequiredViewAsType(source, R.id.idTypeText, "field 'idTypeText'", TextView.class);
        // The order button shares onViewClicked with the other clickable views, so the activity
        // must tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.tableorderButton, "field 'tableorderButton' and method 'onViewClicked'");
        target.tableorderButton = Utils.castView(view, R.id.tableorderButton, "field 'tableorderButton'", LinearLayout.class);
        viewTableorderButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.remarkTenant = Utils.findRequiredViewAsType(source, R.id.remarkTenant, "field 'remarkTenant'", EditText.class);
        target.bookButton = Utils.findRequiredViewAsType(source, R.id.bookButton, "field 'bookButton'", Button.class);
        target.popRootView = Utils.findRequiredViewAsType(source, R.id.popRootView, "field 'popRootView'", RelativeLayout.class);
        // The name-clear icon is bound both as a field and as a click source.
        view = Utils.findRequiredView(source, R.id.name_clear, "field 'name_clear' and method 'onViewClicked'");
        target.name_clear = Utils.castView(view, R.id.name_clear, "field 'name_clear'", ImageView.class);
        viewNameClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The phone-clear icon follows the same pattern as the name-clear icon.
        view = Utils.findRequiredView(source, R.id.iv_phone_number_clear, "field 'iv_phone_number_clear' and method 'onViewClicked'");
        target.iv_phone_number_clear = Utils.castView(view, R.id.iv_phone_number_clear, "field 'iv_phone_number_clear'", ImageView.class);
        viewPhoneNumberClear = view;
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
        // Copying to a local lets the field be nulled first while the views are still reachable
        // for cleanup.
        OrderTableRoomActivity target = this.target;
        // A second unbind, or unbind on an already cleared binding, fails here rather than
        // clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views.
        target.backButton = null;
        target.Midtittle = null;
        target.rightButton = null;
        target.toolBar = null;
        target.img = null;
        target.name = null;
        target.model = null;
        target.area = null;
        target.isRentFlag = null;
        target.price = null;
        target.nameText = null;
        target.nameLayout = null;
        target.phoneText = null;
        target.phoneLayout = null;
        target.idTypeText = null;
        target.tableorderButton = null;
        target.remarkTenant = null;
        target.bookButton = null;
        target.popRootView = null;
        target.name_clear = null;
        target.iv_phone_number_clear = null;

        // Removing listeners stops the views from calling back into the activity; these fields are
        // non-null only if the constructor completed.
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;
        viewTableorderButton.setOnClickListener(null);
        viewTableorderButton = null;
        viewNameClear.setOnClickListener(null);
        viewNameClear = null;
        viewPhoneNumberClear.setOnClickListener(null);
        viewPhoneNumberClear = null;
    }
}
