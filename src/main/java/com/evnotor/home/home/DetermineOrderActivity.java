/*
 * Shows a rental order for the renter to confirm, and picks the next step from the server's view
 * of that order. onCreate fills the fixed rows from the OrderEntity and OrderSuccessEntity passed
 * in the Intent. resetPushAlias then fetches the order detail, and its reply in onDataLoaded fills
 * the fee rows and sets payState and the main button's label. For the sign, pay, installment and
 * rent-confirm states, the main button opens a confirm dialog that sends a price confirmation.
 * That reply, read against payState, either moves on to payment, contract signing or a web page,
 * or refreshes the detail and says why. The back button and the back key ask a scene service which
 * page follows.
 */
package com.evnotor.home.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.OrderEntity;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.order.CheckContractStatus;
import com.evnotor.home.entity.order.ConfirmOrderPriceEntity;
import com.evnotor.home.entity.order.InquireOrderDetailEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.web.CommonWebViewActivity;
import com.evnotor.home.widget.dialog.CustomDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DetermineOrderActivity extends BaseActivity {
    @BindView((R.id.order_outlet_text))
    TextView orderOutletText;
    @BindView((R.id.order_address_text))
    TextView orderAddressText;
    @BindView((R.id.rentMoneyTextView))
    TextView rentMoneyTextView;
    @BindView((R.id.order_person_info_name_text))
    TextView orderPersonInfoNameText;
    @BindView((R.id.order_person_info_mobile_text))
    TextView orderPersonInfoMobileText;
    @BindView((R.id.cardTypeTextView))
    TextView cardTypeTextView;
    @BindView((R.id.order_person_info_text))
    TextView orderPersonInfoText;
    @BindView((R.id.order_person_rent_checkin_time_text))
    TextView orderPersonRentCheckinTimeText;
    @BindView((R.id.order_person_rent_combo_text))
    TextView orderPersonRentComboText;
    @BindView((R.id.order_person_rent_monthly_text))
    TextView orderPersonRentMonthlyText;
    @BindView((R.id.order_person_rent_deposit_text))
    TextView orderPersonRentDepositText;
    @BindView((R.id.order_person_rent_tenancy_term_text))
    TextView orderPersonRentTenancyTermText;
    @BindView((R.id.order_person_rent_allPay_text))
    TextView orderPersonRentAllPayText;
    @BindView((R.id.order_person_rent_booking_text))
    TextView orderPersonRentBookingText;
    @BindView((R.id.order_person_rent_booking))
    RelativeLayout orderPersonRentBooking;

    @BindView((R.id.ensureButton))
    Button ensureButton;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.tv_recommend_person_phone)
    TextView tvRecommendPersonPhone;
    /**
     * Read once from the Intent extra "orderEntity" in showOrderInfo and only read after that; its
     * type field also decides the type sent with the scene request.
     */
    private OrderEntity orderEntity;
    /**
     * Carries orderNo for every request. totalFee and orderVersion are overwritten by each
     * order-detail reply, so the price confirmation and the payment screen use the latest server
     * values.
     */
    private OrderSuccessEntity orderSuccessEntity;
    /**
     * The values 1 to 6 name the steps the main button can lead to. payState holds one of them, or
     * 0 until the first order-detail reply sets it.
     */
    private final int stateContractSign = 1; // 签约状态
    private final int stateImmediatePay = 2; // 支付状态
    private final int stateInstallment = 3; // 分期
    private final int stateCompleted = 4; // 完成状态
    private final int stateExpired = 5; // 订单过期
    private final int stateRentConfirm = 6; // 订单确认
    /**
     * Set only in the order-detail branch of onDataLoaded, and read by onClick and the
     * price-confirm branch. While it is 0, a tap on the main button only stores the prefs.
     */
    private int payState; // 支付类型
    /**
     * Built on first use and shown again on later taps; onDestroy cancels and clears it.
     */
    private CustomDialog confirmDialog;
    @BindView(R.id.order_person_rent_deposit_text_service)
    TextView orderPersonRentDepositTextService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deter_order);
        ButterKnife.bind(this);
        // resetPushAlias reads orderSuccessEntity.orderNo, so showOrderInfo must run first to load
        // that entity from the Intent.
        showOrderInfo();

        resetPushAlias();

        // Location parameters from AppContext are merged into the scene request in
        // requestSceneOrder.
        AppContext.instance.requestLocation();
    }


    /**
     * 显示订单的详细信息
     */
    private void showOrderInfo() {
        // The header's right button becomes a refresh control; onClick sends its taps to
        // resetPushAlias.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("刷新");
        orderEntity = (OrderEntity) getIntent().getSerializableExtra("orderEntity");
        // A missing or empty referrer mobile shows a fixed placeholder instead of an empty row.
        if (TextUtils.isEmpty(orderEntity.referrerMobile)) {
            tvRecommendPersonPhone.setText("无");
        } else {
            tvRecommendPersonPhone.setText(orderEntity.referrerMobile);
        }
        orderOutletText.setText(orderEntity.houseName);
        orderAddressText.setText(orderEntity.address);
        rentMoneyTextView.setText(orderEntity.price);
        orderPersonInfoNameText.setText(orderEntity.contactName);
        orderPersonInfoMobileText.setText(StringUtils.maskPhone(orderEntity.contactMobile));
        cardTypeTextView.setText(getCardTypeName(orderEntity.contactCardType));
        orderPersonInfoText.setText(StringUtils.formatCardNo(orderEntity.contactCardNo));
        orderPersonRentCheckinTimeText.setText(orderEntity.rentType);
        orderPersonRentComboText.setText(orderEntity.startDate);
        // The month count gets the month unit appended, e.g. 12 becomes "12个月".
        orderPersonRentTenancyTermText.setText(orderEntity.monthNum + "个月");

        // Nothing from this entity is shown here; it supplies orderNo and the fee fields for every
        // later request.
        orderSuccessEntity = (OrderSuccessEntity) getIntent().getSerializableExtra("OrderSuccessEntity");

    }

    /**
     * The debounced listeners bound for these three ids all end up here.
     */
    @OnClick({R.id.backButton, R.id.ensureButton, R.id.rightButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                // Back does not finish at once; the scene reply decides which page follows.
                requestSceneOrder(orderSuccessEntity.orderNo, orderEntity.type);
                break;
            case R.id.rightButton:
                resetPushAlias();
                break;
            case R.id.ensureButton:
                AppPrefs.setWhere("online");
                // The total stored here is the one from the last order-detail reply, because that
                // reply overwrites orderSuccessEntity.totalFee.
                AppPrefs.setTotalFee(orderSuccessEntity.totalFee);
                // These four states share one dialog. The step that follows is chosen when the
                // price confirmation returns, by the payState at that moment.
                if (payState == stateImmediatePay || payState == stateInstallment || payState == stateRentConfirm) {
                    showConfirmDialog();
                }
                if (payState == stateContractSign) {
                    showConfirmDialog();
                }
                // Completed and expired orders skip the dialog and go straight to the order list,
                // on page 1 and page 2 respectively.
                if (payState == stateCompleted) {
                    openMyOrders(1);
                }
                if (payState == stateExpired) {
                    openMyOrders(2);
                }
                break;
        }
    }

    /**
     * Maps card type codes 1 to 4 to display names, e.g. 2 gives the passport label. Any other
     * code, including 0, yields an empty string.
     */
    private String getCardTypeName(int contactCardType) {
        String cardTypeName = "";
        switch (contactCardType) {
            case 1:
                cardTypeName = "身份证";
                break;
            case 2:
                cardTypeName = "护照";
                break;
            case 3:
                cardTypeName = "港澳通行证";
                break;
            case 4:
                cardTypeName = "台湾通行证";
                break;
        }
        return cardTypeName;
    }

    /**
     * Asks whether the contract can be signed. It is called only after a price confirmation
     * succeeds in the contract-sign state, and the reply returns to onDataLoaded under the tag
     * "orderContract".
     */
    private void requestContract() {
        setShowLoading(true);
        putParam("orderNo", orderSuccessEntity.orderNo);
        sendRequest("orderContract", "/api/contract", "3.2.0", CheckContractStatus.class);
    }

    /**
     * 请求订单详情，用于刷新金额和按钮状态
     */
    private void resetPushAlias() {
        // Shows the loading state and fetches the order detail. The reply, tagged
        // "orderDetailV32", recomputes payState and the button label, so every refresh path in
        // this class ends there.
        setShowLoading(true);
        putParam("orderNo", orderSuccessEntity.orderNo);
        sendRequest("orderDetailV32", "/api/order", "3.2", InquireOrderDetailEntity.class);
    }

    /**
     * Sends the orderVersion saved from the last detail reply along with the order number. Unlike
     * the other two requests, this one turns on no loading state.
     */
    private void requestPriceConfirm() {
        putParam("orderNo", orderSuccessEntity.orderNo);
        putParam("orderVersion", orderSuccessEntity.orderVersion);
        sendRequest("priceConfirm", "/api/order", "2.3", ConfirmOrderPriceEntity.class);
    }

    /**
     * Opens the common web view on the given url, with the order number and the fixed ENTRANCE
     * value 201 as extras.
     */
    private void openWebView(String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, CommonWebViewActivity.class);
        intent.putExtra("urlItem", url);
        intent.putExtra("orderNo", orderSuccessEntity.orderNo);
        intent.putExtra("ENTRANCE", 201);
        startActivity(intent);
    }

    /**
     * Each branch matches one tag, the first argument given to sendRequest in the three request
     * methods.
     */
    @Override
    protected <T> void onDataLoaded(String tag, T obj) {
        super.onDataLoaded(tag, obj);
        if ("orderContract".equals(tag)) {
            CheckContractStatus contract = (CheckContractStatus) obj;
            if (contract != null) {
                // Only a signable contract opens its web view, with request code 6007. A null
                // reply and a reply that cannot be signed yet both show the same retry toast.
                if (contract.canSign) {
                    IntentNavigator.openWebView(this, contract.contractNo, 6007);
                } else {
                    Toast.makeText(this, "合同生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "合同生成中，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * 房租金额信息
         */
        if ("orderDetailV32".equals(tag)) {
            InquireOrderDetailEntity orderDetailEntity = (InquireOrderDetailEntity) obj;
            // The row is shown only for a positive amount, e.g. "500.00" becomes "-500.00元". Any
            // other amount hides it on a later refresh.
            if (!"0.00".equals(orderDetailEntity.downPayment) && NumberUtils.toDouble(orderDetailEntity.downPayment) > 0) {
                orderPersonRentBooking.setVisibility(View.VISIBLE);
                orderPersonRentBookingText.setText(String.valueOf("-" + orderDetailEntity.downPayment + "元"));
            } else {
                orderPersonRentBooking.setVisibility(View.GONE);
            }
            // Rent, deposit and service charge go through formatMoney, while totalFee is shown as
            // received.
            orderPersonRentMonthlyText.setText(StringUtils.formatMoney(orderDetailEntity.rentFee) + "元");
            orderPersonRentDepositText.setText(StringUtils.formatMoney(orderDetailEntity.depositFee) + "元");
            orderPersonRentAllPayText.setText(orderDetailEntity.totalFee + "元");
            orderPersonRentDepositTextService.setText(StringUtils.formatMoney(orderDetailEntity.serviceChargePrice) + "元");

            // Keeping these two values ties the next price confirmation and payment to the figures
            // the user just saw.
            orderSuccessEntity.totalFee = orderDetailEntity.totalFee;
            orderSuccessEntity.orderVersion = orderDetailEntity.orderVersion;

            // Finance types 1 and 2 differ only for rentType 1 with orderSubFlag other than 1.
            // Type 2 then always leads to signing, while type 1 leads to immediate pay unless
            // contractStatus is 1 with a signType other than 2.
            if (orderDetailEntity.houseFinanceType == 1) {
                if (orderDetailEntity.rentType == 1) {
                    if (orderDetailEntity.orderSubFlag == 1) {
                        ensureButton.setText("租房确认");
                        payState = stateRentConfirm;
                    } else if (orderDetailEntity.contractStatus == 1) {
                        if (orderDetailEntity.contractSignType == 2) {// 立即支付
                            ensureButton.setText("立即支付");
                            payState = stateImmediatePay;
                        } else {// 去签约
                            ensureButton.setText("去签约");
                            payState = stateContractSign;
                        }
                    } else {
                        ensureButton.setText("立即支付");
                        payState = stateImmediatePay;
                    }

                } else {
                    ensureButton.setText("磐谷分期");
                    payState = stateInstallment;
                }
            }

            if (orderDetailEntity.houseFinanceType == 2) {
                if (orderDetailEntity.rentType == 1) {
                    if (orderDetailEntity.orderSubFlag == 1) {
                        ensureButton.setText("租房确认");
                        payState = stateRentConfirm;
                    } else {
                        ensureButton.setText("去签约");
                        payState = stateContractSign;
                    }
                } else {
                    ensureButton.setText("磐谷分期");
                    payState = stateInstallment;
                }
            }

            // 已完成
            if (orderDetailEntity.orderStatus == 3) {
                ensureButton.setText("已完成");
                payState = stateCompleted;
            }

            // 已失效
            if (orderDetailEntity.orderStatus == 4) {
                ensureButton.setText("已失效");
                payState = stateExpired;
            }
        }

        // The reply is read against the payState set by the last detail reply. orderStatus 3
        // refreshes the detail before any state-specific check runs.
        if ("priceConfirm".equals(tag)) {
            ConfirmOrderPriceEntity priceConfirm = (ConfirmOrderPriceEntity) obj;
            if (priceConfirm != null) {
                if (priceConfirm.orderStatus == 3) {
                    Toast.makeText(this, "订单状态已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                    resetPushAlias();
                } else {
                    // Immediate pay goes on to PayActivity only when orderStatus is 1 and the
                    // price is neither changed nor being changed. A change in progress with a null
                    // operator does nothing, and every other case refreshes with a toast.
                    if (payState == stateImmediatePay) {
                        if (priceConfirm.orderStatus == 1) {
                            if (!priceConfirm.operatedPrice) {
                                if (!priceConfirm.operating) {
                                    Intent intent = new Intent();
                                    intent.putExtra("orderSuccessEntity", orderSuccessEntity);
                                    intent.putExtra("isFormConfirmOrder", true);
                                    intent.setClass(this, PayActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (priceConfirm.operator != null) {
                                        resetPushAlias();
                                        Toast.makeText(this, "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                resetPushAlias();
                                Toast.makeText(this, "订单价格已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            resetPushAlias();
                            if (priceConfirm.orderStatus == 4) {
                                Toast.makeText(this, "房东已取消订单，该订单已失效", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "订单状态已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Signing needs both contractStatus and orderStatus to be 1 before
                    // requestContract checks whether the contract is ready.
                    if (payState == stateContractSign) {
                        if (priceConfirm.contractStatus == 1 && priceConfirm.orderStatus == 1) {
                            if (!priceConfirm.operatedPrice) {
                                if (!priceConfirm.operating) {
                                    requestContract();
                                } else {
                                    if (priceConfirm.operator != null) {
                                        resetPushAlias();
                                        Toast.makeText(this, "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                resetPushAlias();
                                Toast.makeText(this, "订单价格已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            resetPushAlias();
                            if (priceConfirm.orderStatus == 4) {
                                Toast.makeText(this, "房东已取消订单，该订单已失效", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "订单状态已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Installment and rent confirmation reject only orderStatus 4 up front. Other
                    // statuses go on to the price checks and then to the web page in
                    // applyUrlAndroid.
                    if (payState == stateInstallment) {
                        if (priceConfirm.orderStatus == 4) {
                            resetPushAlias();
                            Toast.makeText(this, "房东已取消订单，该订单已失效", Toast.LENGTH_SHORT).show();
                            // This return skips only the rent-confirm block below, since no later
                            // tag check follows.
                            return;
                        }
                        // 分期操作
                        if (!priceConfirm.operatedPrice) {
                            if (!priceConfirm.operating) {
                                openWebView(priceConfirm.applyUrlAndroid);
                            } else {
                                if (priceConfirm.operator != null) {
                                    resetPushAlias();
                                    Toast.makeText(this, "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            resetPushAlias();
                            Toast.makeText(this, "订单价格已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Same checks and outcome as the installment block above.
                    if (payState == stateRentConfirm) {
                        if (priceConfirm.orderStatus == 4) {
                            resetPushAlias();
                            Toast.makeText(this, "房东已取消订单，该订单已失效", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 租房确认操作
                        if (!priceConfirm.operatedPrice) {
                            if (!priceConfirm.operating) {
                                openWebView(priceConfirm.applyUrlAndroid);
                            } else {
                                if (priceConfirm.operator != null) {
                                    resetPushAlias();
                                    Toast.makeText(this, "房东正在修改价格，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            resetPushAlias();
                            Toast.makeText(this, "订单价格已变更，正在为您刷新", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts its own JSON body rather than using sendRequest. Location params, version 2.3 and the
     * scene method sit at the top level, and the device, push registration, session and order
     * fields are nested under "params".
     */
    private void requestSceneOrder(String orderNo, int type) {
        Map paramsAll = new LinkedHashMap();
        paramsAll.putAll(AppContext.getInstance().getLocationParams());
        paramsAll.put("v", "2.3");
        paramsAll.put("method", ApiConstants.sceneMethod);
        Map params = new LinkedHashMap();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("orderNo", orderNo);
        params.put("sceneCode", true);
        // Order type 4 maps to scene type 2 and every other type to 1, e.g. type 3 sends 1.
        params.put("type", type == 4 ? 2 : 1);
        paramsAll.put("params", params);
        Gson gson = new Gson();
        String jsonParams = gson.toJson(paramsAll);
        // Tagging the request with this activity lets onDestroy cancel it.
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.sceneUrl).tag(this);
        postRequest.upJson(jsonParams).execute(new HttpCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleSceneResponse((String) data, call, response);
            }

            public void handleSceneResponse(String data, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // With code "0", pageType decides: 1 opens the order list on page 0, 2 opens
                    // it on page 1, and 0 finishes. Any other pageType does nothing. A non-zero
                    // code finishes, and unparsable JSON is only logged, which leaves the activity
                    // open.
                    if ("0".equals(jsonObject.getString("code"))) {
                        JSONObject subObject = new JSONObject(jsonObject.getString("data"));
                        int pageType = subObject.getInt("pageType");
                        if (pageType == 1) {
                            openMyOrders(0);
                        } else if (pageType == 0) {
                            finish();
                        } else if (pageType == 2) {
                            openMyOrders(1);
                        }
                    } else {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Only the positive button is given an action here; it sends the price confirmation through
     * onConfirmSubmit.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog.Builder(this)
                    .setTitle("确认提交")
                    .setMessage("请确认当前订单应付总额，提交后价格不可修改")
                    .setNegativeButton("取消")
                    .setPositiveButton("确定", (dialog, which) -> onConfirmSubmit(dialog, which))
                    .create();
            confirmDialog.show();
        } else {
            confirmDialog.show();
        }
    }

    private void onConfirmSubmit(DialogInterface dialog, int which) {
        requestPriceConfirm();
    }

    /**
     * 关闭主页以外的界面，切换主页标签并打开我的订单
     */
    private void openMyOrders(int page) {
        // Closes every activity except MainActivity, then posts a ShareInfo on EventBus carrying
        // the home tab title before opening the order list on the given page index.
        AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = "我家";
        EventBus.getDefault().post(shareInfo);
        startActivity(new Intent(DetermineOrderActivity.this, MyHomeOrderActivity.class)
                .putExtra("page", page));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged with this activity so no callback reaches a
        // destroyed screen, then releases the dialog.
        OkHttpUtils.getInstance().cancelTag(this);
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the back button, so the activity closes only when
        // the scene reply leads there.
        requestSceneOrder(orderSuccessEntity.orderNo, orderEntity.type);
    }
}
