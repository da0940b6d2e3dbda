/*
 * Looks up every view the bill detail screen uses under one root view, stores each one in a field
 * of BillDetailNewActivity, and routes taps on seven of them to the activity's single
 * onViewClicked method. Construction does all lookups, casts and listener wiring in one pass.
 * unbind later reverses it: it nulls every activity field, then detaches the seven listeners
 * through references this object kept. An instance is meant to be built once and unbound at most
 * once, because a second unbind throws.
 */
package com.evnotor.home.mine.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

/**
 * Implements Unbinder, so the owner can hold this as a plain Unbinder and call unbind without
 * knowing the concrete type. All lookups happen in the constructor, and nothing in this class
 * looks views up again later.
 */
public class BillDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, and the null also marks
   * that bindings are already cleared, which is what makes a repeated unbind fail.
   */
  private BillDetailNewActivity target;

  /**
   * This is the same view object as target.backButton, held here separately. unbind nulls the
   * activity's fields before it detaches listeners, so it needs its own reference to reach the
   * view afterward.
   */
  private View viewBackButton;

  /**
   * This field and the five after it follow the same pattern for the other clickable views. Each
   * is set in the constructor right after its listener is attached, and each is read exactly once
   * in unbind to remove that listener.
   */
  private View viewCheckWaterButton;

  private View viewCheckPowerButton;

  private View viewOtherBillButton;

  private View viewRentButton;

  private View viewRequestData;

  private View viewCheckReceipt;

  /**
   * This constructor uses the window's decor view as the lookup root, so ids anywhere in the
   * activity's content can be found. The content view must already be set when this runs, because
   * every lookup is required and a missing id makes the library throw.
   */
  @UiThread
  public BillDetailNewActivity_ViewBinding(BillDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailNewActivity_ViewBinding(final BillDetailNewActivity target, View source) {
    this.target = target;

    // This local is reused for each of the seven views that need both a field and a click
    // listener. It lets the same found view be cast, remembered and wired without a second lookup.
    View view;
    // The description string goes into the library's error message if the id is absent. It names
    // both the field and the method so a failed lookup points at the binding that needed it.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws with the field description if
    // the layout holds a different class. This keeps a wrong type in the layout from surfacing
    // later as a ClassCastException inside the activity.
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    viewBackButton = view;
    // The debouncing listener lets only one click through until the main thread has run a posted
    // reset. In the library that gate is shared among all its debouncing listeners, so two quick
    // taps on different buttons here can drop the second one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seven clickable views call the same method, and the clicked view passed in is the
        // only thing that tells the activity which one was tapped.
        target.onViewClicked(clicked);
      }
    });
    // For views without listeners, findRequiredViewAsType does the lookup and the type check in
    // one call. The class argument must match the field's declared type, or binding fails when the
    // screen opens.
    target.Midtittle = Utils.findRequiredViewAsType(source, R.id.Midtittle, "field 'Midtittle'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.rightButton, "field 'rightButton'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.billName = Utils.findRequiredViewAsType(source, R.id.billName, "field 'billName'", TextView.class);
    target.billNameText = Utils.findRequiredViewAsType(source, R.id.billNameText, "field 'billNameText'", TextView.class);
    target.billNameRl = Utils.findRequiredViewAsType(source, R.id.bill_name_rl, "field 'billNameRl'", RelativeLayout.class);
    // The separator views are bound with findRequiredView and no class argument, so they are
    // stored as plain View with no cast. Their presence is still required.
    target.billNameLine = Utils.findRequiredView(source, R.id.billNameLine, "field 'billNameLine'");
    target.billType = Utils.findRequiredViewAsType(source, R.id.billType, "field 'billType'", TextView.class);
    target.billTypeText = Utils.findRequiredViewAsType(source, R.id.billTypeText, "field 'billTypeText'", TextView.class);
    target.billTypeRl = Utils.findRequiredViewAsType(source, R.id.bill_type_rl, "field 'billTypeRl'", RelativeLayout.class);
    target.billTypeLine = Utils.findRequiredView(source, R.id.billTypeLine, "field 'billTypeLine'");
    target.billStatus = Utils.findRequiredViewAsType(source, R.id.billStatus, "field 'billStatus'", TextView.class);
    target.billStatusText = Utils.findRequiredViewAsType(source, R.id.billStatusText, "field 'billStatusText'", TextView.class);
    target.billStatusRl = Utils.findRequiredViewAsType(source, R.id.bill_status_rl, "field 'billStatusRl'", RelativeLayout.class);
    target.billStatusLine = Utils.findRequiredView(source, R.id.billStatusLine, "field 'billStatusLine'");
    target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
    target.checkoutrentPrice = Utils.findRequiredViewAsType(source, R.id.checkoutrentPrice, "field 'checkoutrentPrice'", TextView.class);
    target.checkoutrentPriceText = Utils.findRequiredViewAsType(source, R.id.checkoutrentPriceText, "field 'checkoutrentPriceText'", TextView.class);
    target.checkoutRentpriceRl = Utils.findRequiredViewAsType(source, R.id.checkout_rentprice_rl, "field 'checkoutRentpriceRl'", RelativeLayout.class);
    target.billPriceLine = Utils.findRequiredView(source, R.id.billPriceLine, "field 'billPriceLine'");
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.depositText = Utils.findRequiredViewAsType(source, R.id.depositText, "field 'depositText'", TextView.class);
    target.depositRl = Utils.findRequiredViewAsType(source, R.id.deposit_rl, "field 'depositRl'", RelativeLayout.class);
    target.billMonthLine = Utils.findRequiredView(source, R.id.billMonthLine, "field 'billMonthLine'");
    target.checkoutservice = Utils.findRequiredViewAsType(source, R.id.checkoutservice, "field 'checkoutservice'", TextView.class);
    target.checkoutserviceText = Utils.findRequiredViewAsType(source, R.id.checkoutserviceText, "field 'checkoutserviceText'", TextView.class);
    target.checkoutserviceRl = Utils.findRequiredViewAsType(source, R.id.checkoutservice_rl, "field 'checkoutserviceRl'", RelativeLayout.class);
    target.billLastLine = Utils.findRequiredView(source, R.id.billLastLine, "field 'billLastLine'");
    target.checkWater = Utils.findRequiredViewAsType(source, R.id.checkWater, "field 'checkWater'", TextView.class);
    // This clickable view is a RelativeLayout, so the whole row reacts to a tap rather than only
    // its text.
    view = Utils.findRequiredView(source, R.id.checkWaterButton, "field 'checkWaterButton' and method 'onViewClicked'");
    target.checkWaterButton = Utils.castView(view, R.id.checkWaterButton, "field 'checkWaterButton'", RelativeLayout.class);
    viewCheckWaterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.checkWaterText = Utils.findRequiredViewAsType(source, R.id.checkWaterText, "field 'checkWaterText'", TextView.class);
    target.checkoutWtaterPricRl = Utils.findRequiredViewAsType(source, R.id.checkoutWtaterPric_rl, "field 'checkoutWtaterPricRl'", RelativeLayout.class);
    target.billThisTimeLine = Utils.findRequiredView(source, R.id.billThisTimeLine, "field 'billThisTimeLine'");
    target.checkOutPower = Utils.findRequiredViewAsType(source, R.id.checkOutPower, "field 'checkOutPower'", TextView.class);
    // This is the same row pattern as the water button. The found view is cast to RelativeLayout,
    // remembered in viewCheckPowerButton for unbind, and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.checkPowerButton, "field 'checkPowerButton' and method 'onViewClicked'");
    target.checkPowerButton = Utils.castView(view, R.id.checkPowerButton, "field 'checkPowerButton'", RelativeLayout.class);
    viewCheckPowerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.checkPowerText = Utils.findRequiredViewAsType(source, R.id.checkPowerText, "field 'checkPowerText'", TextView.class);
    target.checkOutPowerRl = Utils.findRequiredViewAsType(source, R.id.checkOutPower_rl, "field 'checkOutPowerRl'", RelativeLayout.class);
    target.billMoneyLine = Utils.findRequiredView(source, R.id.billMoneyLine, "field 'billMoneyLine'");
    target.billLatestCheckpay = Utils.findRequiredViewAsType(source, R.id.bill_latest_checkpay, "field 'billLatestCheckpay'", TextView.class);
    target.billLatestCheckpayTv = Utils.findRequiredViewAsType(source, R.id.bill_latest_checkpay_tv, "field 'billLatestCheckpayTv'", TextView.class);
    target.billLatestCheckpayRl = Utils.findRequiredViewAsType(source, R.id.bill_latest_checkpay_rl, "field 'billLatestCheckpayRl'", RelativeLayout.class);
    target.billLatestPayLine = Utils.findRequiredView(source, R.id.billLatestPayLine, "field 'billLatestPayLine'");
    target.checkOutLl = Utils.findRequiredViewAsType(source, R.id.checkOutLl, "field 'checkOutLl'", LinearLayout.class);
    target.firstrent = Utils.findRequiredViewAsType(source, R.id.firstrent, "field 'firstrent'", TextView.class);
    target.firstrentText = Utils.findRequiredViewAsType(source, R.id.firstrentText, "field 'firstrentText'", TextView.class);
    target.firstrentRl = Utils.findRequiredViewAsType(source, R.id.firstrent_rl, "field 'firstrentRl'", RelativeLayout.class);
    target.firstDesposit = Utils.findRequiredViewAsType(source, R.id.firstDesposit, "field 'firstDesposit'", TextView.class);
    target.firstDespositText = Utils.findRequiredViewAsType(source, R.id.firstDespositText, "field 'firstDespositText'", TextView.class);
    target.firstDespositRl = Utils.findRequiredViewAsType(source, R.id.firstDesposit_rl, "field 'firstDespositRl'", RelativeLayout.class);
    target.desipotLine = Utils.findRequiredView(source, R.id.desipotLine, "field 'desipotLine'");
    target.firstService = Utils.findRequiredViewAsType(source, R.id.firstService, "field 'firstService'", TextView.class);
    target.firstServiceText = Utils.findRequiredViewAsType(source, R.id.firstServiceText, "field 'firstServiceText'", TextView.class);
    target.firstServiceRl = Utils.findRequiredViewAsType(source, R.id.firstService_rl, "field 'firstServiceRl'", RelativeLayout.class);
    target.firstCoupon = Utils.findRequiredViewAsType(source, R.id.firstCoupon, "field 'firstCoupon'", TextView.class);
    target.firstCouponText = Utils.findRequiredViewAsType(source, R.id.firstCouponText, "field 'firstCouponText'", TextView.class);
    target.firstCouponRl = Utils.findRequiredViewAsType(source, R.id.firstCoupon_rl, "field 'firstCouponRl'", RelativeLayout.class);
    target.firstReleayPay = Utils.findRequiredViewAsType(source, R.id.firstReleayPay, "field 'firstReleayPay'", TextView.class);
    target.firstReleayPayText = Utils.findRequiredViewAsType(source, R.id.firstReleayPayText, "field 'firstReleayPayText'", TextView.class);
    target.firstReleayPayRl = Utils.findRequiredViewAsType(source, R.id.firstReleayPay_rl, "field 'firstReleayPayRl'", RelativeLayout.class);
    target.firstrentLl = Utils.findRequiredViewAsType(source, R.id.firstrentLl, "field 'firstrentLl'", LinearLayout.class);
    target.otherBillPrice = Utils.findRequiredViewAsType(source, R.id.otherBillPrice, "field 'otherBillPrice'", TextView.class);
    // This is the fourth clickable row. Like the others, its listener must be removed in unbind
    // through viewOtherBillButton, because the activity field is already null by then.
    view = Utils.findRequiredView(source, R.id.otherBillButton, "field 'otherBillButton' and method 'onViewClicked'");
    target.otherBillButton = Utils.castView(view, R.id.otherBillButton, "field 'otherBillButton'", RelativeLayout.class);
    viewOtherBillButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.otherBillPriceText = Utils.findRequiredViewAsType(source, R.id.otherBillPriceText, "field 'otherBillPriceText'", TextView.class);
    target.otherbillPriceRl = Utils.findRequiredViewAsType(source, R.id.otherbillPrice_rl, "field 'otherbillPriceRl'", RelativeLayout.class);
    target.othercoupon = Utils.findRequiredViewAsType(source, R.id.othercoupon, "field 'othercoupon'", TextView.class);
    target.othercouponText = Utils.findRequiredViewAsType(source, R.id.othercouponText, "field 'othercouponText'", TextView.class);
    target.othercouponRl = Utils.findRequiredViewAsType(source, R.id.othercoupon_rl, "field 'othercouponRl'", RelativeLayout.class);
    target.otherlastPay = Utils.findRequiredViewAsType(source, R.id.otherlastPay, "field 'otherlastPay'", TextView.class);
    target.otherlastPayText = Utils.findRequiredViewAsType(source, R.id.otherlastPayText, "field 'otherlastPayText'", TextView.class);
    target.otherlastPayRl = Utils.findRequiredViewAsType(source, R.id.otherlastPay_rl, "field 'otherlastPayRl'", RelativeLayout.class);
    target.otherLl = Utils.findRequiredViewAsType(source, R.id.otherLl, "field 'otherLl'", LinearLayout.class);
    target.rlBillPay = Utils.findRequiredViewAsType(source, R.id.rl_bill_pay, "field 'rlBillPay'", RelativeLayout.class);
    target.tvBillPay = Utils.findRequiredViewAsType(source, R.id.tv_bill_pay, "field 'tvBillPay'", TextView.class);
    target.tvBillPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_bill_pay_money, "field 'tvBillPayMoney'", TextView.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.remarkText = Utils.findRequiredViewAsType(source, R.id.remarkText, "field 'remarkText'", TextView.class);
    target.remarkRl = Utils.findRequiredViewAsType(source, R.id.remarkRl, "field 'remarkRl'", RelativeLayout.class);
    target.billNum = Utils.findRequiredViewAsType(source, R.id.billNum, "field 'billNum'", TextView.class);
    target.billNumText = Utils.findRequiredViewAsType(source, R.id.billNumText, "field 'billNumText'", TextView.class);
    target.billNumRl = Utils.findRequiredViewAsType(source, R.id.bill_num_rl, "field 'billNumRl'", RelativeLayout.class);
    target.paytime = Utils.findRequiredViewAsType(source, R.id.paytime, "field 'paytime'", TextView.class);
    target.payTimeText = Utils.findRequiredViewAsType(source, R.id.payTimeText, "field 'payTimeText'", TextView.class);
    target.paytimeRl = Utils.findRequiredViewAsType(source, R.id.paytimeRl, "field 'paytimeRl'", RelativeLayout.class);
    target.lastpayTime = Utils.findRequiredViewAsType(source, R.id.lastpayTime, "field 'lastpayTime'", TextView.class);
    target.lastpayTimeText = Utils.findRequiredViewAsType(source, R.id.lastpayTimeText, "field 'lastpayTimeText'", TextView.class);
    target.lastpaytimeRl = Utils.findRequiredViewAsType(source, R.id.lastpaytimeRl, "field 'lastpaytimeRl'", RelativeLayout.class);
    // The scrolling container is bound as ScrollView. A layout change to a different scrolling
    // class would fail the type check here.
    target.billList = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billList'", ScrollView.class);
    // The layout id is rent_Button while the field is rentButton. Renaming either one needs this
    // line changed to match.
    view = Utils.findRequiredView(source, R.id.rent_Button, "field 'rentButton' and method 'onViewClicked'");
    target.rentButton = Utils.castView(view, R.id.rent_Button, "field 'rentButton'", TextView.class);
    viewRentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // statusView is a plain View like the separators, so no type is checked beyond the view
    // existing.
    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.imageError = Utils.findRequiredViewAsType(source, R.id.image_error, "field 'imageError'", ImageView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    // This is the only clickable view bound as Button. Its taps go to the same onViewClicked as
    // the rest.
    view = Utils.findRequiredView(source, R.id.requestData, "field 'requestData' and method 'onViewClicked'");
    target.requestData = Utils.castView(view, R.id.requestData, "field 'requestData'", Button.class);
    viewRequestData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.centertext = Utils.findRequiredViewAsType(source, R.id.centertext, "field 'centertext'", TextView.class);
    target.emptyLayoutText = Utils.findRequiredViewAsType(source, R.id.empty_layout_text, "field 'emptyLayoutText'", TextView.class);
    target.goChooseRoom = Utils.findRequiredViewAsType(source, R.id.goChooseRoom, "field 'goChooseRoom'", TextView.class);
    target.emptycentertext = Utils.findRequiredViewAsType(source, R.id.emptycentertext, "field 'emptycentertext'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    // The field name keeps the layout's underscore form, error_layout, unlike the camel-case names
    // around it. Whatever code refers to it must use that exact name.
    target.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", RelativeLayout.class);
    target.othercouponLine = Utils.findRequiredView(source, R.id.othercouponLine, "field 'othercouponLine'");
    target.otherlastPayLine = Utils.findRequiredView(source, R.id.otherlastPayLine, "field 'otherlastPayLine'");
    target.bgView = Utils.findRequiredViewAsType(source, R.id.bgView, "field 'bgView'", RelativeLayout.class);
    target.tvHygieneFree = Utils.findRequiredViewAsType(source, R.id.tv_hygiene_free, "field 'tvHygieneFree'", TextView.class);
    target.rlHygieneFree = Utils.findRequiredViewAsType(source, R.id.rl_hygiene_free, "field 'rlHygieneFree'", RelativeLayout.class);
    target.tvParkingFree = Utils.findRequiredViewAsType(source, R.id.tv_parking_free, "field 'tvParkingFree'", TextView.class);
    target.rlParkingFree = Utils.findRequiredViewAsType(source, R.id.rl_parking_free, "field 'rlParkingFree'", RelativeLayout.class);
    target.tvLiquidatedDamages = Utils.findRequiredViewAsType(source, R.id.tv_liquidated_damages, "field 'tvLiquidatedDamages'", TextView.class);
    target.rlLiquidatedDamages = Utils.findRequiredViewAsType(source, R.id.rl_liquidated_damages, "field 'rlLiquidatedDamages'", RelativeLayout.class);
    target.tvDamage = Utils.findRequiredViewAsType(source, R.id.tv_damage, "field 'tvDamage'", TextView.class);
    target.rlDamage = Utils.findRequiredViewAsType(source, R.id.rl_damage, "field 'rlDamage'", RelativeLayout.class);
    target.tvNetworkFree = Utils.findRequiredViewAsType(source, R.id.tv_network_free, "field 'tvNetworkFree'", TextView.class);
    target.rlNetworkFree = Utils.findRequiredViewAsType(source, R.id.rl_network_free, "field 'rlNetworkFree'", RelativeLayout.class);
    // Ids that begin with an underscore map to fields whose names begin with a capital letter.
    // This line and the four like it must keep that exact pairing to compile.
    target.OtherFreeOneName = Utils.findRequiredViewAsType(source, R.id._other_free_one_name, "field 'OtherFreeOneName'", TextView.class);
    target.OtherFreeOne = Utils.findRequiredViewAsType(source, R.id._other_free_one, "field 'OtherFreeOne'", TextView.class);
    target.rlOtherFreeOne = Utils.findRequiredViewAsType(source, R.id.rl_other_free_one, "field 'rlOtherFreeOne'", RelativeLayout.class);
    target.OtherFreeTwoName = Utils.findRequiredViewAsType(source, R.id._other_free_two_name, "field 'OtherFreeTwoName'", TextView.class);
    target.OtherFreeTwo = Utils.findRequiredViewAsType(source, R.id._other_free_two, "field 'OtherFreeTwo'", TextView.class);
    target.rlOtherFreeTwo = Utils.findRequiredViewAsType(source, R.id.rl_other_free_two, "field 'rlOtherFreeTwo'", RelativeLayout.class);
    target.OtherFree = Utils.findRequiredViewAsType(source, R.id._other_free, "field 'OtherFree'", TextView.class);
    target.rlOtherFree = Utils.findRequiredViewAsType(source, R.id.rl_other_free, "field 'rlOtherFree'", RelativeLayout.class);
    target.tvCheckOutTime = Utils.findRequiredViewAsType(source, R.id.tv_check_out_time, "field 'tvCheckOutTime'", TextView.class);
    target.rlCheckOutTime = Utils.findRequiredViewAsType(source, R.id.rl_check_out_time, "field 'rlCheckOutTime'", RelativeLayout.class);
    // This is the seventh and last clickable view, a TextView. It is remembered in
    // viewCheckReceipt so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_check_receipt, "field 'tvCheckReceipt' and method 'onViewClicked'");
    target.tvCheckReceipt = Utils.castView(view, R.id.tv_check_receipt, "field 'tvCheckReceipt'", TextView.class);
    viewCheckReceipt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This is the final required lookup. If any earlier lookup throws, the constructor stops and
    // none of the later fields or listeners are set.
    target.rlCheckReceipt = Utils.findRequiredViewAsType(source, R.id.rl_check_receipt, "field 'rlCheckReceipt'", RelativeLayout.class);
  }

  /**
   * The CallSuper annotation tells tools that any subclass overriding unbind must call this
   * version, or fields and listeners would stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local before the field is cleared. That lets the method keep
    // clearing the activity's views after this.target has become null.
    BillDetailNewActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of silently
    // doing nothing. Owners must therefore call unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work. If something below throws, a later unbind call
    // still reports the bindings as cleared rather than repeating the work.
    this.target = null;

    // Nulling every bound field removes the activity's references to its views. Any code in the
    // activity that reads these fields after unbinding gets null, so such reads must be guarded or
    // avoided.
    target.backButton = null;
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.billName = null;
    target.billNameText = null;
    target.billNameRl = null;
    target.billNameLine = null;
    target.billType = null;
    target.billTypeText = null;
    target.billTypeRl = null;
    target.billTypeLine = null;
    target.billStatus = null;
    target.billStatusText = null;
    target.billStatusRl = null;
    target.billStatusLine = null;
    target.textView15 = null;
    target.checkoutrentPrice = null;
    target.checkoutrentPriceText = null;
    target.checkoutRentpriceRl = null;
    target.billPriceLine = null;
    target.deposit = null;
    target.depositText = null;
    target.depositRl = null;
    target.billMonthLine = null;
    target.checkoutservice = null;
    target.checkoutserviceText = null;
    target.checkoutserviceRl = null;
    target.billLastLine = null;
    target.checkWater = null;
    target.checkWaterButton = null;
    target.checkWaterText = null;
    target.checkoutWtaterPricRl = null;
    target.billThisTimeLine = null;
    target.checkOutPower = null;
    target.checkPowerButton = null;
    target.checkPowerText = null;
    target.checkOutPowerRl = null;
    target.billMoneyLine = null;
    target.billLatestCheckpay = null;
    target.billLatestCheckpayTv = null;
    target.billLatestCheckpayRl = null;
    target.billLatestPayLine = null;
    target.checkOutLl = null;
    target.firstrent = null;
    target.firstrentText = null;
    target.firstrentRl = null;
    target.firstDesposit = null;
    target.firstDespositText = null;
    target.firstDespositRl = null;
    target.desipotLine = null;
    target.firstService = null;
    target.firstServiceText = null;
    target.firstServiceRl = null;
    target.firstCoupon = null;
    target.firstCouponText = null;
    target.firstCouponRl = null;
    target.firstReleayPay = null;
    target.firstReleayPayText = null;
    target.firstReleayPayRl = null;
    target.firstrentLl = null;
    target.otherBillPrice = null;
    target.otherBillButton = null;
    target.otherBillPriceText = null;
    target.otherbillPriceRl = null;
    target.othercoupon = null;
    target.othercouponText = null;
    target.othercouponRl = null;
    target.otherlastPay = null;
    target.otherlastPayText = null;
    target.otherlastPayRl = null;
    target.otherLl = null;
    target.rlBillPay = null;
    target.tvBillPay = null;
    target.tvBillPayMoney = null;
    target.llPay = null;
    target.remarkText = null;
    target.remarkRl = null;
    target.billNum = null;
    target.billNumText = null;
    target.billNumRl = null;
    target.paytime = null;
    target.payTimeText = null;
    target.paytimeRl = null;
    target.lastpayTime = null;
    target.lastpayTimeText = null;
    target.lastpaytimeRl = null;
    // The fields are cleared in the same order they were bound. Adding a binding in the
    // constructor needs a matching null line here, or that view stays referenced after unbind.
    target.billList = null;
    target.rentButton = null;
    target.statusView = null;
    target.imageError = null;
    target.errorText = null;
    target.requestData = null;
    target.centertext = null;
    target.emptyLayoutText = null;
    target.goChooseRoom = null;
    target.emptycentertext = null;
    target.emptyLayout = null;
    target.error_layout = null;
    target.othercouponLine = null;
    target.otherlastPayLine = null;
    target.bgView = null;
    target.tvHygieneFree = null;
    target.rlHygieneFree = null;
    target.tvParkingFree = null;
    target.rlParkingFree = null;
    target.tvLiquidatedDamages = null;
    target.rlLiquidatedDamages = null;
    target.tvDamage = null;
    target.rlDamage = null;
    target.tvNetworkFree = null;
    target.rlNetworkFree = null;
    target.OtherFreeOneName = null;
    target.OtherFreeOne = null;
    target.rlOtherFreeOne = null;
    target.OtherFreeTwoName = null;
    target.OtherFreeTwo = null;
    target.rlOtherFreeTwo = null;
    target.OtherFree = null;
    target.rlOtherFree = null;
    target.tvCheckOutTime = null;
    target.rlCheckOutTime = null;
    target.tvCheckReceipt = null;
    target.rlCheckReceipt = null;

    // Listeners are removed through this object's own references, because the activity fields are
    // already null. Each anonymous listener captured the activity, so leaving it attached would
    // keep the activity reachable from the view.
    viewBackButton.setOnClickListener(null);
    // Once its listener is removed, the view reference is dropped too, so this object no longer
    // holds the view.
    viewBackButton = null;
    // The same two steps repeat for each clickable view. If a clickable binding is added in the
    // constructor, it needs both a remembered field and a pair of lines here.
    viewCheckWaterButton.setOnClickListener(null);
    viewCheckWaterButton = null;
    viewCheckPowerButton.setOnClickListener(null);
    viewCheckPowerButton = null;
    viewOtherBillButton.setOnClickListener(null);
    viewOtherBillButton = null;
    viewRentButton.setOnClickListener(null);
    viewRentButton = null;
    // requestData's listener is detached like the others. A tap arriving after this does nothing,
    // because the view no longer has a listener.
    viewRequestData.setOnClickListener(null);
    viewRequestData = null;
    // This is the last listener removal. After it, this object holds no views and no activity, and
    // it cannot be reused.
    viewCheckReceipt.setOnClickListener(null);
    viewCheckReceipt = null;
  }
}
