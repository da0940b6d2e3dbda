/*
 * Binds payment order entities into rows of a multi-item list adapter and routes the row buttons
 * to the matching order actions. convert fills the order number, amounts and labels from isMain,
 * orderType, rentType, showButton and status, sets a countdown notice, adjusts button visibility
 * and margins, and attaches click listeners. Confirm clicks go through onConfirmClick to the
 * PaymentOrderActionListener, to a call-the-landlord dialog, or to PayActivity. Cancel clicks open
 * a confirmation dialog that calls the fragment's cancelOrder, and the monthly pay text opens a
 * dialog that calls payOrder. Rows are recycled, so convert resets visibility and margins on every
 * bind before the branches change them.
 */
package com.evnotor.home.adapter.mine.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.order.PaymentOrderEntity;
import com.evnotor.home.mine.order.PaymentOrderActionListener;
import com.evnotor.home.mine.order.PaymentOrderFragment;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.widget.dialog.CustomDialog;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.DensityUtils;
import online.bellenex.DeviceUtils;
import online.bellenex.StringUtils;

/**
 * Every position uses one layout (see getItemType), so each order kind is shown by changing the
 * text and visibility of a shared set of views rather than by inflating different layouts.
 */
public class PaymentOrderAdapter extends BaseMultiItemAdapter<PaymentOrderEntity> {
    private Context context;
    /**
     * Holds the same object as context, cast to Activity, so that callLandlord can call
     * requestPermissions.
     */
    private Activity mActivity;
    /**
     * Receives the contract, apply-page, price-confirm and monthly-pay actions; cancelling goes to
     * mFragment instead.
     */
    private PaymentOrderActionListener orderListener;
    private PaymentOrderFragment mFragment;

