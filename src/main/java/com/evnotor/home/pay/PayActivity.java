/*
 * Runs the checkout screen for one order passed in through the starting intent. On creation it
 * asks the server which payment channels and coupons the order allows, then shows only those
 * options. Pay-button clicks send the order to a bank-card or wallet SDK or to Alipay or WeChat
 * launchers. Results come back through the Handler, the onDataLoaded callbacks, an EventBus event
 * and a confirmation dialog, and each ends by opening PersonalPurseActivity and finishing this
 * screen. The payMethod, couponId and payOrderId fields link the steps, so a request must not run
 * before the response that fills its field has arrived.
 */
package com.evnotor.home.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.annotation.SuppressLint;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.BankCard.LianLianPayEntity;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.PayResultEntity;
import com.evnotor.home.entity.PayWayEntity;
import com.evnotor.home.entity.coupon.AbleCouponListEntity;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.coupon.CouponEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.event.StringHolder;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.pay.alipay.AlipayOrderRequest;
import com.evnotor.home.pay.wechat.WechatPayLauncher;
import com.evnotor.home.popup.SelectBankPopup;
import com.evnotor.home.popup.SelectCouponPopup;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.BankResources;
import com.evnotor.home.utils.JsonUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.widget.dialog.CustomDialog;
import com.garvira.pay.PayLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import online.bellenex.CityPicker.util.ToastHelper;
import online.bellenex.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the coupon popup's LongCallback, so a chosen coupon id comes back through onResult.
 * Server responses arrive by action name through the inherited onDataLoaded.
 */
public class PayActivity extends BaseActivity implements LongCallback {


    /**
     * Also 4 for a saved bank card and 6 for the add-card path. Both pay by bank card (sign type
     * 12), and the result handler reports both as "bankPay".
     */
    private int payMethod = 0;//0 没选中，1表示支付宝，2表示微信
    /**
     * Read from the "isMonthPay" extra in onCreate.
     */
    private boolean monthPay;//是否是月结支付

    /**
     * Comes from the "orderSuccessEntity" extra and must be present, because onCreate and every
     * request read its orderNo or totalFee.
     */
    private OrderSuccessEntity orderEntity;
    @BindView(R.id.person_pay_choose_aply)
    LinearLayout personPayChooseAply;//支付宝有关
    @BindView(R.id.person_pay_choose_weChat)
    LinearLayout personPayChooseWeChat;//微信有关
    @BindView(R.id.rentButton)
    Button rentButton;//立即支付按钮
    @BindView(R.id.backButton)
    ImageView backButton;//返回按钮
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;   //支付时间
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;  //支付费用
    @BindView(R.id.root_view)
    LinearLayout rootView;//最外层view
    @BindView(R.id.iv_select_add_card)
    ImageView ivSelectAddCard;   //添加银行卡选中状态
    @BindView(R.id.iv_select_card_to_pay)
    ImageView ivSelectCardToPay; //选择银行卡支付选中状态
    @BindView(R.id.iv_select_arrow)
    ImageView ivSelectArrow; //优惠券选择箭头
    @BindView(R.id.rl_select_coupon)
    RelativeLayout rlSelectCoupon;     //优惠券父节点
    @BindView(R.id.tv_coupon_detail)
    TextView tvCouponDetail;           //优惠券详情
    @BindView(R.id.rl_other_card_pay)
    RelativeLayout rlOtherCardPay;    //其他银行卡父节点
    @BindView(R.id.rl_first_add_card)
    RelativeLayout rlFirstAddCard;    //第一个银行卡父节点
    @BindView(R.id.tv_first_bank_intro)
    TextView tvFirstBankintro;        //第一张银行卡
    @BindView(R.id.tv_first_add_bank_name)
    TextView tvFirstAddBankName;      //第一个银行卡名称
    @BindView(R.id.iv_first_add_card)
    ImageView ivFirstSddCard;         //第一个银行卡logo
    @BindView(R.id.chooseAplyImageView)
    ImageView chooseAplyImageView;    //选择支付宝支付
    @BindView(R.id.chooseWeiXinImageView)
    ImageView chooseWeiXinImageView;  //选择微信支付
    @BindView(R.id.rl_add_card_pay)
    RelativeLayout rlAddCardPay;      //选择添加银行卡父节点
    @BindView(R.id.ll_juhe_pay)
    LinearLayout llJuhePay;           //选择银行卡包括父节点
    @BindView(R.id.ll_card_pay)
    LinearLayout llCardPay;          //选择银行卡父节点

