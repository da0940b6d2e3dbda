/*
 * Connects each view field of MyHomeConfigurationExpenseActivity to its view under a root view and
 * forwards clicks on the back and pay views to the activity's onClick. unbind nulls those fields
 * and removes both listeners. Binding throws at once if any id is missing or the view has an
 * unexpected type, so it must run after setContentView; unbind may be called only once.
 */
package com.evnotor.home.mine.room;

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

import online.bellenex.view.MyListView;

public class MyHomeConfigurationExpenseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is what makes a second unbind throw.
   */
  private MyHomeConfigurationExpenseActivity target;

  /**
   * Kept so its listener can still be removed after the activity's field is cleared.
   */
  private View backButtonView;

  /**
   * Same role as backButtonView, for the pay button.
   */
  private View rentButtonView;

  @UiThread
  public MyHomeConfigurationExpenseActivity_ViewBinding(MyHomeConfigurationExpenseActivity target) {
    // Uses the window's decor view as the root, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeConfigurationExpenseActivity_ViewBinding(final MyHomeConfigurationExpenseActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, because this view is needed for the
    // field and for click forwarding; it appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before forwarding
    // to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.rentRoomNum = Utils.findRequiredViewAsType(source, R.id.rent_roomNum, "field 'rentRoomNum'", TextView.class);
    target.rentRoom = Utils.findRequiredViewAsType(source, R.id.rent_room, "field 'rentRoom'", RelativeLayout.class);
    target.rentHosterName = Utils.findRequiredViewAsType(source, R.id.rent_hoster_name, "field 'rentHosterName'", TextView.class);
    target.rentHoster = Utils.findRequiredViewAsType(source, R.id.rent_hoster, "field 'rentHoster'", RelativeLayout.class);
    target.moneyItemTextView = Utils.findRequiredViewAsType(source, R.id.moneyItemTextView, "field 'moneyItemTextView'", TextView.class);
    target.rentContract = Utils.findRequiredViewAsType(source, R.id.rent_contract, "field 'rentContract'", RelativeLayout.class);
    target.payTimeTextView = Utils.findRequiredViewAsType(source, R.id.payTimeTextView, "field 'payTimeTextView'", TextView.class);
    target.rentPayTime = Utils.findRequiredViewAsType(source, R.id.rent_payTime, "field 'rentPayTime'", RelativeLayout.class);
    // tvView is bound as a plain View, so no cast or type check is done for it.
    target.tvView = Utils.findRequiredView(source, R.id.tvView, "field 'tvView'");
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    // Must be a MyListView; any other view type under this id makes binding throw.
    target.addList = Utils.findRequiredViewAsType(source, R.id.add_list, "field 'addList'", MyListView.class);
    target.orderPersonRentFacility = Utils.findRequiredViewAsType(source, R.id.order_person_rent_facility, "field 'orderPersonRentFacility'", RelativeLayout.class);
    target.rentPayMonthAllText = Utils.findRequiredViewAsType(source, R.id.rent_payMonthAll_text, "field 'rentPayMonthAllText'", TextView.class);
    target.rentPayMonthAll = Utils.findRequiredViewAsType(source, R.id.rent_pay_monthAll, "field 'rentPayMonthAll'", RelativeLayout.class);
    target.rentPayDiscoudText = Utils.findRequiredViewAsType(source, R.id.rent_pay_discoud_text, "field 'rentPayDiscoudText'", TextView.class);
    target.rentPayDiscoud = Utils.findRequiredViewAsType(source, R.id.rent_pay_discoud, "field 'rentPayDiscoud'", RelativeLayout.class);
    target.rentPayTotolText = Utils.findRequiredViewAsType(source, R.id.rent_pay_totol_text, "field 'rentPayTotolText'", TextView.class);
    target.rentPayTotol = Utils.findRequiredViewAsType(source, R.id.rent_pay_totol, "field 'rentPayTotol'", RelativeLayout.class);
    // The pay button, like the back button, gets both the cast field and click forwarding to
    // onClick.
    view = Utils.findRequiredView(source, R.id.rentButton, "field 'rentButton' and method 'onClick'");
    target.rentButton = Utils.castView(view, R.id.rentButton, "field 'rentButton'", Button.class);
    rentButtonView = view;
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
    MyHomeConfigurationExpenseActivity target = this.target;
    // A second call throws instead of nulling already-cleared fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity holds no view references, so any later use of these fields throws
    // NullPointerException.
    target.backButton = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.rentRoomNum = null;
    target.rentRoom = null;
    target.rentHosterName = null;
    target.rentHoster = null;
    target.moneyItemTextView = null;
    target.rentContract = null;
    target.payTimeTextView = null;
    target.rentPayTime = null;
    target.tvView = null;
    target.tv = null;
    target.addList = null;
    target.orderPersonRentFacility = null;
    target.rentPayMonthAllText = null;
    target.rentPayMonthAll = null;
    target.rentPayDiscoudText = null;
    target.rentPayDiscoud = null;
    target.rentPayTotolText = null;
    target.rentPayTotol = null;
    target.rentButton = null;

    // The listeners are removed through the held references, because the matching target fields
    // were nulled above.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    rentButtonView.setOnClickListener(null);
    rentButtonView = null;
  }
}
