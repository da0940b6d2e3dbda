/*
 * Starts a WeChat payment for one trade number as soon as it is constructed. A pay type of "13"
 * opens a mini-program page that carries the trade number, session and phone, and posts a "wxpay"
 * event on the EventBus half a second later. Any other type posts a signing request to the payment
 * API, and a reply with code "0" is turned into an SDK pay request. The spinner created in the
 * request's onBefore is kept in a field so that both the response handler and the error handler
 * can dismiss it.
 */
package com.evnotor.home.pay.wechat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.PayEntity;
import com.evnotor.home.event.StringHolder;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import online.bellenex.DebugLog.LogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.greenrobot.eventbus.EventBus;

public class WechatPayLauncher {
    private FragmentActivity activity;
    /**
     * Each launch path rebuilds this before use, and nothing reads an earlier instance.
     */
    private IWXAPI wxApi;
    private String tradeNo;
    private long couponReceiveId;
    private String payType;
    /**
     * Set in onBefore and read by handleResponse and onError, which dismiss it if it is showing.
     */
    private ProgressView progressView;

    public WechatPayLauncher(Context activity, String tradeNo, long couponReceiveId, String payType) {
        // The cast means the caller must pass a FragmentActivity, or the constructor throws
        // ClassCastException before any work starts.
        this.activity = (FragmentActivity) activity;
        this.tradeNo = tradeNo;
        this.couponReceiveId = couponReceiveId;
        this.payType = payType;
        // isEmpty also guards null, so equals is never called on a null payType. Only the exact
        // string "13" takes the mini-program path. Null, empty or any other value goes to
        // requestPayment.
        if (!TextUtils.isEmpty(payType) && payType.equals("13")) {
            launchMiniProgram();
        } else {
            requestPayment();
        }
    }

    private void launchMiniProgram() {
        wxApi = WXAPIFactory.createWXAPI(activity, WechatConfig.APP_ID);
        wxApi.registerApp(WechatConfig.APP_ID);
        if (wxApi != null) {
            if (wxApi.isWXAppInstalled()) {
                // Handler() binds to the calling thread's Looper, so this path must run on a
                // thread that has one, such as the main thread. The event fires 500 ms later
                // whatever the mini-program does, and it is posted only when WeChat is installed.
                new Handler().postDelayed(() -> postPaymentEvent(), 500);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
                // Example: tradeNo "T1" gives
                // /pages/pay/appPayment?payOrderId=T1&sessionId=<session>&phone=<tel>, with the
                // values inserted as they are.
                req.path = "/pages/pay/appPayment?payOrderId=" + tradeNo + "&sessionId=" + AppPrefs.getSession() + "&phone=" + AppPrefs.getTel();  // 拉起小程序页面的可带参路径
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                wxApi.sendReq(req);
            } else {
                BandToastUtils.show(activity, "请先安装微信", 0, 6);
            }
        } else {
            BandToastUtils.show(activity, "没有注册微信哦", 0, 6);
        }
    }

    private static void postPaymentEvent() {
        // Subscribers for StringHolder receive the "wxpay" tag, and nothing here waits for them to
        // handle it.
        EventBus.getDefault().post(new StringHolder("wxpay"));
    }

    private void requestPayment() {
        // LinkedHashMap keeps insertion order, so Gson writes the location parameters first, then
        // v and method, then the nested params object.
        Map<String, Object> root = new LinkedHashMap<>();
        root.putAll(AppContext.getInstance().getLocationParams());
        root.put("v", "1.0");
        root.put("method", ApiConstants.wechatSignPath);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("tradeNo", tradeNo);
        // payType is left out when null or empty. couponReceiveId is a primitive long, so it is
        // always sent.
        if (!TextUtils.isEmpty(payType)) {
            params.put("payType", payType);
        }
        params.put("couponReceiveId", couponReceiveId);
        params.put("signType", "MD5");

        root.put("params", params);
        String json = new Gson().toJson(root);

        OkHttpUtils.post(ApiConstants.paymentApiUrl).tag(this)
                .upJson(json)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // The cast requires the callback to deliver the body as a String. It runs
                        // outside handleResponse's try block, so a failure here gets no error
                        // toast.
                        handleResponse((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // A new spinner is created for each request and stored in the field that
                        // both completion paths dismiss.
                        progressView = LoadingHelper.createSpinner(activity);
                        progressView.show();
                    }

                    // This is not an override but a helper reached only from onSuccess. It
                    // dismisses the spinner before parsing, so the spinner is gone whichever
                    // branch follows.
                    public void handleResponse(String t, Call call, Response response) {
                        if (progressView != null) {
                            if (progressView.isShowing()) {
                                progressView.dismiss();
                            }
                        }
                        LogUtils.log(t);
                        try {
                            // An unparseable body, or an empty one for which Gson returns null,
                            // throws here. An error toast appears and the activity stays open.
                            PayEntity obj = new Gson().fromJson(t, PayEntity.class);
                            // "0".equals tolerates a null code, which falls through to the failure
                            // branch.
                            if ("0".equals(obj.code)) {
                                // The trade number is saved before the SDK call, so it is stored
                                // even when WeChat turns out not to be installed.
                                AppPrefs.setTradeNum(tradeNo);
                                // If obj.data is null, sendPayRequest throws. The catch below then
                                // shows the error toast and finish is skipped.
                                sendPayRequest(obj);
                                activity.finish();
                            } else {
                                // For any code other than "0", the activity is finished first, and
                                // then the server's message is shown with that activity as
                                // context.
                                activity.finish();
                                BandToastUtils.show(activity, obj.message, 0, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BandToastUtils.show(activity, activity.getString(R.string.tips_http_error), 0, 3);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // This dismisses the spinner the same way handleResponse does. Unlike a
                        // parsed failure, a transport error leaves the activity open.
                        if (progressView != null) {
                            if (progressView.isShowing()) {
                                progressView.dismiss();
                            }
                        }
                        BandToastUtils.show(activity, activity.getString(R.string.tips_http_error), 0, 3);
                    }

                });
    }

    /**
     * 发送微信支付请求
     */
    private void sendPayRequest(PayEntity obj) {
        wxApi = WXAPIFactory.createWXAPI(activity, WechatConfig.APP_ID);
        wxApi.registerApp(WechatConfig.APP_ID);
        if (wxApi != null) {
            if (wxApi.isWXAppInstalled()) {
                PayReq request = new PayReq();
                // Each field of the server's prepay data is copied one to one into the PayReq.
                request.appId = obj.data.appId;
                request.partnerId = obj.data.partnerId;
                request.prepayId = obj.data.prepayId;
                request.packageValue = obj.data.packageName;
                request.nonceStr = obj.data.nonceStr;
                // PayReq.timeStamp is a String, so the number is concatenated with "". For
                // example, 42 becomes "42".
                request.timeStamp = obj.data.timestamp + "";
                request.sign = obj.data.sign;
                LogUtils.log(request.sign + "");
                wxApi.sendReq(request);
            } else {
                // The toast appears, but handleResponse still finishes the activity once this
                // method returns.
                BandToastUtils.show(activity, "请先安装微信", 0, 6);
            }
        } else {
            BandToastUtils.show(activity, "没有注册微信哦", 0, 6);
        }
    }
}