    /**
     * The first five TYPE values fill alipayPayType or wechatPayType, and TYPE_JUHE is written
     * straight into payMethod. onClick branches on these numbers, so changing a value changes
     * which launcher runs.
     */
    public static int TYPE_ALIPAY_SIGN = 1;       //支付宝sign
    public static int TYPE_ALIPAY_SCAN = 2;       //支付宝scan
    /**
     * Stored as alipayPayType for channel codes "11" and "12". onClick has no branch for 3, so the
     * Alipay row does nothing in that state.
     */
    public static int TYPE_BANK_CARD = 3;
    public static int TYPE_WECHAT_SCAN = 4;       //微信scan
    public static int TYPE_WECHAT_APP = 5;        //微信app
    public static int TYPE_JUHE = 6;              //聚合支付
    private SelectBankPopup bankCardPopup; //支付银行卡选择弹窗
    private SelectCouponPopup couponPopup;//优惠券选择弹窗

    /**
     * Set whenever the payWay response offers an Alipay channel.
     */
    private boolean hasAlipay = false;  //是否有支付宝支付方式
    private boolean hasWeChat = false;  //是否有微信支付方式

    private boolean fromConfirmOrder = false;   //是否是从确认下单页面进入  如果是,返回时跳转我家页面
    private boolean fromBill = false;   //是否是从账单页面进入
    private boolean fromFinance = false;   //是否是从金融页面进入

    /**
     * Holds 0 until payWay runs, then the TYPE value of the last Alipay channel code in the list,
     * because later codes overwrite earlier ones.
     */
    private int alipayPayType = 0;//支付宝支付类型
    private int wechatPayType = 0;//微信支付类型

    private Toast customToast;
    private ArrayList<CouponDetailEntity> couponList = new ArrayList<>();

    /**
     * Holds 0 before any coupon is known, -1 after the user declines coupons, and a positive
     * receive id once one is chosen. It is sent with every sign and wallet order request.
     */
    private long couponId = 0L; //优惠券ID

    /**
     * Filled from the EventBus event. Only the exact value "alipay" picks the Alipay branch of the
     * status result, and any other value is reported as "wx".
     */
    private String payPlatform = "";

    /**
     * The raw channel code ("05", "09" or "13") passed to WechatPayLauncher.
     */
    private String wechatPayCode;

    /**
     * The raw channel code ("03", "07", "11" or "12") passed to AlipayOrderRequest.
     */
    private String alipayPayCode;

    /**
     * Backs the bank-card popup. Each card's isSelect flag is rewritten so that only the tapped
     * card is true.
     */
    final ArrayList<PayWayEntity.CardEntity> cardList = new ArrayList<>();
    //选中的银行卡
    private PayWayEntity.CardEntity selectedCard;
    /**
     * Taken from the payWay response and sent by the Alipay, WeChat and status-query paths. Until
     * that response arrives it is null.
     */
    private String payOrderId;

