/*
 * Connects the views of the order confirmation layout to the fields of
 * MyHomeOrderConfirmationActivity and sends the clicks of five of those views to its onClick
 * method. The constructor finds each view by resource id under the given root, casts it and writes
 * it into the matching activity field. For the clickable views it also keeps its own reference and
 * attaches a debouncing listener. unbind() reverses this: it nulls every activity field, detaches
 * the five listeners and drops the activity, and it can succeed only once per binder. Both methods
 * are marked for the UI thread because they read and change views.
 */
package com.evnotor.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotor.home.R;

public class MyHomeOrderConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind(), which checks it to
   * refuse a second call.
   */
  private MyHomeOrderConfirmationActivity target;

  /**
   * Kept apart from the activity's own field because unbind() nulls that field before it removes
   * the listener, so this copy is the only way back to the view.
   */
  private View viewPersonPayChooseCard;

  /**
   * This field and the next three play the same role for the other clickable views: the second and
   * third payment choices, the rent button and the back button.
   */
  private View viewPersonPayChooseAply;

  private View viewPersonPayChooseWeChat;

  private View viewRentButton;

  private View viewBackButton;

  /**
   * Uses the window's decor view as the search root, so the activity must already have its content
   * view set, or every required lookup below fails.
   */
  @UiThread
  public MyHomeOrderConfirmationActivity_ViewBinding(MyHomeOrderConfirmationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeOrderConfirmationActivity_ViewBinding(final MyHomeOrderConfirmationActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so the same object is found, cast, stored
    // and given a listener.
    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class. The quoted text only names the field in that error message.
    target.Midtittle = ( TextView)  Utils.findRequiredViewAsType(source, R.id.Midtittle,"field 'Midtittle'", TextView.class) ;
    target.rightButton = ( TextView)  Utils.findRequiredViewAsType(source, R.id.rightButton,"field 'rightButton'", TextView.class) ;
    target.toolBar = ( Toolbar)  Utils.findRequiredViewAsType(source, R.id.toolBar,"field 'toolBar'", Toolbar.class) ;
    target.orderOutletText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_outlet_text,"field 'orderOutletText'", TextView.class) ;
    target.orderOutlet = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_outlet,"field 'orderOutlet'", RelativeLayout.class) ;
    target.orderRoomNumText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_roomNum_text,"field 'orderRoomNumText'", TextView.class) ;
    target.oderRoomNum = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.oder_roomNum,"field 'oderRoomNum'", RelativeLayout.class) ;
    target.orderRoomTypeText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_roomType_text,"field 'orderRoomTypeText'", TextView.class) ;
    target.orderRoomType = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_roomType,"field 'orderRoomType'", RelativeLayout.class) ;
    target.orderAddressText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_address_text,"field 'orderAddressText'", TextView.class) ;
    target.orderAddress = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_address,"field 'orderAddress'", RelativeLayout.class) ;
    target.orderPersonInfoNameText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_info_name_text,"field 'orderPersonInfoNameText'", TextView.class) ;
    target.orderPersonInfoName = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_info_name,"field 'orderPersonInfoName'", RelativeLayout.class) ;
    target.orderPersonInfoText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_info_text,"field 'orderPersonInfoText'", TextView.class) ;
    target.orderPersonInfoId = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_info_id,"field 'orderPersonInfoId'", RelativeLayout.class) ;
    target.orderPersonInfoMobileText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_info_mobile_text,"field 'orderPersonInfoMobileText'", TextView.class) ;
    target.orderPersonInfoMobile = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_info_mobile,"field 'orderPersonInfoMobile'", RelativeLayout.class) ;
    target.orderPersonRentCheckinTimeText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_checkin_time_text,"field 'orderPersonRentCheckinTimeText'", TextView.class) ;
    target.orderPersonRentCheckinTime = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_checkin_time,"field 'orderPersonRentCheckinTime'", RelativeLayout.class) ;
    target.orderPersonRentComboText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_combo_text,"field 'orderPersonRentComboText'", TextView.class) ;
    target.orderPersonRentCombo = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_combo,"field 'orderPersonRentCombo'", RelativeLayout.class) ;
    target.orderPersonRentMonthlyText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_monthly_text,"field 'orderPersonRentMonthlyText'", TextView.class) ;
    target.orderPersonRentMonthly = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_monthly,"field 'orderPersonRentMonthly'", RelativeLayout.class) ;
    target.orderPersonRentDepositText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_deposit_text,"field 'orderPersonRentDepositText'", TextView.class) ;
    target.orderPersonRentDeposit = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_deposit,"field 'orderPersonRentDeposit'", RelativeLayout.class) ;
    target.orderPersonRentTenancyTermText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_tenancy_term_text,"field 'orderPersonRentTenancyTermText'", TextView.class) ;
    target.orderPersonRentTenancyTerm = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_tenancy_term,"field 'orderPersonRentTenancyTerm'", RelativeLayout.class) ;
    target.orderPersonRentTotalText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_total_text,"field 'orderPersonRentTotalText'", TextView.class) ;
    target.orderPersonRentTotal = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_total,"field 'orderPersonRentTotal'", RelativeLayout.class) ;
    target.orderPersonRentDiscountText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_discount_text,"field 'orderPersonRentDiscountText'", TextView.class) ;
    target.orderPersonRentDiscount = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_discount,"field 'orderPersonRentDiscount'", RelativeLayout.class) ;
    target.orderPersonRentAllPayText = ( TextView)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_allPay_text,"field 'orderPersonRentAllPayText'", TextView.class) ;
    target.orderPersonRentAllPay = ( RelativeLayout)  Utils.findRequiredViewAsType(source, R.id.order_person_rent_allPay,"field 'orderPersonRentAllPay'", RelativeLayout.class) ;
    target.textView4 = ( TextView)  Utils.findRequiredViewAsType(source, R.id.textView4,"field 'textView4'", TextView.class) ;
    // The activity field is a plain View, so findRequiredView is used with no type check and any
    // view under this id is accepted.
    target.viewLine8 = Utils.findRequiredView(source, R.id.view_line8,"field 'viewLine8'") ;
    target.chooseCardImageView = ( ImageView)  Utils.findRequiredViewAsType(source, R.id.chooseCardImageView,"field 'chooseCardImageView'", ImageView.class) ;
    // Clickable views are first looked up untyped and then cast, because the same View object is
    // needed for the field and for the listener. The error text also names onClick, since both
    // bindings depend on this id.
    view = Utils.findRequiredView(source, R.id.person_pay_choose_card,"field 'personPayChooseCard' and method 'onClick'") ;
    target.personPayChooseCard = ( LinearLayout)  Utils.castView(view, R.id.person_pay_choose_card,"field 'personPayChooseCard'", LinearLayout.class) ;
    // Saved for unbind(), for the reason given on the field.
    viewPersonPayChooseCard = view;
    // The listener passes on the clicked view itself, so the activity's single onClick must tell
    // the five sources apart by view id. ButterKnife's DebouncingOnClickListener ignores a repeat
    // click until the main thread has processed the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewLine6 = Utils.findRequiredView(source, R.id.view_line6,"field 'viewLine6'") ;
    target.imageView7 = ( ImageView)  Utils.findRequiredViewAsType(source, R.id.imageView7,"field 'imageView7'", ImageView.class) ;
    target.chooseAplyImageView = ( ImageView)  Utils.findRequiredViewAsType(source, R.id.chooseAplyImageView,"field 'chooseAplyImageView'", ImageView.class) ;
    // Second payment choice, wired like the first: one lookup, a cast to LinearLayout, a saved
    // reference for unbind and forwarding to onClick.
    view = Utils.findRequiredView(source, R.id.person_pay_choose_aply,"field 'personPayChooseAply' and method 'onClick'") ;
    target.personPayChooseAply = ( LinearLayout)  Utils.castView(view, R.id.person_pay_choose_aply,"field 'personPayChooseAply'", LinearLayout.class) ;
    viewPersonPayChooseAply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewLine4 = Utils.findRequiredView(source, R.id.view_line4,"field 'viewLine4'") ;
    target.chooseWeiXinImageView = ( ImageView)  Utils.findRequiredViewAsType(source, R.id.chooseWeiXinImageView,"field 'chooseWeiXinImageView'", ImageView.class) ;
    // Third payment choice, wired the same way as the other two.
    view = Utils.findRequiredView(source, R.id.person_pay_choose_weChat,"field 'personPayChooseWeChat' and method 'onClick'") ;
    target.personPayChooseWeChat = ( LinearLayout)  Utils.castView(view, R.id.person_pay_choose_weChat,"field 'personPayChooseWeChat'", LinearLayout.class) ;
    viewPersonPayChooseWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewLine5 = Utils.findRequiredView(source, R.id.view_line5,"field 'viewLine5'") ;
    // Cast to Button here, unlike the payment choices, so a layout that puts another view type
    // under rentButton fails this cast.
    view = Utils.findRequiredView(source, R.id.rentButton,"field 'rentButton' and method 'onClick'") ;
    target.rentButton = ( Button)  Utils.castView(view, R.id.rentButton,"field 'rentButton'", Button.class) ;
    viewRentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.myinPopwindowBg = ( FrameLayout)  Utils.findRequiredViewAsType(source, R.id.myin_popwindow_bg,"field 'myinPopwindowBg'", FrameLayout.class) ;
    target.scrollView = ( ScrollView)  Utils.findRequiredViewAsType(source, R.id.scrollView,"field 'scrollView'", ScrollView.class) ;
    // The back control is an ImageView and reaches the activity through the same shared onClick,
    // so the activity decides what back does.
    view = Utils.findRequiredView(source, R.id.backButton,"field 'backButton' and method 'onClick'") ;
    target.backButton = ( ImageView)  Utils.castView(view, R.id.backButton,"field 'backButton'", ImageView.class) ;
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    MyHomeOrderConfirmationActivity target = this.target;
    // A second unbind() on the same binder stops here and touches no field or listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binder counts as unbound even if a later step throws.
    this.target = null;

    // Every field set in the constructor is nulled, so the activity holds no view after this point
    // and any later use of these fields sees null.
    target.Midtittle = null;
    target.rightButton = null;
    target.toolBar = null;
    target.orderOutletText = null;
    target.orderOutlet = null;
    target.orderRoomNumText = null;
    target.oderRoomNum = null;
    target.orderRoomTypeText = null;
    target.orderRoomType = null;
    target.orderAddressText = null;
    target.orderAddress = null;
    target.orderPersonInfoNameText = null;
    target.orderPersonInfoName = null;
    target.orderPersonInfoText = null;
    target.orderPersonInfoId = null;
    target.orderPersonInfoMobileText = null;
    target.orderPersonInfoMobile = null;
    target.orderPersonRentCheckinTimeText = null;
    target.orderPersonRentCheckinTime = null;
    target.orderPersonRentComboText = null;
    target.orderPersonRentCombo = null;
    target.orderPersonRentMonthlyText = null;
    target.orderPersonRentMonthly = null;
    target.orderPersonRentDepositText = null;
    target.orderPersonRentDeposit = null;
    target.orderPersonRentTenancyTermText = null;
    target.orderPersonRentTenancyTerm = null;
    target.orderPersonRentTotalText = null;
    target.orderPersonRentTotal = null;
    target.orderPersonRentDiscountText = null;
    target.orderPersonRentDiscount = null;
    target.orderPersonRentAllPayText = null;
    target.orderPersonRentAllPay = null;
    target.textView4 = null;
    target.viewLine8 = null;
    target.chooseCardImageView = null;
    target.personPayChooseCard = null;
    target.viewLine6 = null;
    target.imageView7 = null;
    target.chooseAplyImageView = null;
    target.personPayChooseAply = null;
    target.viewLine4 = null;
    target.chooseWeiXinImageView = null;
    target.personPayChooseWeChat = null;
    target.viewLine5 = null;
    target.rentButton = null;
    target.myinPopwindowBg = null;
    target.scrollView = null;
    target.backButton = null;

    // Listeners are removed through the binder's own copies because the activity fields are
    // already null. Each removed listener had held the activity through its captured target.
    viewPersonPayChooseCard.setOnClickListener(null);
    viewPersonPayChooseCard = null;
    viewPersonPayChooseAply.setOnClickListener(null);
    viewPersonPayChooseAply = null;
    viewPersonPayChooseWeChat.setOnClickListener(null);
    viewPersonPayChooseWeChat = null;
    viewRentButton.setOnClickListener(null);
    viewRentButton = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
