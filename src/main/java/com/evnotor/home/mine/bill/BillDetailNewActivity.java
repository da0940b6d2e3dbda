/*
 * Shows one bill fetched by the number passed in the launching intent, and lets the user open fee
 * breakdowns, a receipt page or payment. onCreate reads "billNo" and calls loadBill, which sends a
 * request under billRequestTag. onDataLoaded folds the bill's line items into per-category fee
 * strings on the entity, caches the water and power items, and hands the entity to showBill, which
 * shows or hides sections by bill type and then by status. The click handlers and the error hooks
 * read the billDetail and cached items left by the last successful load. A payment opened with
 * request code 7001 that returns result 6001 triggers a fresh load.
 */
package com.evnotor.home.mine.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.bill.BillDetailNewEntity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.popup.BillDetailPopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.ApiConfig;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.NumberUtils;

import online.bellenex.DateUtils;
import online.bellenex.StringUtils;

public class BillDetailNewActivity extends BaseActivity {
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.billLastLine)
    View billLastLine;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.error_layout)
    RelativeLayout error_layout;
    @BindView(R.id.statusView)
    View statusView;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.rent_Button)
    TextView rentButton;


    @BindView(R.id.otherbillPrice_rl)
    RelativeLayout otherbillPriceRl;
    @BindView(R.id.othercoupon_rl)
    RelativeLayout othercouponRl;
    @BindView(R.id.othercouponLine)
    View othercouponLine;
    @BindView(R.id.otherlastPay_rl)
    RelativeLayout otherlastPayRl;
    @BindView(R.id.otherlastPayLine)
    View otherlastPayLine;
    @BindView(R.id.lastpaytimeRl)
    RelativeLayout lastpaytimeRl;
    @BindView(R.id.bill_name_rl)
    RelativeLayout billNameRl;
    @BindView(R.id.bill_type_rl)
    RelativeLayout billTypeRl;
    @BindView(R.id.bill_status_rl)
    RelativeLayout billStatusRl;
    @BindView(R.id.bill_num_rl)
    RelativeLayout billNumRl;
    @BindView(R.id.paytimeRl)
    RelativeLayout paytimeRl;
    @BindView(R.id.billNameLine)
    View billNameLine;
    @BindView(R.id.billTypeLine)
    View billTypeLine;
    @BindView(R.id.billNum)
    TextView billNum;
    @BindView(R.id.billMonthLine)
    View billMonthLine;
    @BindView(R.id.billPriceLine)
    View billPriceLine;
    @BindView(R.id.billStatusLine)
    View billStatusLine;
    @BindView(R.id.billThisTimeLine)
    View billThisTimeLine;
    @BindView(R.id.billMoneyLine)
    View billMoneyLine;
    @BindView(R.id.desipotLine)
    View desipotLine;
    @BindView(R.id.billLatestPayLine)
    View billLatestPayLine;
    @BindView(R.id.bill_latest_checkpay_rl)
    RelativeLayout billLatestCheckpayRl;
    @BindView(R.id.bill_list)
    ScrollView billList;
    @BindView(R.id.bill_latest_checkpay)
    TextView billLatestCheckpay;
    @BindView(R.id.bill_latest_checkpay_tv)
    TextView billLatestCheckpayTv;
    @BindView(R.id.billName)
    TextView billName;
    @BindView(R.id.billType)
    TextView billType;
    @BindView(R.id.billStatus)
    TextView billStatus;
    @BindView(R.id.paytime)
    TextView paytime;
    @BindView(R.id.deposit)
    TextView deposit;
    @BindView(R.id.otherlastPay)
    TextView otherlastPay;
    @BindView(R.id.billNameText)
    TextView billNameText;
    @BindView(R.id.billTypeText)
    TextView billTypeText;
    @BindView(R.id.billStatusText)
    TextView billStatusText;
    @BindView(R.id.billNumText)
    TextView billNumText;
    @BindView(R.id.payTimeText)
    TextView payTimeText;
    @BindView(R.id.otherBillButton)
    RelativeLayout otherBillButton;



    @BindView(R.id.firstrent_rl)
    RelativeLayout firstrentRl;
    @BindView(R.id.firstService_rl)
    RelativeLayout firstServiceRl;
    @BindView(R.id.firstCoupon_rl)
    RelativeLayout firstCouponRl;
    @BindView(R.id.firstrentLl)
    LinearLayout firstrentLl;
    @BindView(R.id.firstrent)
    TextView firstrent;
    @BindView(R.id.firstService)
    TextView firstService;
    @BindView(R.id.firstCoupon)
    TextView firstCoupon;
    @BindView(R.id.firstDesposit)
    TextView firstDesposit;
    @BindView(R.id.firstrentText)
    TextView firstrentText;
    @BindView(R.id.firstServiceText)
    TextView firstServiceText;
    @BindView(R.id.firstCouponText)
    TextView firstCouponText;
    @BindView(R.id.firstDespositText)
    TextView firstDespositText;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.bgView)
    RelativeLayout bgView;
    @BindView(R.id.checkWaterButton)
    RelativeLayout checkWaterButton;
    @BindView(R.id.checkoutWtaterPric_rl)
    RelativeLayout checkoutWtaterPricRl;
    @BindView(R.id.checkWaterText)
    TextView checkWaterText;
    @BindView(R.id.checkPowerButton)
    RelativeLayout checkPowerButton;
    @BindView(R.id.checkOutPower_rl)
    RelativeLayout checkOutPowerRl;
    @BindView(R.id.checkPowerText)
    TextView checkPowerText;
    @BindView(R.id.checkWater)
    TextView checkWater;
    @BindView(R.id.checkOutPower)
    TextView checkOutPower;
    @BindView(R.id.firstReleayPay_rl)
    RelativeLayout firstReleayPayRl;
    @BindView(R.id.firstReleayPay)
    TextView firstReleayPay;
    @BindView(R.id.firstReleayPayText)
    TextView firstReleayPayText;
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.othercoupon)
    TextView othercoupon;
    @BindView(R.id.otherBillPrice)
    TextView otherBillPrice;
    @BindView(R.id.otherBillPriceText)
    TextView otherBillPriceText;
    @BindView(R.id.othercouponText)
    TextView othercouponText;
    @BindView(R.id.otherlastPayText)
    TextView otherlastPayText;
    @BindView(R.id.lastpayTime)
    TextView lastpayTime;
    @BindView(R.id.lastpayTimeText)
    TextView lastpayTimeText;
    @BindView(R.id.checkout_rentprice_rl)
    RelativeLayout checkoutRentpriceRl;
    @BindView(R.id.checkoutrentPrice)
    TextView checkoutrentPrice;
    @BindView(R.id.checkoutrentPriceText)
    TextView checkoutrentPriceText;
    @BindView(R.id.checkoutservice_rl)
    RelativeLayout checkoutserviceRl;
    @BindView(R.id.checkoutservice)
    TextView checkoutservice;
    @BindView(R.id.checkoutserviceText)
    TextView checkoutserviceText;
    @BindView(R.id.deposit_rl)
    RelativeLayout depositRl;
    @BindView(R.id.depositText)
    TextView depositText;
    @BindView(R.id.otherLl)
    LinearLayout otherLl;
    @BindView(R.id.checkOutLl)
    LinearLayout checkOutLl;
    @BindView(R.id.firstDesposit_rl)
    RelativeLayout firstDespositRl;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.remarkText)
    TextView remarkText;
    @BindView(R.id.remarkRl)
    RelativeLayout remarkRl;
    @BindView(R.id.tv_bill_pay_money)
    TextView tvBillPayMoney;
    @BindView(R.id.tv_bill_pay)
    TextView tvBillPay;
    @BindView(R.id.rl_bill_pay)
    RelativeLayout rlBillPay;
    @BindView(R.id.tv_check_receipt)
    TextView tvCheckReceipt;
    @BindView(R.id.rl_check_receipt)
    RelativeLayout rlCheckReceipt;
    @BindView(R.id.rl_other_free)
    RelativeLayout rlOtherFree;
    @BindView(R.id._other_free)
    TextView OtherFree;
    @BindView(R.id.tv_check_out_time)
    TextView tvCheckOutTime;
    @BindView(R.id.rl_check_out_time)
    RelativeLayout rlCheckOutTime;

    @BindView(R.id.rl_network_free)
    RelativeLayout rlNetworkFree;
    @BindView(R.id.rl_parking_free)
    RelativeLayout rlParkingFree;
    @BindView(R.id.rl_hygiene_free)
    RelativeLayout rlHygieneFree;
    @BindView(R.id.rl_liquidated_damages)
    RelativeLayout rlLiquidatedDamages;
    @BindView(R.id.rl_damage)
    RelativeLayout rlDamage;
    @BindView(R.id.tv_network_free)
    TextView tvNetworkFree;
    @BindView(R.id.tv_hygiene_free)
    TextView tvHygieneFree;
    @BindView(R.id.tv_parking_free)
    TextView tvParkingFree;
    @BindView(R.id.tv_liquidated_damages)
    TextView tvLiquidatedDamages;
    @BindView(R.id.tv_damage)
    TextView tvDamage;

    @BindView(R.id.rl_other_free_one)
    RelativeLayout rlOtherFreeOne;
    @BindView(R.id._other_free_one)
    TextView OtherFreeOne;
    @BindView(R.id._other_free_one_name)
    TextView OtherFreeOneName;
    @BindView(R.id.rl_other_free_two)
    RelativeLayout rlOtherFreeTwo;
    @BindView(R.id._other_free_two_name)
    TextView OtherFreeTwoName;
    @BindView(R.id._other_free_two)
    TextView OtherFreeTwo;

    @BindView(R.id.Midtittle)
    TextView Midtittle;

    /**
     * Entity from the last successful load; onDataLoaded fills its fee strings from the item list
     * before showBill reads them, and the click handler reads it later for the receipt URL, bill
     * type and payment data.
     */
    private BillDetailNewEntity billDetail;
    /**
     * Bill number from the launching intent, sent again unchanged on every reload.
     */
    private String billNo;
    /**
     * Water and power popups are created on the first click and then reused, so each one keeps the
     * item it was built with.
     */
    private BillDetailPopup popupPower;
    private BillDetailPopup popupWater;
    private BillDetailPopup popupOther;
    /**
     * Set while onDataLoaded walks the items, from the last item of type 9 (power) or 8 (water).
     * Each one stays at its previous value when a later response has no item of that type.
     */
    private BillDetailNewEntity.Item powerItem;
    private BillDetailNewEntity.Item waterItem;
    private BillDetailNewEntity.Item otherItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the views in
        // it.
        setContentView(R.layout.activity_bill_detail_new);
        ButterKnife.bind(this);
        // Null when the intent has no "billNo" extra; it is passed on to the request as is.
        billNo = getIntent().getStringExtra("billNo");
        loadBill();
    }

    /**
     * Shared by the first load, the error-layout click, the retry button and the return from
     * payment. Each call shows the loading state and sends the same request again.
     */
    private void loadBill() {
        setShowLoading(true);
        // The bill number is the only parameter given to this request, cast to Object to match
        // putParam.
        putParam("billNo", (Object) billNo);
        // The response is parsed as BillDetailNewEntity. The tag lets onDataLoaded,
        // showRequestError and showErrorToast tell this request from others the base class may
        // send.
        sendRequest(ApiConstants.billRequestTag, "/api/bill", "3.0.5", BillDetailNewEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String tags, T response) {
        // The base class handles the response first; only a response carrying this screen's tag
        // goes on to the bill handling below.
        super.onDataLoaded(tags, response);
        if (ApiConstants.billRequestTag.equals(tags)) {
            // The list is shown and both fallback layouts are hidden before the cast, so a retry
            // after an error restores the normal view even when the parsed entity turns out null.
            billList.setVisibility(View.VISIBLE);
            error_layout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            billDetail = (BillDetailNewEntity) response;
            if (billDetail != null) {
                // Each item's type code picks the fee field it fills. Items of types not listed
                // here are skipped, and when two items share a type the later one overwrites the
                // earlier. Null entries are skipped.
                if (billDetail.items != null && billDetail.items.size() > 0) {
                    for (int i = 0; i < billDetail.items.size(); i++) {
                        if (billDetail.items.get(i) != null) {
                            //租金
                            if (billDetail.items.get(i).type == 1) {
                                // Joining "" with a null itemFee gives the string "null", so this
                                // is a null test. A present fee goes through Double.valueOf and
                                // StringUtils.formatMoney; a missing one becomes the literal
                                // "0.00", which showBill compares against later.
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.rentFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.rentFee = "0.00";
                                }
                            }
                            //押金
                            if (billDetail.items.get(i).type == 2) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.depositFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.depositFee = "0.00";
                                }
                            }
                            //水费
                            if (billDetail.items.get(i).type == 8) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.waterFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.waterFee = "0.00";
                                }
                                // The water charge type is kept on the entity because showBill
                                // uses it to decide whether the breakdown button and the checkout
                                // water row appear. The whole item is cached so the popup can show
                                // it.
                                billDetail.chargeTypeWater = billDetail.items.get(i).chargeType;
                                waterItem = billDetail.items.get(i);
                            }
                            //电费
                            if (billDetail.items.get(i).type == 9) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.powerFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.powerFee = "0.00";
                                }
                                // Same as for water: the power charge type drives button and row
                                // visibility in showBill, and the item feeds the power popup.
                                billDetail.chargeTypePower = billDetail.items.get(i).chargeType;
                                powerItem = billDetail.items.get(i);
                            }
                            //服务
                            if (billDetail.items.get(i).type == 13) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.serviceFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.serviceFee = "0.00";
                                }
                            }
                            //卫生费
                            if (billDetail.items.get(i).type == 19) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.healthFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.healthFee = "0.00";
                                }
                            }
                            //车位费
                            if (billDetail.items.get(i).type == 18) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.parkingFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.parkingFee = "0.00";
                                }
                            }
                            //违约金
                            if (billDetail.items.get(i).type == 16) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.penaltyFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.penaltyFee = "0.00";
                                }
                            }
                            //损坏赔偿费
                            if (billDetail.items.get(i).type == 17) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.damageFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.damageFee = "0.00";
                                }
                            }
                            //宽带费
                            if (billDetail.items.get(i).type == 10) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.broadbandFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.broadbandFee = "0.00";
                                }
                            }
                            //其他费用
                            if (billDetail.items.get(i).type == 7) {
                                if (!("" + billDetail.items.get(i).itemFee).equals("null")) {
                                    billDetail.otherFee = StringUtils.formatMoney(Double.valueOf(billDetail.items.get(i).itemFee));
                                } else {
                                    billDetail.otherFee = "0.00";
                                }
                            }
                        }
                    }
                }

                // The receipt row appears only for a non-null, non-empty receipt URL. The same URL
                // is opened when tv_check_receipt is tapped.
                if (billDetail.receiptUrl != null && !billDetail.receiptUrl.isEmpty()) {
                    rlCheckReceipt.setVisibility(View.VISIBLE);
                } else {
                    rlCheckReceipt.setVisibility(View.GONE);
                }
                // Runs only after every fee string is filled, since showBill reads them; a null
                // entity leaves the list showing with whatever it last held.
                showBill(billDetail);
            }
        }
    }

    @Override
    protected void showRequestError(String what, String response) {
        super.showRequestError(what, response);
        if (ApiConstants.billRequestTag.equals(what)) {
            billList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            error_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showErrorToast(String what, String message) {
        super.showErrorToast(what, message);
        if (ApiConstants.billRequestTag.equals(what)) {
            billList.setVisibility(View.GONE);
            error_layout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            error_layout.setOnClickListener(v -> {
                reload(v);
            });
        }
    }
    /**
     * The View argument is unused; this only fits the listener signature and forwards to loadBill.
     */
    private void reload(View view) {
        loadBill();
    }

    /**
     * Works in two passes. The switch on bill type picks the section (otherLl, checkOutLl or
     * firstrentLl) and fills its type-specific rows. The blocks after the switch then apply status
     * rules that can override it; for types 6 and 12 the refund blocks override the status text
     * and hide the pay bar. Rows the switch does not touch keep their layout visibility.
     */
    private void showBill(BillDetailNewEntity billDetail) {
        switch (billDetail.type) {
            case 1:
            case 7:
            case 11:
                otherLl.setVisibility(View.VISIBLE);
                break;
            // For type 6 the coupon row and the total-payable row are hidden, along with their
            // divider lines.
            case 6:
                otherLl.setVisibility(View.VISIBLE);
                othercouponRl.setVisibility(View.GONE);
                othercouponLine.setVisibility(View.GONE);
                otherlastPayRl.setVisibility(View.GONE);
                otherlastPayLine.setVisibility(View.GONE);
                break;
            //合同水、电费根据不同收费方式进行数据显示
            case 8:
            case 9:
                otherLl.setVisibility(View.VISIBLE);
                // Either charge type equal to 1 shows the breakdown button, and that test wins
                // over the 2 check. For example water 2 with power 1 still shows the button. When
                // neither type is 1 or 2 the button keeps its layout visibility.
                if (billDetail.chargeTypeWater == 1 || billDetail.chargeTypePower == 1) {
                    otherBillButton.setVisibility(View.VISIBLE);
                } else if (billDetail.chargeTypeWater == 2 || billDetail.chargeTypePower == 2) {
                    otherBillButton.setVisibility(View.GONE);
                }
                break;
            //退租费用明细显示切换
            case 12:
                checkOutLl.setVisibility(View.VISIBLE);
                firstrentLl.setVisibility(View.GONE);
                // Statuses 1 and 4 get the "amount to refund" heading and status 2 the "actual
                // refund" heading; any other status leaves the heading unchanged.
                if (billDetail.status == 4 || billDetail.status == 1) {
                    billLatestCheckpay.setText("应退总额");
                } else if (billDetail.status == 2) {
                    billLatestCheckpay.setText("实退总额");
                }
                // These charge-type checks run first. The fee checks further down run last and
                // decide the final visibility of the water and power rows, so a non-zero fee shows
                // the row even when the charge type is 3.
                if (billDetail.chargeTypeWater == 3) {
                    checkoutWtaterPricRl.setVisibility(View.GONE);
                    billThisTimeLine.setVisibility(View.GONE);
                } else if (billDetail.chargeTypeWater == 1) {
                    checkWaterButton.setVisibility(View.VISIBLE);
                } else if (billDetail.chargeTypeWater == 2) {
                    checkWaterButton.setVisibility(View.GONE);
                }
                if (billDetail.chargeTypePower == 3) {
                    checkOutPowerRl.setVisibility(View.GONE);
                    billMoneyLine.setVisibility(View.GONE);
                } else if (billDetail.chargeTypePower == 1) {
                    checkPowerButton.setVisibility(View.VISIBLE);
                } else if (billDetail.chargeTypePower == 2) {
                    checkPowerButton.setVisibility(View.GONE);
                }
                checkoutrentPriceText.setText(StringUtils.formatYuan(billDetail.rentFee));
                depositText.setText(StringUtils.formatYuan(billDetail.depositFee));
                checkoutserviceText.setText(StringUtils.formatYuan(billDetail.serviceFee));
                // A missing fee or one equal to "0.00" hides the row and its divider. Otherwise
                // the fee is shown through formatDeduction in the minus colour, for example a
                // waterFee of "35.00" is shown through formatDeduction in red-style minus colour.
                if (billDetail.waterFee == null || billDetail.waterFee.equals("0.00")) {
                    checkoutWtaterPricRl.setVisibility(View.GONE);
                    billThisTimeLine.setVisibility(View.GONE);
                    checkWaterText.setText("￥0.00");
                } else {
                    checkoutWtaterPricRl.setVisibility(View.VISIBLE);
                    billThisTimeLine.setVisibility(View.VISIBLE);
                    checkWaterText.setText(StringUtils.formatDeduction(billDetail.waterFee));
                    checkWaterText.setTextColor(getResources().getColor(R.color.bill_minus_textcolor));
                }
                // Same rule as water: the row and the billMoneyLine divider appear only for a
                // power fee that is present and not "0.00".
                if (billDetail.powerFee == null || billDetail.powerFee.equals("0.00")) {
                    checkOutPowerRl.setVisibility(View.GONE);
                    billMoneyLine.setVisibility(View.GONE);
                    checkPowerText.setText("￥0.00");
                } else {
                    checkOutPowerRl.setVisibility(View.VISIBLE);
                    billMoneyLine.setVisibility(View.VISIBLE);
                    checkPowerText.setText(StringUtils.formatDeduction(billDetail.powerFee));
                    checkPowerText.setTextColor(getResources().getColor(R.color.bill_minus_textcolor));
                }
                billLatestCheckpayTv.setText(StringUtils.formatYuan(billDetail.billFee));

                // Each extra checkout charge row is only ever made visible here, never hidden, so
                // a zero or missing fee leaves the row at its layout default. Each visible fee is
                // shown through formatDeduction.
                if (billDetail.healthFee != null && !billDetail.healthFee.equals("0.00")) {
                    rlHygieneFree.setVisibility(View.VISIBLE);
                    tvHygieneFree.setText(StringUtils.formatDeduction(billDetail.healthFee));
                }
                if (billDetail.parkingFee != null && !billDetail.parkingFee.equals("0.00")) {
                    rlParkingFree.setVisibility(View.VISIBLE);
                    tvParkingFree.setText(StringUtils.formatDeduction(billDetail.parkingFee));
                }
                if (billDetail.penaltyFee != null && !billDetail.penaltyFee.equals("0.00")) {
                    rlLiquidatedDamages.setVisibility(View.VISIBLE);
                    tvLiquidatedDamages.setText(StringUtils.formatDeduction(billDetail.penaltyFee));
                }
                if (billDetail.damageFee != null && !billDetail.damageFee.equals("0.00")) {
                    rlDamage.setVisibility(View.VISIBLE);
                    tvDamage.setText(StringUtils.formatDeduction(billDetail.damageFee));
                }
                if (billDetail.broadbandFee != null && !billDetail.broadbandFee.equals("0.00")) {
                    rlNetworkFree.setVisibility(View.VISIBLE);
                    tvNetworkFree.setText(StringUtils.formatDeduction(billDetail.broadbandFee));
                }
                if (billDetail.otherFee != null && !billDetail.otherFee.equals("0.00")) {
                    rlOtherFree.setVisibility(View.VISIBLE);
                    OtherFree.setText(StringUtils.formatDeduction(billDetail.otherFee));
                }

                // A zero stamp means no checkout date, so the row is shown only for a non-zero
                // value, formatted as a day.
                if (billDetail.checkOutDateStamp != 0) {
                    rlCheckOutTime.setVisibility(View.VISIBLE);
                    tvCheckOutTime.setText(DateUtils.formatDay(billDetail.checkOutDateStamp));
                }

                break;
            //首期租金显示租金、服务费、优惠卷、押金、应付总额
            case 14:
            case 15:
                firstrentLl.setVisibility(View.VISIBLE);
                checkOutLl.setVisibility(View.GONE);
                // Type 14 hides the deposit rows and their divider; type 15 keeps them and shows
                // the deposit below.
                if(billDetail.type == 14){
                    firstDespositRl.setVisibility(View.GONE);
                    depositRl.setVisibility(View.GONE);
                    desipotLine.setVisibility(View.GONE);
                }
                // Prefixing the sign and checking for "null" catches a null fee, because
                // concatenating null yields "null". Such fees are shown as "￥0.00"; any other
                // value goes through formatYuan.
                if (("￥" + billDetail.rentFee).contains("null")) {
                    firstrentText.setText("￥0.00");
                } else {
                    firstrentText.setText(StringUtils.formatYuan(billDetail.rentFee));
                }
                if (("￥" + billDetail.serviceFee).contains("null")) {
                    firstServiceText.setText("￥0.00");
                } else {
                    firstServiceText.setText(StringUtils.formatYuan(billDetail.serviceFee));
                }
                if (("￥" + billDetail.couponFee).contains("null") || billDetail.couponFee.equals("0.00") || billDetail.couponFee.equals("0.0")) {
                    firstCouponText.setTextColor(getResources().getColor(R.color.bill_price_textcolor));
                    firstCouponText.setText("￥0.00");
                } else {
                    firstCouponText.setText("-￥" + StringUtils.formatMoney(NumberUtils.toDouble(billDetail.couponFee)));
                    firstCouponText.setTextColor(getResources().getColor(R.color.bill_minus_textcolor));
                }
                if (("￥" + billDetail.depositFee).contains("null")) {
                    firstDespositText.setText("￥0.00");
                } else {
                    firstDespositText.setText(StringUtils.formatYuan(billDetail.depositFee));
                }
                // The first-period total is the bill fee, under the same null rule as the rows
                // above.
                if (("￥" + billDetail.billFee).contains("null")) {
                    firstReleayPayText.setText("￥0.00");
                } else {
                    firstReleayPayText.setText(StringUtils.formatYuan(billDetail.billFee));
                }
                break;
            default:
                // Bill types not listed above use the general section. The status-based total
                // heading set here is set again by the block after the switch.
                otherLl.setVisibility(View.VISIBLE);
                if (billDetail.status == 2) {
                    otherlastPay.setText("实付总额");
                } else if (billDetail.status == 1) {
                    otherlastPay.setText("应付总额:");
                }
                break;

        }

        // Status 2 (paid) hides the pay bar and shows the totals rows. Status 1 (pending) does the
        // reverse. Other statuses, such as 4, leave these views as the switch set them.
        if (billDetail.status == 2) {
            otherlastPay.setText("实付总额");
            firstReleayPay.setText("实付总额");
            llPay.setVisibility(View.GONE);
            firstReleayPayRl.setVisibility(View.VISIBLE);
            otherlastPayRl.setVisibility(View.VISIBLE);
        } else if (billDetail.status == 1) {
            otherlastPay.setText("应付总额:");
            firstReleayPay.setText("应付总额:");
            firstReleayPayRl.setVisibility(View.GONE);
            otherlastPayRl.setVisibility(View.GONE);
            llPay.setVisibility(View.VISIBLE);
        }
        // The pay bar amount uses the same null-as-zero rule as the first-period rows.
        if (("￥" + billDetail.billFee).contains("null")) {
            tvBillPayMoney.setText("￥0.00");
        } else {
            tvBillPayMoney.setText(StringUtils.formatYuan(billDetail.billFee));
        }
        billNameText.setText(billDetail.billName);
        // The type label comes from ApiConfig.getLabel for the numeric bill type.
        billTypeText.setText(ApiConfig.getLabel(billDetail.type));

        if (billDetail.status == 1) {
            billStatusText.setText("待付款");
            billStatusText.setTextColor(getResources().getColor(R.color.book_button_bg));
        } else if (billDetail.status == 2) {
            billStatusText.setText("已付款");
            billStatusText.setTextColor(getResources().getColor(R.color.bill_detail_textbg));
        }
        // For types 6 and 12 these blocks run after the general status text and replace it with
        // refund wording: status 1 or 4 means refund in progress and status 2 means refunded. Both
        // also hide the pay bar and the total-payable row.
        if ((billDetail.type == 6 || billDetail.type == 12) && (billDetail.status == 1 || billDetail.status == 4)) {
            billStatusText.setText("退款中");
            billStatusText.setTextColor(getResources().getColor(R.color.book_button_bg));
            otherlastPayRl.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
        }
        if ((billDetail.type == 6 || billDetail.type == 12) && billDetail.status == 2) {
            billStatusText.setText("已退款");
            billStatusText.setTextColor(getResources().getColor(R.color.bill_detail_textbg));
            otherlastPayRl.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
        }

        if (billDetail.originalFee != null) {
            otherBillPriceText.setText(StringUtils.formatYuan(StringUtils.formatMoney(NumberUtils.toDouble(billDetail.originalFee))));
            otherBillPriceText.setTextColor(getResources().getColor(R.color.bill_price_textcolor));
        } else {
            otherBillPriceText.setText("￥0.00");
            otherBillPriceText.setTextColor(getResources().getColor(R.color.bill_price_textcolor));
        }
        // The zero test matches only the strings "0.00" and "0.0"; those show without a minus
        // sign, and any other non-null coupon shows with "-￥" in the minus colour.
        if (billDetail.couponFee != null) {
            if (billDetail.couponFee.equals("0.00") || billDetail.couponFee.equals("0.0")) {
                othercouponText.setText("￥" + StringUtils.formatMoney(NumberUtils.toDouble(billDetail.couponFee)));
                othercouponText.setTextColor(getResources().getColor(R.color.bill_price_textcolor));
            } else {
                othercouponText.setText("-￥" + StringUtils.formatMoney(NumberUtils.toDouble(billDetail.couponFee)));
                othercouponText.setTextColor(getResources().getColor(R.color.bill_minus_textcolor));
            }
        } else {
            othercouponText.setText("￥0.00");
            othercouponText.setTextColor(getResources().getColor(R.color.bill_price_textcolor));
        }
        if (billDetail.billFee != null) {
            otherlastPayText.setText(StringUtils.formatYuan(StringUtils.formatMoney(NumberUtils.toDouble(billDetail.billFee))));
        } else {
            otherlastPayText.setText("￥0.00");
        }
        billNumText.setText(billDetail.billNo);
        // The last-payment-time row appears for every bill type except 6 and 12.
        if (billDetail.type != 6 && billDetail.type != 12) {
            lastpaytimeRl.setVisibility(View.VISIBLE);
        } else {
            lastpaytimeRl.setVisibility(View.GONE);
        }
        // Statuses 1 and 4 show the creation time. Status 2 shows the finish time, labelled as
        // refund time for types 6 and 12 and as payment time for the rest. Other statuses leave
        // the label and value unchanged.
        switch (billDetail.status) {
            case 1:
                //待付款
                paytime.setText("创建时间:");
                payTimeText.setText(DateUtils.formatDateTime(billDetail.createDateTimestamp));
                break;
            case 2:
                //已付款
                if (billDetail.type == 6 || billDetail.type == 12) {
                    paytime.setText("退款时间:");
                } else {
                    paytime.setText("支付时间:");
                }
               payTimeText.setText(DateUtils.formatDateTime(billDetail.finishDateTimestamp));
                break;
            case 4:
                paytime.setText("创建时间:");
                payTimeText.setText(DateUtils.formatDateTime(billDetail.createDateTimestamp));

                break;
        }
        // A zero deadline clears the text rather than formatting a zero timestamp; any other value
        // is formatted as a day.
        if (billDetail.deadlineDate != 0) {
            lastpayTimeText.setText(DateUtils.formatDay(Long.valueOf(billDetail.deadlineDate)));
        } else {
            lastpayTimeText.setText("");
        }


        // The bottom button appears only for pending (status 1) bills outside types 6 and 12. When
        // canPay is true it reads "pay now" in the gold colour. Otherwise it reads "contact
        // landlord" in grey, and tapping it starts no payment, because the click handler checks
        // canPay again.
        if (billDetail.type != 6 && billDetail.type != 12) {
            if (billDetail.status == 1) {
                rentButton.setVisibility(View.VISIBLE);
                if (billDetail.canPay) {
                    rentButton.setText("立即支付");
                    rentButton.setBackgroundColor(getResources().getColor(R.color.msg_official_glod_color));
                } else {
                    rentButton.setText("联系房东");
                    rentButton.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            } else {
                rentButton.setVisibility(View.GONE);
            }
        } else {
            rentButton.setVisibility(View.GONE);
        }

        // Both null and "" show the placeholder "无" (none).
        if (!TextUtils.isEmpty(billDetail.remark) && billDetail.remark != null) {
            remarkText.setText(billDetail.remark);
        } else {
            remarkText.setText("无");
        }

    }

    /**
     * Every handled view is listed in the annotation; a view id missing from it never reaches this
     * switch.
     */
    @OnClick({R.id.tv_check_receipt,R.id.backButton, R.id.rent_Button, R.id.checkWaterButton, R.id.checkPowerButton, R.id.otherBillButton, R.id.requestData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tv_check_receipt:
                // Opens the receipt URL kept from the last load, passing 6009 and null to
                // IntentNavigator.openShareWebView.
                IntentNavigator.openShareWebView(this,billDetail.receiptUrl,6009,null);
                break;
            // The popup is built from powerItem on the first tap and then reused. Its dismissWith
            // is called with bgView on every tap.
            case R.id.checkPowerButton:
                if (popupPower == null) {
                    popupPower = BillDetailPopup.createPopup(this, powerItem);
                }
                popupPower.dismissWith(bgView);
                break;
            case R.id.checkWaterButton:
                if (popupWater == null) {
                    popupWater = BillDetailPopup.createPopup(this, waterItem);
                }
                popupWater.dismissWith(bgView);
                break;
            // This shared breakdown button picks its popup by bill type: 8 uses the water popup
            // and 9 the power popup. These are the same cached instances as the dedicated buttons
            // use. Other types do nothing.
            case R.id.otherBillButton:
                if (billDetail.type == 8) {
                    if (popupWater == null) {
                        popupWater = BillDetailPopup.createPopup(this, waterItem);
                    }
                    popupWater.dismissWith(bgView);
                } else if (billDetail.type == 9) {
                    if (popupPower == null) {
                        popupPower = BillDetailPopup.createPopup(this, powerItem);
                    }
                    popupPower.dismissWith(bgView);
                }
                break;
            case R.id.rent_Button:
                // The "bill" origin is recorded before any check, so it is stored even when no
                // payment starts.
                AppPrefs.setWhere("bill");
                if (billDetail != null) {
                    if (billDetail.canPay) {
                        // The payment screen gets the bill number as the order number and the bill
                        // fee as the total, plus a flag saying it came from a bill. isMonthPay is
                        // added only when hasSubBillDetail equals 1.
                        OrderSuccessEntity orderSuccessEntity = new OrderSuccessEntity();
                        orderSuccessEntity.orderNo = billDetail.billNo;
                        orderSuccessEntity.totalFee = billDetail.billFee;
                        Intent pay = new Intent(BillDetailNewActivity.this, PayActivity.class);
                        pay.putExtra("orderSuccessEntity", orderSuccessEntity);
                        pay.putExtra("isFromBill", true);
                        if (billDetail.hasSubBillDetail == 1) {
                            pay.putExtra("isMonthPay", true);
                        }
                        // Request code 7001 is the one onActivityResult checks to decide whether
                        // to reload.
                        startActivityForResult(pay, 7001);
                    }
                }
                break;
            case R.id.requestData:
                loadBill();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the payment screen with result code 6001 reloads the bill, so the new
        // status and amounts are shown. Other codes leave the screen as it was.
        if (requestCode == 7001) {
            if (resultCode == 6001) {
                loadBill();
            }
        }
    }
}
