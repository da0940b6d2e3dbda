/*
 * Connects the views of a PayActivity's layout to its fields and click handling, and later
 * disconnects them. The constructor looks up each id under the source view, checks its type and
 * stores it in the matching activity field. For eight of those views it also installs a debounced
 * listener that forwards to target.onClick, and keeps the view in this object's own fields. unbind
 * must be called once after binding. It nulls every activity field and detaches those listeners,
 * and a second call throws.
 */
package com.evnotor.home.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as released,
   * which unbind uses to reject a second call.
   */
  private PayActivity target;

  /**
   * This field and the seven below hold each view that got a click listener, so unbind can still
   * reach them after the matching activity fields are nulled.
   */
  private View viewBackButton;

  private View viewPersonPayChooseAply;

  private View viewPersonPayChooseWeChat;

  private View viewRentButton;

  private View viewRlAddCardPay;

  private View viewRlFirstAddCard;

  private View viewRlOtherCardPay;

  private View viewRlSelectCoupon;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the search root. The activity's content must already be set,
    // because every required id below has to exist in it or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the quoted text
    // names the field and method in that message. castView then throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    viewBackButton = view;
    // The debouncing listener ignores a click that arrives while an earlier bound click is still
    // being debounced. All eight listeners forward to the same target.onClick, so that method has
    // to tell the views apart, for example by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound with findRequiredViewAsType only get a field reference and no listener, so this
    // object keeps no copy and unbind simply nulls them.
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.chooseAplyImageView = Utils.findRequiredViewAsType(source, R.id.chooseAplyImageView, "field 'chooseAplyImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.person_pay_choose_aply, "field 'personPayChooseAply' and method 'onClick'");
    target.personPayChooseAply = Utils.castView(view, R.id.person_pay_choose_aply, "field 'personPayChooseAply'", LinearLayout.class);
    viewPersonPayChooseAply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chooseWeiXinImageView = Utils.findRequiredViewAsType(source, R.id.chooseWeiXinImageView, "field 'chooseWeiXinImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.person_pay_choose_weChat, "field 'personPayChooseWeChat' and method 'onClick'");
    target.personPayChooseWeChat = Utils.castView(view, R.id.person_pay_choose_weChat, "field 'personPayChooseWeChat'", LinearLayout.class);
    viewPersonPayChooseWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rentButton, "field 'rentButton' and method 'onClick'");
    target.rentButton = Utils.castView(view, R.id.rentButton, "field 'rentButton'", Button.class);
    viewRentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_card_pay, "field 'rlAddCardPay' and method 'onClick'");
    target.rlAddCardPay = Utils.castView(view, R.id.rl_add_card_pay, "field 'rlAddCardPay'", RelativeLayout.class);
    viewRlAddCardPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_first_add_card, "field 'rlFirstAddCard' and method 'onClick'");
    target.rlFirstAddCard = Utils.castView(view, R.id.rl_first_add_card, "field 'rlFirstAddCard'", RelativeLayout.class);
    viewRlFirstAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other_card_pay, "field 'rlOtherCardPay' and method 'onClick'");
    target.rlOtherCardPay = Utils.castView(view, R.id.rl_other_card_pay, "field 'rlOtherCardPay'", RelativeLayout.class);
    viewRlOtherCardPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCardPay = Utils.findRequiredViewAsType(source, R.id.ll_card_pay, "field 'llCardPay'", LinearLayout.class);
    target.llJuhePay = Utils.findRequiredViewAsType(source, R.id.ll_juhe_pay, "field 'llJuhePay'", LinearLayout.class);
    target.ivFirstSddCard = Utils.findRequiredViewAsType(source, R.id.iv_first_add_card, "field 'ivFirstSddCard'", ImageView.class);
    target.tvFirstAddBankName = Utils.findRequiredViewAsType(source, R.id.tv_first_add_bank_name, "field 'tvFirstAddBankName'", TextView.class);
    target.tvFirstBankintro = Utils.findRequiredViewAsType(source, R.id.tv_first_bank_intro, "field 'tvFirstBankintro'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.ivSelectAddCard = Utils.findRequiredViewAsType(source, R.id.iv_select_add_card, "field 'ivSelectAddCard'", ImageView.class);
    target.ivSelectCardToPay = Utils.findRequiredViewAsType(source, R.id.iv_select_card_to_pay, "field 'ivSelectCardToPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_select_coupon, "field 'rlSelectCoupon' and method 'onClick'");
    target.rlSelectCoupon = Utils.castView(view, R.id.rl_select_coupon, "field 'rlSelectCoupon'", RelativeLayout.class);
    viewRlSelectCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCouponDetail = Utils.findRequiredViewAsType(source, R.id.tv_coupon_detail, "field 'tvCouponDetail'", TextView.class);
    target.ivSelectArrow = Utils.findRequiredViewAsType(source, R.id.iv_select_arrow, "field 'ivSelectArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A repeated unbind fails here instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets, so the binding already counts as released even if a later line
    // throws.
    this.target = null;

    // Nulls all 22 view fields the constructor set, so the activity no longer points at these
    // views; code reading them afterwards gets null.
    target.backButton = null;
    target.tvPayPrice = null;
    target.chooseAplyImageView = null;
    target.personPayChooseAply = null;
    target.chooseWeiXinImageView = null;
    target.personPayChooseWeChat = null;
    target.rentButton = null;
    target.tvPayTime = null;
    target.rlAddCardPay = null;
    target.rlFirstAddCard = null;
    target.rlOtherCardPay = null;
    target.llCardPay = null;
    target.llJuhePay = null;
    target.ivFirstSddCard = null;
    target.tvFirstAddBankName = null;
    target.tvFirstBankintro = null;
    target.rootView = null;
    target.ivSelectAddCard = null;
    target.ivSelectCardToPay = null;
    target.rlSelectCoupon = null;
    target.tvCouponDetail = null;
    target.ivSelectArrow = null;

    // Listeners are removed through the retained references because the activity fields were
    // nulled above. Each anonymous listener captures the activity, so leaving it attached would
    // keep the activity reachable from the view.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewPersonPayChooseAply.setOnClickListener(null);
    viewPersonPayChooseAply = null;
    viewPersonPayChooseWeChat.setOnClickListener(null);
    viewPersonPayChooseWeChat = null;
    viewRentButton.setOnClickListener(null);
    viewRentButton = null;
    viewRlAddCardPay.setOnClickListener(null);
    viewRlAddCardPay = null;
    viewRlFirstAddCard.setOnClickListener(null);
    viewRlFirstAddCard = null;
    viewRlOtherCardPay.setOnClickListener(null);
    viewRlOtherCardPay = null;
    viewRlSelectCoupon.setOnClickListener(null);
    viewRlSelectCoupon = null;
  }
}