    /**
     * Receives the outcome of PayLauncher.pay started in onDataLoaded. Only what == 1 is handled,
     * and obj must be a JSONObject whose "ret_code" decides the result page.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    // A null or empty object only shows a toast and keeps the screen open, so the
                    // user can try again.
                    if (msg.obj != null && ((JSONObject) msg.obj).length() != 0) {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        try {

                            // getString throws JSONException when "ret_code" is missing; the catch
                            // only logs it, and the screen stays as it was.
                            String ret_code = jsonObject.getString("ret_code");
                            switch (ret_code) {
                                // Reports a missing wallet app for payMethod 1 or 2 only. For a
                                // card payment (4 or 6) this code shows nothing.
                                case "LE1020":
                                    if (payMethod == 1) {
                                        showToast("请下载支付宝app完成交易");
                                    } else if (payMethod == 2) {
                                        showToast("请下载微信app完成交易");
                                    }
                                    break;
                                case "0000":
                                    // The order number is saved again before leaving, because the
                                    // result page may read it from preferences.
                                    AppPrefs.setTradeNum(orderEntity.orderNo);
                                    Intent intent = new Intent(PayActivity.this, PersonalPurseActivity.class);
                                    // result 0 means success and 1 means failure. The extra key is
                                    // "platfrom", spelled this way in all three branches, so the
                                    // receiver must use the same spelling.
                                    intent.putExtra("result", 0);

                                    if (payMethod == 1) {
                                        intent.putExtra("platfrom", "alipay");
                                    } else if (payMethod == 2) {
                                        intent.putExtra("platfrom", "wx");
                                    } else if (payMethod == 4 || payMethod == 6) {
                                        intent.putExtra("platfrom", "bankPay");
                                    }

                                    // FLAG_ACTIVITY_NEW_TASK is set the same way on every
                                    // PersonalPurseActivity launch in this class.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    PayActivity.this.finish();
                                    break;
                                // A duplicate submission shows a toast and is then treated as a
                                // failure, with result 1.
                                case "6202":
                                    ToastHelper.show(PayActivity.this, "订单重复提交，请取消当前订单重新下单");
                                    AppPrefs.setTradeNum(orderEntity.orderNo);
                                    Intent i = new Intent(PayActivity.this, PersonalPurseActivity.class);
                                    i.putExtra("result", 1);

                                    if (payMethod == 1) {
                                        i.putExtra("platfrom", "alipay");
                                    } else if (payMethod == 2) {
                                        i.putExtra("platfrom", "wx");
                                    } else if (payMethod == 4 || payMethod == 6) {
                                        i.putExtra("platfrom", "bankPay");
                                    }

                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                    PayActivity.this.finish();
                                    break;
                                // Any other code, including an unknown one, counts as a failure.
                                default:
                                    AppPrefs.setTradeNum(orderEntity.orderNo);
                                    Intent in = new Intent(PayActivity.this, PersonalPurseActivity.class);
                                    in.putExtra("result", 1);

                                    if (payMethod == 1) {
                                        in.putExtra("platfrom", "alipay");
                                    } else if (payMethod == 2) {
                                        in.putExtra("platfrom", "wx");
                                    } else if (payMethod == 4 || payMethod == 6) {
                                        in.putExtra("platfrom", "bankPay");
                                    }

                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                    PayActivity.this.finish();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Toast.makeText(PayActivity.this, "返回空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // The extras are read before any view text is set, because the price label and the
        // requests below need orderEntity.
        orderEntity = (OrderSuccessEntity) getIntent().getSerializableExtra("orderSuccessEntity");
        fromConfirmOrder = getIntent().getBooleanExtra("isFormConfirmOrder", false);
        fromBill = getIntent().getBooleanExtra("isFromBill", false);
        fromFinance = getIntent().getBooleanExtra("isFormFinance", false);

        monthPay = getIntent().getBooleanExtra("isMonthPay", false);

        // Both wallet rows start hidden. The payWay response shows only the channels the server
        // offers.
        personPayChooseAply.setVisibility(View.GONE);
        personPayChooseWeChat.setVisibility(View.GONE);

        tvPayPrice.setText(String.valueOf("¥" + orderEntity.totalFee));

        rlSelectCoupon.setVisibility(View.GONE);
        // Both requests go out together and their answers arrive in either order. Each touches
        // different views, except that the coupon answer can start useCoupons, which then rewrites
        // the price.
        requestPayWay();
        requestCoupons();
        // Stores the raw fee here. Coupon results later overwrite it with a "¥"-prefixed string,
        // and the analytics event name uses whichever value was stored last.
        AppPrefs.setTotalFee(orderEntity.totalFee);
        AppPrefs.setTradeNum(orderEntity.orderNo);
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.person_pay_choose_aply, R.id.person_pay_choose_weChat, R.id.rentButton, R.id.backButton,
            R.id.rl_select_coupon, R.id.rl_other_card_pay, R.id.rl_first_add_card, R.id.rl_add_card_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_pay_choose_aply:
                // Each selection sets payMethod first, then the icons, then updatePayButton,
                // because updatePayButton reads payMethod.
                payMethod = 1;
                selectPayMethod(1);
                updatePayButton();
                break;
            case R.id.person_pay_choose_weChat:
                payMethod = 2;
                selectPayMethod(2);
                updatePayButton();
                break;
            case R.id.rentButton:
                AppPrefs.setOrderNo(orderEntity.orderNo);
                if (NumberUtils.toDouble(orderEntity.totalFee) > 50000) {
                    showCustomToast();
                    break;
                }
                if (payMethod == 1) {
                    // Alipay type 1 goes through the bank-card SDK sign with payType 10. Types 2
                    // and 3 both build an AlipayOrderRequest, and type 3 (codes "11"/"12") falls
                    // through with no action.
                    if (alipayPayType == 1) {
                        requestLianlianSign(10);
                    } else if (alipayPayType == 2) {
                        new AlipayOrderRequest(this, payOrderId, couponId, alipayPayCode);
                    } else if (alipayPayType == 3) {
                        new AlipayOrderRequest(this, payOrderId, couponId, alipayPayCode);
                    }
                }
                if (payMethod == 2) {
                    // WeChat type 4 uses the SDK sign with payType 11 and type 5 uses
                    // WechatPayLauncher. If payMethod is 2 while wechatPayType is still 0, nothing
                    // happens.
                    if (wechatPayType == 4) {
                        requestLianlianSign(11);
                    } else if (wechatPayType == 5) {
                        new WechatPayLauncher(this, payOrderId, couponId, wechatPayCode);
                    }
                }
                // Saved-card and add-card payments use the same sign request. Which card was
                // picked is not sent here; only the order, coupon and payType 12 are.
                if (payMethod == 4 || payMethod == 6) {
                    requestLianlianSign(12);
                }
                break;

            case R.id.backButton:
                // Coming from order confirmation, the back press clears every activity except
                // MainActivity, posts a ShareInfo titled "我家" and opens MyHomeOrderActivity on
                // page 0. onBackPressed repeats the same four branches.
                if (fromConfirmOrder) {
                    AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title = "我家";
                    EventBus.getDefault().post(shareInfo);
                    startActivity(new Intent(PayActivity.this, MyHomeOrderActivity.class)
                            .putExtra("page", 0));
                } else if (fromBill) {
                    // Result code 6001 tells the bill screen that the user left without paying.
                    setResult(6001, new Intent());
                    finish();
                } else if (fromFinance) {
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.rl_select_coupon:
                // An empty list means no coupons were offered. The row is disabled in that case,
                // and this check guards it as well.
                if (couponList.size() > 0) {
                    // The current couponId is passed so the popup can show the selection. The
                    // user's pick comes back through onResult.
                    SelectCouponPopup.create(this, this, couponList, couponId).showAtBottom(rootView);
                }
                break;
            case R.id.rl_other_card_pay:
                // The popup and its click listener are built once. Later clicks only hand it the
                // current card list through updateCards.
                if (bankCardPopup == null) {
                    bankCardPopup = SelectBankPopup.create(this, cardList, (adapter,
                                                                            view1, position) -> {
                        try {
                            // selectedCard, the first-card row and the isSelect flags all follow
                            // the tapped position. Any exception inside is caught and logged, so
                            // steps before it stay applied.
                            selectedCard = cardList.get(position);
                            // Without a bankCode the icon and bank name keep their earlier values;
                            // only the masked number changes.
                            if (cardList.get(position).bankCode != null) {
                                ivFirstSddCard.setImageDrawable(getResources().
                                        getDrawable(BankResources.getBankIconByAlias(cardList.get(position).bankCode)));
                                tvFirstAddBankName.setText(
                                        BankResources.getBankNameByCode(
                                                cardList.get(position).bankCode));
                            }
                            String bankNo = cardList.get(position).bankNo;
                            // Shows the last four characters. For example, a bankNo of
                            // "1234567812345678" becomes "储蓄卡(5678)". A bankNo shorter than four
                            // characters throws here, so the flags and payMethod below are not
                            // updated.
                            tvFirstBankintro.setText("储蓄卡(" + bankNo.substring(bankNo.length() - 4,
                                    bankNo.length()) + ")");

                            for (int i = 0; i < cardList.size(); i++) {
                                if (i == position) {
                                    cardList.get(position).isSelect = true;
                                } else {
                                    cardList.get(i).isSelect = false;
                                }
                            }
                            ivSelectCardToPay.setImageResource(R.mipmap.icon_selected_add_card);
                            chooseWeiXinImageView.setImageResource(R.mipmap.icon_pay_unselected);
                            chooseAplyImageView.setImageResource(R.mipmap.icon_pay_unselected);
                            // Choosing a card from the popup counts as the saved-card method, the
                            // same as tapping the first-card row.
                            payMethod = 4;
                            updatePayButton();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, view1 -> ignoreView(view1));
                    bankCardPopup.showAtBottom(rootView);
                } else {
                    bankCardPopup.updateCards(cardList, rootView);
                }
                break;
            case R.id.rl_first_add_card:
                // The first saved-card row and the add-card row share one selection state.
                // Selecting one clears the other and both wallet icons.
                ivSelectCardToPay.setImageResource(R.mipmap.icon_selected_add_card);
                ivSelectAddCard.setImageResource(R.mipmap.icon_pay_unselected);
                chooseWeiXinImageView.setImageResource(R.mipmap.icon_pay_unselected);
                chooseAplyImageView.setImageResource(R.mipmap.icon_pay_unselected);
                payMethod = 4;
                updatePayButton();
                break;
            case R.id.rl_add_card_pay:
                ivSelectAddCard.setImageResource(R.mipmap.icon_selected_add_card);
                ivSelectCardToPay.setImageResource(R.mipmap.icon_pay_unselected);
                chooseWeiXinImageView.setImageResource(R.mipmap.icon_pay_unselected);
                chooseAplyImageView.setImageResource(R.mipmap.icon_pay_unselected);
                // The add-card path sets 6, the same value payWay sets by default when channel
                // "01" is offered.
                payMethod = 6;
                updatePayButton();
                break;

        }
    }

    /**
     * 更新支付方式选中图标
     *
     * @param select 1支付宝，2微信
     */
    public void selectPayMethod(int select) {
        // Values other than 1 and 2 change no icons; card selection updates its own icons in
        // onClick.
        switch (select) {
            case 1:
                chooseAplyImageView.setImageResource(R.mipmap.icon_selected_add_card);
                chooseWeiXinImageView.setImageResource(R.mipmap.icon_pay_unselected);
                ivSelectAddCard.setImageResource(R.mipmap.icon_pay_unselected);
                ivSelectCardToPay.setImageResource(R.mipmap.icon_pay_unselected);
                break;
            case 2:
                chooseWeiXinImageView.setImageResource(R.mipmap.icon_selected_add_card);
                chooseAplyImageView.setImageResource(R.mipmap.icon_pay_unselected);
                ivSelectAddCard.setImageResource(R.mipmap.icon_pay_unselected);
                ivSelectCardToPay.setImageResource(R.mipmap.icon_pay_unselected);
                break;
        }
    }

