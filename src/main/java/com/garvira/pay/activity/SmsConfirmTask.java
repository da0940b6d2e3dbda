/*
 * Posts to "pay/confirm" and turns the outcome into a payment result. Success calls
 * PayResults.paid and server errors call PayResults.failed. A network failure is not overridden,
 * so it only toasts and the page stays open.
 */
package com.garvira.pay.activity;

import android.content.Context;

import com.garvira.pay.task.SdkTask;

import org.json.JSONObject;

/**
 * 短信确认支付：上送 sms_token 和验证码，成功即完成支付；验证码错误等失败显示结果页。
 */
abstract class SmsConfirmTask extends SdkTask {
    final BaseActivity activity;

    SmsConfirmTask(BaseActivity activity, Context context, int msgResId) {
        super(context, msgResId, "pay/confirm");
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        PayResults.paid(activity, response);
    }

    @Override
    public void onResponseError(JSONObject response) {
        PayResults.failed(activity, response);
    }
}