    public PaymentOrderAdapter(Context context, PaymentOrderFragment fragment, PaymentOrderActionListener orderListener) {
        this.context = context;
        // The cast throws ClassCastException unless the adapter is built with an Activity context.
        mActivity = (Activity) context;
        this.orderListener = orderListener;
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PaymentOrderEntity order) {
        TextView tv_orderNum = helper.getView(R.id.orderNum_Text);
        TextView tv_contractContent = helper.getView(R.id.content_text);
        TextView tv_totalPrice = helper.getView(R.id.price_text);
        TextView tv_addfacilityText = helper.getView(R.id.addfacility_text);
        TextView tv_addfacility = helper.getView(R.id.addfacility);
        RelativeLayout rl_addFacility = helper.getView(R.id.addFacility_rl);
        RelativeLayout ensureLL = helper.getView(R.id.ensureRL);
        TextView countdown = helper.getView(R.id.countdown_text);
        TextView btnConfirm = helper.getView(R.id.confirmButton);
        TextView cancelOrder = helper.getView(R.id.cancel_order);
        cancelOrder.setTag(helper.getLayoutPosition());
        TextView tv_orderTypeName = helper.getView(R.id.orderTypeName);
        TextView tv_contractTitle = helper.getView(R.id.content);
        TextView total_label = helper.getView(R.id.price);
        TextView hostol_label = helper.getView(R.id.hostol);
        TextView hostol_text = helper.getView(R.id.hostol_text);
        TextView useFee_label = helper.getView(R.id.useFee);
        TextView useFee_text = helper.getView(R.id.useFee_text);
        TextView tv_service = helper.getView(R.id.tv_service);
        RelativeLayout layout_service = helper.getView(R.id.layout_service);
        TextView tv_useFee = helper.getView(R.id.order_detail);
        TextView tv_coupon_money = helper.getView(R.id.tv_coupon_money);
        TextView tv_month_pay = helper.getView(R.id.tv_month_pay);

        tv_orderNum.setText(order.orderNo);
        hostol_text.setText(order.roomName);
        // Both rows are made visible again on every bind because later branches may hide them, and
        // a recycled row would otherwise keep an earlier order's hidden state.
        rl_addFacility.setVisibility(View.VISIBLE);
        cancelOrder.setVisibility(View.VISIBLE);
        // Main orders fill rent, deposit, service charge and coupon from the order. Other orders
        // are add-ons that read order.facility and never show a coupon or service charge.
        if (order.isMain) {
            if (order.orderSubFlag == 2) {
                tv_orderTypeName.setText("改签");
            }else {
                tv_orderTypeName.setText("租房");
            }
            tv_addfacility.setText("内容");
            tv_contractTitle.setText("首期租金");
            useFee_label.setText("押金");
            layout_service.setVisibility(View.VISIBLE);
            tv_service.setText(String.format(context.getString(R.string.price), order.serviceCharge));

            // The room type and a slash are left out when roomTypeName is empty. For example,
            // roomTypeName "A", rentTime "12" and rentPaymentType "B" give "A/12/B", while an
            // empty roomTypeName gives "12/B".
            tv_addfacilityText.setText((StringUtils.isEmpty(order.roomTypeName) ? "" : order.roomTypeName + "/") + order.rentTime + "/" + order.rentPaymentType);
            tv_contractContent.setText("￥" + order.firstRentFee);
            useFee_text.setText("￥" + order.depositFee);
            // Only null, empty, "0.00" and "0.0" count as no coupon and are shown in the neutral
            // colour. Any other string, for example "0", goes to the else branch and is shown as
            // "-￥0" in the minus colour.
            if (order.couponFee==null || TextUtils.isEmpty(order.couponFee) || order.couponFee.equals("0.00") || order.couponFee.equals("0.0")){
                tv_coupon_money.setTextColor(context.getResources().getColor(R.color.font_333333));
                tv_coupon_money.setText("￥0.00");
            }else {
                tv_coupon_money.setText("-￥" + order.couponFee);
                tv_coupon_money.setTextColor(context.getResources().getColor(R.color.bill_minus_textcolor));
            }
            // This must stay after the general main-order assignments because it overwrites the
            // type name, the titles and the fee text for orderType 4. It also hides the facility
            // and service rows.
            if (order.orderType == 4) {
                rl_addFacility.setVisibility(View.GONE);
                layout_service.setVisibility(View.GONE);
                tv_orderTypeName.setText("定金");
                tv_contractTitle.setText("入住日期");
                useFee_label.setText("定金");
                tv_contractContent.setText(order.startDate);
                useFee_text.setText("￥" + order.downPayment);
            }
            // Only rentType 2 orders of another orderType hide cancelOrder in this method. Countdown
            // visibility set here can still be changed by the showButton branches below.
            if (order.rentType == 2) {
                if (order.orderType == 1 || order.orderType == 4){
                    countdown.setVisibility(View.VISIBLE);
                    cancelOrder.setVisibility(View.VISIBLE);
                }else {
                    countdown.setVisibility(View.GONE);
                    cancelOrder.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Add-on orders dereference order.facility, so for a non-main order a null facility
            // throws here.
            tv_orderTypeName.setText("增配");
            tv_addfacility.setText("增配项");
            tv_contractTitle.setText("押金");
            useFee_label.setText("使用费");
            tv_addfacilityText.setText(order.facility.facilityName);
            tv_contractContent.setText("￥" + order.facility.deposit);
            useFee_text.setText("￥" + order.useFee);
            layout_service.setVisibility(View.GONE);
            tv_coupon_money.setTextColor(context.getResources().getColor(R.color.font_333333));
            tv_coupon_money.setText("￥0.00");
        }

        // The total is shown for every order kind. It is the amount passed on as totalFee when a
        // payment starts.
        tv_totalPrice.setText("￥" + order.totalFee);
        // The confirm button, the monthly pay text and the default margins (10dp for confirm,
        // 100dp for cancel) are reset on every bind. Without this, a recycled row from a
        // showButton 5 order could keep the hidden button or the 120dp/210dp margins.
        btnConfirm.setVisibility(View.VISIBLE);
        tv_month_pay.setVisibility(View.GONE);
        RelativeLayout.LayoutParams confirmParams = (RelativeLayout.LayoutParams) btnConfirm.getLayoutParams();
        confirmParams.rightMargin = DensityUtils.dp2px(mContext, 10);
        btnConfirm.setLayoutParams(confirmParams);
        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancelOrder.getLayoutParams();
        cancelParams.rightMargin = DensityUtils.dp2px(mContext, 100);
        cancelOrder.setLayoutParams(cancelParams);

        // Exactly one branch runs for each showButton value. In each countdown branch the
        // visibility set before the inner if is overwritten by that if, so the countdown is shown
        // only when the remaining time is positive.
        if (order.showButton == 1) {
            btnConfirm.setText("立即签约");
            countdown.setVisibility(View.VISIBLE);

            if (order.signContractValidTime > 0) {
                countdown.setVisibility(View.VISIBLE);
                // signContractValidTime is divided by 1000 to get seconds before formatting. For
                // example, 5400000 becomes 5400, and showCountdown shows it as 1 hour 30 minutes.
                showCountdown(countdown, order.signContractValidTime / 1000, "签约");
            }else {
                countdown.setVisibility(View.GONE);
            }
            ensureLL.setVisibility(View.VISIBLE);
            tv_useFee.setVisibility(View.GONE);

        } else if (order.showButton == 2) {
            btnConfirm.setText("磐谷分期");
            countdown.setVisibility(View.VISIBLE);
            if (order.applyZujinleValidTime > 0) {
                countdown.setVisibility(View.VISIBLE);
                showCountdown(countdown, order.applyZujinleValidTime / 1000, "订单");
            }else {
                countdown.setVisibility(View.GONE);
            }
            ensureLL.setVisibility(View.VISIBLE);
            tv_useFee.setVisibility(View.GONE);
        } else if (order.showButton == 5) {
            btnConfirm.setText("立即支付");
            countdown.setVisibility(View.VISIBLE);
            if (order.paymentValidTime > 0) {
                countdown.setVisibility(View.VISIBLE);
                showCountdown(countdown, order.paymentValidTime / 1000, "订单支付");
            }else {
                countdown.setVisibility(View.GONE);
            }
            // Monthly payment without a sub bill keeps the confirm button and moves it to 120dp,
            // with cancel at 210dp, so the monthly pay text fits at the right. With a sub bill
            // (hasSubBillDetail 1), confirm is hidden and cancel moves to 120dp. Any other case
            // restores the 10dp and 100dp defaults.
            if (order.payOnceAMonth==1 && order.hasSubBillDetail != 1){
                btnConfirm.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnConfirm.getLayoutParams();
                params.rightMargin = DensityUtils.dp2px(mContext, 120);//像素变换
                btnConfirm.setLayoutParams(params);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cancelOrder.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 210);
                cancelOrder.setLayoutParams(layoutParams);
                tv_month_pay.setVisibility(View.VISIBLE);
            }else if(order.hasSubBillDetail == 1){
                btnConfirm.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelOrder.getLayoutParams();
                params.rightMargin = DensityUtils.dp2px(mContext, 120);
                cancelOrder.setLayoutParams(params);
                tv_month_pay.setVisibility(View.VISIBLE);
            }else {
                btnConfirm.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnConfirm.getLayoutParams();
                params.rightMargin = DensityUtils.dp2px(mContext, 10);
                btnConfirm.setLayoutParams(params);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cancelOrder.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dp2px(mContext, 100);
                cancelOrder.setLayoutParams(layoutParams);
                tv_month_pay.setVisibility(View.GONE);
            }
            ensureLL.setVisibility(View.VISIBLE);
            tv_useFee.setVisibility(View.GONE);

        }else if (order.showButton == 6){ //联系房东
            countdown.setVisibility(View.VISIBLE);
            // The millisecond value is turned into seconds, despite the variable name, and split
            // into hours, minutes and seconds just as showCountdown does.
            long minute = order.paymentValidTime / 1000;

            long h = minute / 3600;
            long m = (minute % 3600) / 60;
            long s = minute % 60;
            // Unlike showCountdown, this is an else-if chain that hides the countdown when nothing
            // matches. For example, 3600 s gives h=1, m=0 and the hours-only text. 45 s gives h=0,
            // m=0, s=45 and the seconds text. 0 s, or a negative value, hides the notice. The m ==
            // 0 test is reached only when h is 0, because any h > 0 has already matched.
            if (h > 0 && m > 0) {
                countdown.setText("温馨提示：" + h + "小时" + m + "分钟后订单自动取消，请联系房东完成首期线下付款的收款确认");
            } else if (h > 0 && m <= 0) {
                countdown.setText("温馨提示：" + h + "小时后订单自动取消，请联系房东完成首期线下付款的收款确认");
            } else if (h == 0 && m > 0) {
                countdown.setText("温馨提示：" + m + "分钟后订单自动取消，请联系房东完成首期线下付款的收款确认");
            } else if (m == 0 && s > 0) {
                countdown.setText("温馨提示：" + s + "秒后订单自动取消，请联系房东完成首期线下付款的收款确认");
            } else {
                countdown.setVisibility(View.GONE);
            }
            ensureLL.setVisibility(View.VISIBLE);
            tv_useFee.setVisibility(View.GONE);
            // For this value onConfirmClick shows the call dialog instead of calling the listener.
            btnConfirm.setText("联系房东");
        } else if (order.showButton == 7){ //改签确认
            btnConfirm.setText("改签确认");
            countdown.setVisibility(View.VISIBLE);

            if (order.applyZujinleValidTime > 0) {
                countdown.setVisibility(View.VISIBLE);
                showCountdown(countdown, order.applyZujinleValidTime / 1000, "订单");
            }else {
                countdown.setVisibility(View.GONE);
            }
            ensureLL.setVisibility(View.VISIBLE);
            tv_useFee.setVisibility(View.GONE);
        } else if (order.showButton == 8){ //租房确认
            btnConfirm.setText("租房确认");
            countdown.setVisibility(View.VISIBLE);

            if (order.applyZujinleValidTime > 0) {
                countdown.setVisibility(View.VISIBLE);
                showCountdown(countdown, order.applyZujinleValidTime / 1000, "订单");
            }else {
                countdown.setVisibility(View.GONE);
            }
            ensureLL.setVisibility(View.VISIBLE);
            tv_useFee.setVisibility(View.GONE);
        } else {
            // For any other showButton value the countdown, the ensure row and the detail text are
            // all hidden.
            countdown.setVisibility(View.GONE);
            ensureLL.setVisibility(View.GONE);
            tv_useFee.setVisibility(View.GONE);
        }

        // This runs after the showButton chain so that it wins over any countdown text or
        // ensure-row visibility set there. It shows a fixed notice and hides the ensure row.
        if (7 == order.status && order.rentType == 1) {//确认中
            countdown.setVisibility(View.VISIBLE);
            countdown.setText("温馨提示: 您的订单正在确认中,确认后请在悦居APP内支付");
            ensureLL.setVisibility(View.GONE);
            tv_useFee.setVisibility(View.GONE);
        }


        // Listeners are replaced on every bind so that each lambda captures this row's order and
        // not the order of an earlier, recycled bind.
        btnConfirm.setOnClickListener(view -> onConfirmClick(order, view));
        cancelOrder.setOnClickListener(view -> onCancelClick(order, view));
        tv_month_pay.setOnClickListener(view -> onMonthlyPayClick(order, view));
    }

    /**
     * The showButton checks are separate ifs, but a value can match only one of them, so at most
     * one action runs. Non-main orders skip showButton entirely and always open PayActivity.
     */
    private void onConfirmClick(PaymentOrderEntity order, View view) {
        if (order.isMain) {
            if (order.showButton == 1) {
                // The old-order flag is written to AppPrefs rather than passed along, so it must
                // be set before openContract runs. orderStatus 2 stores true and every other
                // status stores false.
                if (order.orderStatus == 2){
                    AppPrefs.setOldOrder(true);
                }else {
                    AppPrefs.setOldOrder(false);
                }
                orderListener.openContract(order.orderNo, order.orderVersion);
            }
            if (order.showButton == 2 || order.showButton == 7 || order.showButton == 8) {
                orderListener.openApplyPage(order.orderNo, order.applyUrlAndroid, true, order.orderVersion);
            }
            // The sign type (2 for orderType 4, 1 otherwise) is likewise stored in AppPrefs before
            // confirmPrice, and confirmPrice receives a new entity that carries only the order
            // number and total.
            if (order.showButton == 5) {
                OrderSuccessEntity orderSuccessEntity = new OrderSuccessEntity();
                orderSuccessEntity.orderNo = order.orderNo;
                orderSuccessEntity.totalFee = order.totalFee;
                if (order.orderType == 4){
                    AppPrefs.setSignType(2);
                }else {
                    AppPrefs.setSignType(1);
                }
                orderListener.confirmPrice(order.orderType, orderSuccessEntity, order.orderNo, order.orderVersion);
            }
            if (order.showButton == 6){
                //联系房东
                showCallDialog(order.landlordName, order.landlordMobile);
            }
        } else {
            OrderSuccessEntity successEntity = new OrderSuccessEntity();
            successEntity.orderNo = order.orderNo;
            successEntity.totalFee = order.totalFee;
            // The "facility" marker is stored before PayActivity starts, and the order number and
            // total reach PayActivity only through the "orderSuccessEntity" extra.
            AppPrefs.setWhere("facility");
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("orderSuccessEntity", successEntity);
            context.startActivity(intent);
        }
    }

    private void onCancelClick(PaymentOrderEntity order, View view) {
        // Only the positive button cancels. The negative button is given no listener.
        new CustomDialog.Builder(context)
                .setTitle("")
                .setMessage("是否取消订单")
                .setNegativeButton("否")
                .setPositiveButton("是", (dialogInterface, i1) -> cancelOrder(order, dialogInterface, i1))
                .create().show();
    }

    private void cancelOrder(PaymentOrderEntity order, DialogInterface dialogInterface, int i1) {
        // Cancelling is delegated to the fragment with the order number and orderType. This
        // adapter does not change its own data here.
        mFragment.cancelOrder(order.orderNo, order.orderType);
    }

    private void onMonthlyPayClick(PaymentOrderEntity order, View view){
        // hasSubBillDetail and firstFeePayOnceAMonth are carried through the dialog to payOrder
        // unchanged.
        showMonthlyPayDialog(order.orderNo, order.hasSubBillDetail, order.firstFeePayOnceAMonth);
    }

    /**
     * The value passed in is seconds, already divided from milliseconds by the caller, despite the
     * parameter name. These checks are separate ifs rather than an else-if chain, but their
     * conditions do not overlap. With 5400000 ms, 5400 s gives h=1 and m=30, so the text reads
     * "1小时30分钟". If nothing matches, such as at 0 s, the view keeps whatever text it already had.
     */
    private void showCountdown(TextView countdown, long minute, String jump) {
        long h = minute / 3600;
        long m = (minute % 3600) / 60;
        long s = minute % 60;
        if (h > 0 && m > 0) {
            countdown.setText("温馨提示：" + h + "小时" + m + "分钟内未完成" + jump + "，订单将自动取消");
        }
        if (h > 0 && m <= 0) {
            countdown.setText("温馨提示：" + h + "小时内未完成" + jump + "，订单将自动取消");
        }
        if (h == 0 && m > 0) {
            countdown.setText("温馨提示：" + m + "分钟内未完成" + jump + "，订单将自动取消");
        }
        if (h == 0 && m == 0 && s > 0) {
            countdown.setText("温馨提示：" + s + "秒内未完成" + jump + "，订单将自动取消");
        }
    }

    /**
     * The dialog shows the landlord's name, and the phone number is used only if the user taps the
     * positive button.
     */
    private void showCallDialog(String name, String phone){
        new MaterialDialog.Builder(context)
                .content("确定联系房东" + name + "？")// 消息
                .contentColor(context.getResources().getColor(R.color.black))// 消息字体颜色
                .negativeText(context.getResources().getString(R.string.cancel))// 否定按钮
                .positiveText("拨打")// 肯定按钮
                .onPositive((dialog, which) -> callLandlord(phone,dialog, which))
                .cancelable(true)// 设置是否可以通过点击对话框外区域或者返回按键关闭对话框
                .show();
    }

    private void callLandlord(String phone, MaterialDialog dialog, DialogAction which){
        // A device without a ready SIM gets a toast and no call intent is sent.
        if (DeviceUtils.isSimReady(context)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // Without CALL_PHONE permission the method returns without calling. On API 23 and
            // above it first requests the permission with request code 0, and on older versions it
            // only returns. After granting, the user has to tap again, because nothing here
            // retries the call.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mActivity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
                return;
            }
            // NEW_TASK lets the call start from whatever context was passed to the constructor.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, "请插入SIM卡");
        }
    }