    public void requestPayWay() {

        // Parameters are queued with putParam and consumed by the next sendRequest, so each
        // request's params must be put just before it is sent.
        putParam("tradeNo", orderEntity.orderNo);
        putParam("tradeAmount", orderEntity.totalFee);
        sendRequest("payWay", "/api/payment", "3.2.2", PayWayEntity.class);
    }

    /**
     * 获取优惠券信息
     */
    public void requestCoupons() {
        // The loading indicator is turned off when the "canUseCoupons" answer arrives.
        setShowLoading(true);
        putParam("billNo", orderEntity.orderNo);
        sendRequest("canUseCoupons", "/api/coupon", "3.2.0", AbleCouponListEntity.class);
    }

    //使用选中的优惠券
    public void resetPushAlias() {
        // Applies couponId to the bill on the server. The "useCoupons" answer brings the
        // discounted amount back.
        setShowLoading(true);
        putParam("billNo", orderEntity.orderNo);
        putParam("couponReceiveId", couponId);
        sendRequest("useCoupons", "/api/coupon", "3.2.0", CouponEntity.class);
    }

    //取消使用优惠券
    public void cancelCoupon() {
        setShowLoading(true);
        putParam("billNo", orderEntity.orderNo);
        // Only the bill number is sent. The server drops whatever coupon the bill had.
        sendRequest("cancelCoupons", "/api/coupon", "3.2.0", CouponEntity.class);
    }


