/*
 * Asks the payment server to sign an order, then starts payment with the returned data. Creating
 * an AlipayOrderRequest immediately posts JSON built from location parameters, device and session
 * ids, the trade number, the coupon id and the pay type, with a spinner shown while it runs. On a
 * reply with code "0", pay type "12" opens AliPayWebActivity at the returned native URL. Any other
 * type hands the returned order string to an AlipayLauncher.AlipayTask, whose listener opens
 * PersonalPurseActivity with a success or failure flag. A server-side error closes the activity,
 * while network or parse errors only show a toast.
 */
package com.evnotor.home.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.customer.SigninEntity;
import com.evnotor.home.pay.PersonalPurseActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.web.AliPayWebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

/**
 * The activity is used for the spinner, toasts, starting screens and finishing, so it has to stay
 * alive until the request and payment complete.
 */
public class AlipayOrderRequest {
    private Activity activity;
    private ProgressView loadingView;
    private String tradeNo;
    private long couponReceiveId;
    private String payType;

    public AlipayOrderRequest(Context context, String tradeNo, long couponReceiveId, String payType) {
        // The context is cast straight to Activity, so passing a non-Activity context throws
        // ClassCastException here.
        activity = (Activity) context;
        this.tradeNo = tradeNo;
        this.couponReceiveId = couponReceiveId;
        this.payType = payType;
        // Each new instance sends exactly one request from its constructor; calling requestOrder
        // again sends another.
        requestOrder();
    }

    public void requestOrder() {
        // LinkedHashMap keeps insertion order, so the JSON fields come out in the order they are
        // put. The location parameters go in first, so "v" and "method" overwrite any keys of the
        // same name.
        Map<String, Object> root = new LinkedHashMap<String, Object>();
        root.putAll(AppContext.getInstance().getLocationParams());
        root.put("v", "1.0");
        root.put("method", ApiConstants.alipaySignPath);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("tradeNo", tradeNo);
        // payType is sent only when non-empty, but couponReceiveId is always sent, even when it is
        // zero.
        if (!TextUtils.isEmpty(payType)) {
            params.put("payType", payType);
        }
        params.put("couponReceiveId", couponReceiveId);
        params.put("signType", "RSA");
        // Business fields are nested under "params", with "v", "method" and the location fields at
        // the top level of the body.
        root.put("params", params);
        Gson gson = new Gson();
        String json = gson.toJson(root);
        OkHttpUtils.post(ApiConstants.paymentApiUrl)//
                .tag(this)//
                .upJson(json)//
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleOrderResponse((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The spinner is created just before the request goes out. Both the
                        // success handler and onError dismiss it.
                        loadingView = LoadingHelper.createSpinner(activity);
                        loadingView.show();
                    }

                    public void handleOrderResponse(String response, Call call, Response raw) {
                        // Dismissing before parsing means the spinner is gone even when the
                        // parsing below throws.
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        LogUtils.log(response);
                        try {
                            Gson gson = new Gson();
                            // A parse failure or a missing data field is caught and shows the error tip.
                            // The spinner is already dismissed and the activity stays open.
                            SigninEntity response1 = gson.fromJson(response, SigninEntity.class);
                            // Only code "0" counts as success. Any other code shows the server's
                            // message and finishes the activity.
                            if ("0".equals(response1.code)) {
                                // Pay type "12" bypasses the SDK and loads nativeUrl in a web
                                // screen; this path leaves the current activity open.
                                if (!TextUtils.isEmpty(payType) && payType.equals("12")) {
                                    Intent alipay = new Intent(activity, AliPayWebActivity.class);
                                    alipay.putExtra("urlItem", response1.data.nativeUrl);
                                    activity.startActivity(alipay);
                                } else {
                                    AlipayLauncher.AlipayTask alipayTask = new AlipayLauncher.AlipayTask(activity);
                                    alipayTask.setOrderInfo(response1.data.orderStr)//
                                            .setCallback(new AlipayLauncher.AlipayTask.PayResultListener() {
                                                @Override
                                                public void onResult(int resultCode, String resultStatus, String resultInfo) {
                                                    // Matches the status strings produced by AlipayTask.
                                                    // On "9000" it stores tradeNo, opens the purse
                                                    // screen with result 0, logs an analytics event and
                                                    // finishes. On "8000" it only toasts and stays open.
                                                    // Anything else opens the purse screen with result 1
                                                    // and finishes.
                                                    if (TextUtils.equals(resultStatus, "9000")) {
                                                        AppPrefs.setTradeNum(tradeNo);
                                                        Intent balanceActivity = new Intent(activity, PersonalPurseActivity.class);
                                                        balanceActivity.putExtra("result", 0);
                                                        balanceActivity.putExtra("platfrom", "alipay");
                                                        balanceActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        activity.startActivity(balanceActivity);
                                                        // The event id is "alipay" with the stored total fee
                                                        // appended; a fee of 100 gives "alipay100".
                                                        MobclickAgent.onEvent(activity, "alipay" + AppPrefs.getTotalFee());
                                                        activity.finish();
                                                    } else if (TextUtils.equals(resultStatus, "8000")) {
                                                        Toast.makeText(activity, "支付确认中", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Intent balanceActivity = new Intent(activity, PersonalPurseActivity.class);
                                                        balanceActivity.putExtra("result", 1);
                                                        balanceActivity.putExtra("platfrom", "alipay");
                                                        balanceActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        activity.startActivity(balanceActivity);
                                                        activity.finish();
                                                    }
                                                }
                                            });

                                    // The listener is attached before startPay, so it is in place
                                    // when the result comes back. A null or empty orderStr makes
                                    // startPay show the warning dialog instead of paying.
                                    alipayTask.startPay();
                                }
                            } else {
                                BandToastUtils.show(activity, response1.message, 0, 3);
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BandToastUtils.show(activity, activity.getString(R.string.tips_http_error), 0, 3);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // After the base handling, the spinner is cleared and a generic network
                        // error toast is shown; unlike the server-error path, the activity stays
                        // open.
                        super.onError(call, response, e);
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        BandToastUtils.show(activity, activity.getString(R.string.tips_http_error), 0, 3);
                    }
                });
    }
}
