/*
 * Binds the reservation screen's views into fields of a ReserveOnlineActivity and wires nine
 * clickable views to its single onClick method, using ButterKnife's runtime helpers. The
 * constructor looks up every view under one root view, fails fast if any id is absent or has the
 * wrong type, and keeps the nine clickable views in its own fields. unbind reverses this once: it
 * drops the target, clears the activity's view fields and detaches the click listeners, so a
 * second call throws.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

/**
 * 预定页ReserveOnlineActivity_ViewBinding
 */
public class ReserveOnlineActivity_ViewBinding implements Unbinder {
    /**
     * Activity being populated; it is non-null from construction until unbind, and a null value is
     * what marks the binding as already cleared.
     */
    private ReserveOnlineActivity target;

    /**
     * Clickable views kept only so unbind can remove the listeners attached to them; each is
     * assigned once in the constructor and set to null in unbind.
     */
    private View backButtonView;
    private View cardTypeView;
    private View roomTypeView;
    private View ensureButtonView;
    private View roomChooseView;
    private View rentTypeView;
    private View rentPeriodView;
    private View startDateView;
    private View requestDataView;

    /**
     * Binds against the whole activity window by using its decor view as the search root, so the
     * content layout must already be in place, otherwise the first required lookup throws; meant
     * to run on the main thread.
     */
    @UiThread
    public ReserveOnlineActivity_ViewBinding(ReserveOnlineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Main binding path: source is the root searched for each id, so an inflated layout can stand
     * in for the window. Lookups run in the order written, and the first missing or mistyped view
     * aborts construction with an exception naming the field, while fields already assigned on the
     * target keep their values.
     */
    @UiThread
    public ReserveOnlineActivity_ViewBinding(final ReserveOnlineActivity target, View source) {
        this.target = target;

        // Scratch reference reused for each view that needs both a field and a listener, because
        // the listener goes on the untyped View while the field gets the cast result.
        View view;
        // findRequiredViewAsType finds the id under source and casts to the given class in one
        // step, so a view whose class is not assignable to that type fails here rather than later
        // inside the activity.
        target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.hotelTextView = Utils.findRequiredViewAsType(source, R.id.hotelTextView, "field 'hotelTextView'", TextView.class);
        target.roomInfoTextView = Utils.findRequiredViewAsType(source, R.id.roomInfoTextView, "field 'roomInfoTextView'", TextView.class);
        target.addressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'addressTextView'", TextView.class);
        target.rentMoneyTextView = Utils.findRequiredViewAsType(source, R.id.rentMoneyTextView, "field 'rentMoneyTextView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.roomTypeTextView = Utils.findRequiredViewAsType(source, R.id.roomTypeTextView, "field 'roomTypeTextView'", TextView.class);
        // Clickable views take two steps: findRequiredView fetches the view with a description
        // naming both the field and onClick for error messages, then castView checks the type for
        // the field, while the untyped view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.roomTypeRelativeLayout, "field 'roomTypeRelativeLayout' and method 'onClick'");
        target.roomTypeRelativeLayout = Utils.castView(view, R.id.roomTypeRelativeLayout, "field 'roomTypeRelativeLayout'", RelativeLayout.class);
        roomTypeView = view;
        // Every clickable view forwards to the same target.onClick, so the activity must tell them
        // apart by the clicked view, for example by its id. The debouncing listener ignores clicks
        // on any debouncing listener until a task it posts to the view runs, so a rapid double tap
        // yields one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener holds the activity through the captured final target
                // until unbind removes the listener.
                target.onClick(v);

            }
        });
        target.imageViewRentType = Utils.findRequiredViewAsType(source, R.id.imageView_rentType, "field 'imageViewRentType'", ImageView.class);
        target.rentTypeTextView = Utils.findRequiredViewAsType(source, R.id.rentTypeTextView, "field 'rentTypeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rentTypeRelativeLayout, "field 'rentTypeRelativeLayout' and method 'onClick'");
        target.rentTypeRelativeLayout = Utils.castView(view, R.id.rentTypeRelativeLayout, "field 'rentTypeRelativeLayout'", RelativeLayout.class);
        rentTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.imageViewYear = Utils.findRequiredViewAsType(source, R.id.imageView_year, "field 'imageViewYear'", ImageView.class);
        target.rentPeriodTextView = Utils.findRequiredViewAsType(source, R.id.rentPeriodTextView, "field 'rentPeriodTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rentPeriodRelativeLayout, "field 'rentPeriodRelativeLayout' and method 'onClick'");
        target.rentPeriodRelativeLayout = Utils.castView(view, R.id.rentPeriodRelativeLayout, "field 'rentPeriodRelativeLayout'", RelativeLayout.class);
        rentPeriodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.roomChooseTextView = Utils.findRequiredViewAsType(source, R.id.roomChooseTextView, "field 'roomChooseTextView'", TextView.class);
        target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.roomChooseRelativeLayout, "field 'roomChooseRelativeLayout' and method 'onClick'");
        target.roomChooseRelativeLayout = Utils.castView(view, R.id.roomChooseRelativeLayout, "field 'roomChooseRelativeLayout'", RelativeLayout.class);
        roomChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
        target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.startDateTextView, "field 'startDateTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.startDateRelativeLayout, "field 'startDateRelativeLayout' and method 'onClick'");
        target.startDateRelativeLayout = Utils.castView(view, R.id.startDateRelativeLayout, "field 'startDateRelativeLayout'", RelativeLayout.class);
        startDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", TextView.class);
        target.nameRelativeLayout = Utils.findRequiredViewAsType(source, R.id.nameRelativeLayout, "field 'nameRelativeLayout'", RelativeLayout.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", TextView.class);
        target.phoneRelativeLayout = Utils.findRequiredViewAsType(source, R.id.phoneRelativeLayout, "field 'phoneRelativeLayout'", RelativeLayout.class);
        target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
        target.cardTypeTextView = Utils.findRequiredViewAsType(source, R.id.cardTypeTextView, "field 'cardTypeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cardTypeRelativeLayout, "field 'cardTypeRelativeLayout' and method 'onClick'");
        target.cardTypeRelativeLayout = Utils.castView(view, R.id.cardTypeRelativeLayout, "field 'cardTypeRelativeLayout'", RelativeLayout.class);
        cardTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.cardNumEditText = Utils.findRequiredViewAsType(source, R.id.cardNumEditText, "field 'cardNumEditText'", TextView.class);
        target.cardNumRelativeLayout = Utils.findRequiredViewAsType(source, R.id.cardNumRelativeLayout, "field 'cardNumRelativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ensureButton, "field 'ensureButton' and method 'onClick'");
        target.ensureButton = Utils.castView(view, R.id.ensureButton, "field 'ensureButton'", Button.class);
        ensureButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onClick'");
        target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
        requestDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
        target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
        target.activityReserveOnline = Utils.findRequiredViewAsType(source, R.id.activity_reserve_online, "field 'activityReserveOnline'", RelativeLayout.class);
        // The back button is bound last, so if any earlier lookup throws it gets neither its field
        // nor its listener.
        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);

            }
        });
    }

    /**
     * Clears everything the constructor set; subclasses that override it must call this version,
     * as the annotation requires.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local before the field is cleared so the rest of the method can still reach
        // the activity.
        ReserveOnlineActivity target = this.target;
        // A second unbind finds target null here and throws IllegalStateException instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work so a repeat call is rejected by the check above even if a
        // later step throws.
        this.target = null;

        // Nulling the activity's view fields lets the view hierarchy be collected even if the
        // activity outlives it; any activity code that reads these fields afterwards sees null.
        target.Midtittle = null;
        target.rightButton = null;
        target.toolBar = null;
        target.hotelTextView = null;
        target.roomInfoTextView = null;
        target.addressTextView = null;
        target.rentMoneyTextView = null;
        target.imageView = null;
        target.roomTypeTextView = null;
        target.roomTypeRelativeLayout = null;
        target.imageViewRentType = null;
        target.rentTypeTextView = null;
        target.rentTypeRelativeLayout = null;
        target.imageViewYear = null;
        target.rentPeriodTextView = null;
        target.rentPeriodRelativeLayout = null;
        target.imageView2 = null;
        target.roomChooseTextView = null;
        target.textView5 = null;
        target.roomChooseRelativeLayout = null;
        target.imageView4 = null;
        target.startDateTextView = null;
        target.startDateRelativeLayout = null;
        target.nameEditText = null;
        target.nameRelativeLayout = null;
        target.phoneEditText = null;
        target.phoneRelativeLayout = null;
        target.imageView5 = null;
        target.cardTypeTextView = null;
        target.cardTypeRelativeLayout = null;
        target.cardNumEditText = null;
        target.cardNumRelativeLayout = null;
        target.ensureButton = null;
        target.imageError = null;
        target.errorText = null;
        target.requestData = null;
        target.centertext = null;
        target.errorLayout = null;
        target.activityReserveOnline = null;
        target.backButton = null;

        // Listeners are removed without null checks because the constructor either assigns all
        // nine views or throws, so a constructed binding always has them; removing them also drops
        // each listener's captured reference to the activity.
        roomTypeView.setOnClickListener(null);
        roomTypeView = null;
        rentTypeView.setOnClickListener(null);
        rentTypeView = null;
        rentPeriodView.setOnClickListener(null);
        rentPeriodView = null;
        roomChooseView.setOnClickListener(null);
        roomChooseView = null;
        startDateView.setOnClickListener(null);
        startDateView = null;
        cardTypeView.setOnClickListener(null);
        cardTypeView = null;
        ensureButtonView.setOnClickListener(null);
        ensureButtonView = null;
        requestDataView.setOnClickListener(null);
        requestDataView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