    /**
     * 获取连连支付sign
     *
     * @param payType 10支付宝，11微信，12银行卡
     */
    public void requestLianlianSign(int payType) {
        // Used for SDK-based payments. payType 10, 11 or 12 names the channel, and couponId is
        // sent as it stands (0, -1 or an id).
        putParam("tradeNo", orderEntity.orderNo);
        putParam("couponReceiveId", couponId);
        putParam("payType", payType);
        sendRequest("lianlianSign", "/api/payment", "1.0", LianLianPayEntity.class);
    }


    /**
     * 支付结果查询
     */
    private void queryOrderStatus() {

        // Asks about payOrderId, not the order number, so a payWay response must have arrived
        // first.
        putParam("payOrderId", payOrderId);
        sendRequest("orderStatus", "/api/payment", "1.0", PayResultEntity.class);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected <T> void onDataLoaded(String action, T data) {
        super.onDataLoaded(action, data);
        switch (action) {
            case "lianlianSign":
                // The sign entity is serialized whole into the parameter string for PayLauncher.
                // Its answer comes back to messageHandler as message what 1.
                String payParam = JsonUtils.toJson((LianLianPayEntity) data);
                //连连支付，支付
                PayLauncher.pay(PayActivity.this, messageHandler, payParam, 1, 1);
                break;

            case "payWay":
                PayWayEntity payWayEntity = (PayWayEntity) data;
                // payOrderId is read before the null checks below.
                payOrderId = ((PayWayEntity) data).payOrderId;
                // Each code in payTypes turns on its option. When several codes map to the same
                // wallet, the later one in the list sets that wallet's type and code.
                if (payWayEntity != null && payWayEntity.payTypes != null && payWayEntity.payTypes.size() > 0) {
                    for (int i = 0; i < payWayEntity.payTypes.size(); i++) {
                        // Code "01" shows the add-card section and hides the saved-card list. It
                        // also preselects the add-card method by setting payMethod to 6, so the
                        // pay button is active without any tap.
                        if (payWayEntity.payTypes.get(i).equals("01")) {
                            llJuhePay.setVisibility(View.VISIBLE);
                            rlAddCardPay.setVisibility(View.VISIBLE);
                            llCardPay.setVisibility(View.GONE);
                            payMethod = TYPE_JUHE;
                        }
                        if (payWayEntity.payTypes.get(i).equals("03")) {
                            personPayChooseAply.setVisibility(View.VISIBLE);
                            hasAlipay = true;
                            alipayPayType = TYPE_ALIPAY_SIGN;
                            alipayPayCode = "03";
                        }
                        if (payWayEntity.payTypes.get(i).equals("05")) {
                            personPayChooseWeChat.setVisibility(View.VISIBLE);
                            hasWeChat = true;
                            wechatPayType = TYPE_WECHAT_SCAN;
                            wechatPayCode = "05";
                        }
                        if (payWayEntity.payTypes.get(i).equals("07")) {
                            personPayChooseAply.setVisibility(View.VISIBLE);
                            hasAlipay = true;
                            alipayPayType = TYPE_ALIPAY_SCAN;
                            alipayPayCode = "07";
                        }
                        // "09" and "13" both mean the WeChat app path, and the exact code is kept
                        // for the launcher.
                        if (payWayEntity.payTypes.get(i).equals("09") || payWayEntity.payTypes.get(i).equals("13")) {
                            personPayChooseWeChat.setVisibility(View.VISIBLE);
                            hasWeChat = true;
                            wechatPayType = TYPE_WECHAT_APP;
                            wechatPayCode = payWayEntity.payTypes.get(i);
                        }
                        if (payWayEntity.payTypes.get(i).equals("11") || payWayEntity.payTypes.get(i).equals("12")) {
                            personPayChooseAply.setVisibility(View.VISIBLE);
                            hasAlipay = true;
                            alipayPayType = TYPE_BANK_CARD;
                            alipayPayCode = payWayEntity.payTypes.get(i);
                        }
                        // Runs once per code, so the button reflects payMethod after the last one.
                        // It stays disabled unless "01" was offered.
                        updatePayButton();
                    }
                }
                break;
            case "orderStatus":
                PayResultEntity payResultEntity = (PayResultEntity) data;
                // Status 3 counts as paid. Any other status, or a null entity, leads to the
                // failure page.
                if (payResultEntity != null && payResultEntity.getStatus() == 3) {
                    if (payPlatform.equals("alipay")) {
                        AppPrefs.setTradeNum(payOrderId);
                        Intent intent = new Intent(PayActivity.this, PersonalPurseActivity.class);
                        intent.putExtra("result", 0);
                        intent.putExtra("platfrom", "alipay");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // The event name joins the platform with the stored total fee.
                        MobclickAgent.onEvent(PayActivity.this, "alipay" + AppPrefs.getTotalFee());
                    } else {
                        // Every platform other than "alipay" takes this branch and is labelled
                        // "wx". It launches from the application context.
                        Intent intent = new Intent(getApplicationContext(), PersonalPurseActivity.class);
                        intent.putExtra("result", 0);
                        intent.putExtra("platfrom", "wx");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                        MobclickAgent.onEvent(PayActivity.this, "wxpay" + AppPrefs.getTotalFee());
                    }
                } else {
                    if (payPlatform.equals("alipay")) {
                        Intent intent = new Intent(PayActivity.this, PersonalPurseActivity.class);
                        intent.putExtra("result", 1);
                        intent.putExtra("platfrom", "alipay");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PersonalPurseActivity.class);
                        intent.putExtra("result", 1);
                        intent.putExtra("platfrom", "wx");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                }
                // A server error message is shown on both the success and failure paths, just
                // before this screen closes.
                if (payResultEntity != null && !TextUtils.isEmpty(payResultEntity.getErrorMsg())) {
                    ToastUtils.showToast(payResultEntity.getErrorMsg());
                }
                finish();
                break;
            case "canUseCoupons":
                setShowLoading(false);
                AbleCouponListEntity couponsEntity = (AbleCouponListEntity) data;

                // The list is refilled only when the response carries a list; a null response or
                // list goes to the else branch and disables the row.
                if (couponsEntity != null && couponsEntity.couponList != null) {
                    couponList.clear();
                    if (couponsEntity.couponList.size() > 0) {
                        couponList.addAll(couponsEntity.couponList);
                        // The first coupon is applied at once, so the user sees a discounted price
                        // before opening the popup.
                        couponId = couponsEntity.couponList.get(0).id;

                        resetPushAlias();
                        rlSelectCoupon.setEnabled(true);
                        rlSelectCoupon.setVisibility(View.VISIBLE);
                    } else {
                        tvCouponDetail.setText("无可用");
                        tvCouponDetail.setTextColor(getResources().getColor(R.color.font_999999));
                        ivSelectArrow.setVisibility(View.INVISIBLE);
                        rlSelectCoupon.setEnabled(false);
                        rlSelectCoupon.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvCouponDetail.setText("无可用");
                    tvCouponDetail.setTextColor(getResources().getColor(R.color.font_999999));
                    ivSelectArrow.setVisibility(View.INVISIBLE);
                    rlSelectCoupon.setEnabled(false);
                    rlSelectCoupon.setVisibility(View.VISIBLE);
                }
                break;

            case "useCoupons":
                CouponEntity useCouponEntity = (CouponEntity) data;
                // The label uses the discountAmount of the local coupon whose id equals couponId,
                // cut to whole yuan by the int cast. For example, 5.8 shows as "已抵扣5元".
                for (CouponDetailEntity couponDetailEntity : couponList) {
                    if (couponDetailEntity.id == couponId) {
                        tvCouponDetail.setText("已抵扣" + (int) couponDetailEntity.discountAmount + "元");
                    }
                }

                if (useCouponEntity != null) {
                    // The price shown and stored comes from billActualFee in the server response,
                    // not from subtracting the discount locally.
                    tvPayPrice.setText("¥" + StringUtils.formatPrice(useCouponEntity.billActualFee));
                    AppPrefs.setTotalFee("¥" + StringUtils.formatPrice(useCouponEntity.billActualFee));
                }
                break;
            case "cancelCoupons":
                CouponEntity cancelCouponEntity = (CouponEntity) data;
                tvCouponDetail.setText("不使用");

                // The restored price is again taken from the server's bill amount.
                if (cancelCouponEntity != null) {
                    tvPayPrice.setText("¥" + StringUtils.formatPrice(cancelCouponEntity.billActualFee));
                    AppPrefs.setTotalFee("¥" + StringUtils.formatPrice(cancelCouponEntity.billActualFee));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (couponPopup != null) {
            couponPopup = null;
        }
        // Unregisters what onCreate registered, so no more pay events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    private void updatePayButton() {
        // The button is usable whenever any method other than 0 is chosen. payMethod is never
        // reset to 0 here, so once enabled the button stays enabled.
        if (payMethod != 0) {
            rentButton.setEnabled(true);
            rentButton.setTextColor(Color.WHITE);
        } else {
            rentButton.setEnabled(false);
            rentButton.setTextColor(getResources().getColor(R.color.recharge_button_text));
        }

    }

    public void showCustomToast() {
        // The toast is inflated once and reused, so repeated taps reshow the same view without
        // inflating again.
        if (customToast == null) {
            customToast = new Toast(this);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_toast, null);
            customToast.setDuration(Toast.LENGTH_SHORT);
            customToast.setView(view);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        } else {
            customToast.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (fromConfirmOrder) {
            AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = "我家";
            EventBus.getDefault().post(shareInfo);
            startActivity(new Intent(PayActivity.this, MyHomeOrderActivity.class)
                    .putExtra("page", 0));
        } else if (fromBill) {
            setResult(6001, new Intent());
            finish();
        } else if (fromFinance) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onResult(long id) {

        // Trace: with couponId 5 and id -1, couponId becomes -1 and the server cancel runs. With
        // couponId 0 and id -1, only the label changes, since nothing was applied. With couponId
        // already -1 and id -1, nothing happens.
        if (couponId > 0 && id == -1L) {
            couponId = -1;
            cancelCoupon();
        } else if (id > 0) {
            couponId = id;
            resetPushAlias();
        } else if (couponId == 0 && id == -1) {
            couponId = -1;
            tvCouponDetail.setText("不使用");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(StringHolder typeString) {
        // Arrives on the main thread. The dialog cannot be cancelled, so the user must pick
        // "repay" or "paid".
        if (typeString != null) {
            payPlatform = typeString.getValue();
            final CustomDialog dialog = new CustomDialog.Builder(this)
                    .setTitle("支付结果确认")
                    .setNegativeButton("重新付款", this::onRepayClicked)
                    .setPositiveButton("已完成付款", this::onPaidClicked)
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * "Repay" only closes the screen without querying the result.
     */
    private void onRepayClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * "Paid" asks the server for the real status. The orderStatus handler opens the result page
     * and finishes.
     */
    private void onPaidClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        queryOrderStatus();
    }

    // 银行卡弹窗中的点击无需处理
    private static void ignoreView(View view) {
    }
}
