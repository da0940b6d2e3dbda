/*
 * Binds DetermineOrderActivity's annotated fields to views in its layout, and routes taps on the
 * ensure, right and back buttons to its onClick. The constructor looks up each id under the source
 * view, casts it to the declared type and wraps the click handlers in DebouncingOnClickListener.
 * unbind reverses all of this: it clears every field and listener and can succeed only once.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class DetermineOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private DetermineOrderActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners. backButton has no
   * field in the activity, so this reference is the only one kept for it.
   */
  private View ensureButtonView;

  private View rightButtonView;

  private View backButtonView;

  @UiThread
  public DetermineOrderActivity_ViewBinding(DetermineOrderActivity target) {
    // Searches from the window's decor view, so it has to run after setContentView, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetermineOrderActivity_ViewBinding(final DetermineOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.orderOutletText = Utils.findRequiredViewAsType(source, R.id.order_outlet_text, "field 'orderOutletText'", TextView.class);
    target.orderAddressText = Utils.findRequiredViewAsType(source, R.id.order_address_text, "field 'orderAddressText'", TextView.class);
    target.rentMoneyTextView = Utils.findRequiredViewAsType(source, R.id.rentMoneyTextView, "field 'rentMoneyTextView'", TextView.class);
    target.orderPersonInfoNameText = Utils.findRequiredViewAsType(source, R.id.order_person_info_name_text, "field 'orderPersonInfoNameText'", TextView.class);
    target.orderPersonInfoMobileText = Utils.findRequiredViewAsType(source, R.id.order_person_info_mobile_text, "field 'orderPersonInfoMobileText'", TextView.class);
    target.cardTypeTextView = Utils.findRequiredViewAsType(source, R.id.cardTypeTextView, "field 'cardTypeTextView'", TextView.class);
    target.orderPersonInfoText = Utils.findRequiredViewAsType(source, R.id.order_person_info_text, "field 'orderPersonInfoText'", TextView.class);
    target.orderPersonRentCheckinTimeText = Utils.findRequiredViewAsType(source, R.id.order_person_rent_checkin_time_text, "field 'orderPersonRentCheckinTimeText'", TextView.class);
    target.orderPersonRentComboText = Utils.findRequiredViewAsType(source, R.id.order_person_rent_combo_text, "field 'orderPersonRentComboText'", TextView.class);
    target.orderPersonRentMonthlyText = Utils.findRequiredViewAsType(source, R.id.order_person_rent_monthly_text, "field 'orderPersonRentMonthlyText'", TextView.class);
    target.orderPersonRentDepositText = Utils.findRequiredViewAsType(source, R.id.order_person_rent_deposit_text, "field 'orderPersonRentDepositText'", TextView.class);
    target.orderPersonRentTenancyTermText = Utils.findRequiredViewAsType(source, R.id.order_person_rent_tenancy_term_text, "field 'orderPersonRentTenancyTermText'", TextView.class);
    target.orderPersonRentAllPayText = Utils.findRequiredViewAsType(source, R.id.order_person_rent_allPay_text, "field 'orderPersonRentAllPayText'", TextView.class);
    target.orderPersonRentBookingText = Utils.findRequiredViewAsType(source, R.id.order_person_rent_booking_text, "field 'orderPersonRentBookingText'", TextView.class);
    target.orderPersonRentBooking = Utils.findRequiredViewAsType(source, R.id.order_person_rent_booking, "field 'orderPersonRentBooking'", RelativeLayout.class);
    target.orderPersonRentDepositTextService = Utils.findRequiredViewAsType(source, R.id.order_person_rent_deposit_text_service, "field 'orderPersonRentDepositTextService'", TextView.class);
    // ensureButton is both a field and a click target, so the view is found once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ensureButton, "field 'ensureButton' and method 'onClick'");
    target.ensureButton = Utils.castView(view, R.id.ensureButton, "field 'ensureButton'", Button.class);
    ensureButtonView = view;
    // The debouncing listener lets rapid repeated taps reach onClick only once, so a double tap
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRecommendPersonPhone = Utils.findRequiredViewAsType(source, R.id.tv_recommend_person_phone, "field 'tvRecommendPersonPhone'", TextView.class);
    // backButton is found only for its click handler and is never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetermineOrderActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderOutletText = null;
    target.orderAddressText = null;
    target.rentMoneyTextView = null;
    target.orderPersonInfoNameText = null;
    target.orderPersonInfoMobileText = null;
    target.cardTypeTextView = null;
    target.orderPersonInfoText = null;
    target.orderPersonRentCheckinTimeText = null;
    target.orderPersonRentComboText = null;
    target.orderPersonRentMonthlyText = null;
    target.orderPersonRentDepositText = null;
    target.orderPersonRentTenancyTermText = null;
    target.orderPersonRentAllPayText = null;
    target.orderPersonRentBookingText = null;
    target.orderPersonRentBooking = null;
    target.orderPersonRentDepositTextService = null;
    target.ensureButton = null;
    target.rightButton = null;
    target.tvRecommendPersonPhone = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    ensureButtonView.setOnClickListener(null);
    ensureButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