    private void showMonthlyPayDialog(String orderNo, int hasSubBillDetail, String firstFeePayOnceAMonth){
        new MaterialDialog.Builder(context)
                .content("使用悦付后\n" + "将按月支付房租，并附加一定手续费\n" + "金额以实际支付为准")// 消息
                .contentColor(context.getResources().getColor(R.color.font_333333))// 消息字体颜色
                .contentGravity(GravityEnum.CENTER)
                .negativeText(context.getResources().getString(R.string.cancel))// 否定按钮
                .positiveText("确定")// 肯定按钮
                .onPositive((dialog, which) -> confirmMonthlyPay(orderNo, hasSubBillDetail, firstFeePayOnceAMonth, dialog, which))
                .cancelable(true)// 设置是否可以通过点击对话框外区域或者返回按键关闭对话框
                .show();
    }

    private void confirmMonthlyPay(String orderNo, int hasSubBillDetail, String firstFeePayOnceAMonth, MaterialDialog dialog, DialogAction which){
        // The dialog and button arguments are passed in by onPositive. Only the order values are
        // forwarded to the listener.
        orderListener.payOrder(orderNo, hasSubBillDetail, firstFeePayOnceAMonth);
    }

    /**
     * The layout resource id doubles as the view type, and because it is the same for every
     * position all rows share one view type.
     */
    @Override
    protected int getItemType(int position) {
        return R.layout.item_payment_order_fragment;
    }
}
