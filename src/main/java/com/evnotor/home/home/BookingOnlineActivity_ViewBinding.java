/*
 * Binds each annotated view field of BookingOnlineActivity by id under a root view. It also gives
 * six clickable views debouncing listeners that forward to the activity's onClick. It keeps its
 * own references to those clickable views so that unbind can detach their listeners. unbind also
 * nulls every bound field and may run only once.
 */
package com.evnotor.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class BookingOnlineActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null target marks the bindings as already
   * cleared.
   */
  private BookingOnlineActivity target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  private View backButtonView;
  private View ensureButtonView;
  private View rentTypeView;
  private View rentPeriodView;
  private View roomChooseView;
  private View startDateView;

  @UiThread
  public BookingOnlineActivity_ViewBinding(BookingOnlineActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingOnlineActivity_ViewBinding(final BookingOnlineActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given field description when the id is missing from the
    // layout or has the wrong type, so layout and fields must stay in sync.
    target.hotelTextView = Utils.findRequiredViewAsType(source, R.id.hotelTextView, "field 'hotelTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'addressTextView'", TextView.class);
    target.rentMoneyTextView = Utils.findRequiredViewAsType(source, R.id.rentMoneyTextView, "field 'rentMoneyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.roomChooseRelativeLayout, "field 'roomChooseRelativeLayout' and method 'onClick'");
    target.roomChooseRelativeLayout = Utils.castView(view, R.id.roomChooseRelativeLayout, "field 'roomChooseRelativeLayout'", RelativeLayout.class);
    roomChooseView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, so one tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.roomChooseTextView = Utils.findRequiredViewAsType(source, R.id.roomChooseTextView, "field 'roomChooseTextView'", TextView.class);
    target.rentTypeTextView = Utils.findRequiredViewAsType(source, R.id.rentTypeTextView, "field 'rentTypeTextView'", TextView.class);
    target.rentPeriodTextView = Utils.findRequiredViewAsType(source, R.id.rentPeriodTextView, "field 'rentPeriodTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startDateRelativeLayout, "field 'startDateRelativeLayout' and method 'onClick'");
    target.startDateRelativeLayout = Utils.castView(view, R.id.startDateRelativeLayout, "field 'startDateRelativeLayout'", RelativeLayout.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.startDateTextView, "field 'startDateTextView'", TextView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", TextView.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", TextView.class);
    target.cardTypeTextView = Utils.findRequiredViewAsType(source, R.id.cardTypeTextView, "field 'cardTypeTextView'", TextView.class);
    target.cardNumEditText = Utils.findRequiredViewAsType(source, R.id.cardNumEditText, "field 'cardNumEditText'", TextView.class);
    target.depositPriceTextView = Utils.findRequiredViewAsType(source, R.id.depositPriceTextView, "field 'depositPriceTextView'", TextView.class);
    target.serviceChargePriceTextView = Utils.findRequiredViewAsType(source, R.id.serviceChargePriceTextView, "field 'serviceChargePriceTextView'", TextView.class);
    target.rentPriceTextView = Utils.findRequiredViewAsType(source, R.id.rentPriceTextView, "field 'rentPriceTextView'", TextView.class);
    target.etRecommendPersonPhone = Utils.findRequiredViewAsType(source, R.id.et_recommend_person_phone, "field 'etRecommendPersonPhone'", EditText.class);
    // These three views have no field in the activity, so only the local reference is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rentTypeRelativeLayout, "method 'onClick'");
    rentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ensureButton, "method 'onClick'");
    ensureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rentPeriodRelativeLayout, "method 'onClick'");
    rentPeriodView = view;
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
    BookingOnlineActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later call sees the cleared state.
    this.target = null;

    target.hotelTextView = null;
    target.addressTextView = null;
    target.rentMoneyTextView = null;
    target.roomChooseRelativeLayout = null;
    target.roomChooseTextView = null;
    target.rentTypeTextView = null;
    target.rentPeriodTextView = null;
    target.startDateRelativeLayout = null;
    target.startDateTextView = null;
    target.nameEditText = null;
    target.phoneEditText = null;
    target.cardTypeTextView = null;
    target.cardNumEditText = null;
    target.depositPriceTextView = null;
    target.serviceChargePriceTextView = null;
    target.rentPriceTextView = null;
    target.etRecommendPersonPhone = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that point back at the activity.
    roomChooseView.setOnClickListener(null);
    roomChooseView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    rentTypeView.setOnClickListener(null);
    rentTypeView = null;
    ensureButtonView.setOnClickListener(null);
    ensureButtonView = null;
    rentPeriodView.setOnClickListener(null);
    rentPeriodView = null;
  }
}
