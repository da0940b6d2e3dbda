/*
 * Pays from the balance, or from a bound card when a subclass passes another path and smsType, by
 * posting the payment password. On success it stores the returned sms_token and opens SmsActivity
 * for result with request code 1. The extras it sends are the payment type, the order number, the
 * amount and the password. Server errors go to PayResults.failed. Network failures keep the
 * SdkTask default, a toast of the message.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.task.SdkTask;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

/**
 * 余额 + 支付密码支付：密码正确且余额足够时服务器发出短信验证码，转到短信页确认；
 * 密码错误等失败显示结果页。
 */
class PayPwdTask extends SdkTask {
    final PayPwdActivity activity;
    final String pwd;
    private final int smsType;

    PayPwdTask(PayPwdActivity activity, Context context, int msgResId, String pwd) {
        // Balance payment: the "pay/balance" path with smsType 1.
        this(activity, context, msgResId, "pay/balance", 1, pwd);
    }

    /** smsType：短信页的支付方式，1 余额，2 已绑定银行卡。 */
    PayPwdTask(PayPwdActivity activity, Context context, int msgResId, String path, int smsType, String pwd) {
        super(context, msgResId, path);
        this.activity = activity;
        this.smsType = smsType;
        this.pwd = pwd;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SessionManager.saveSmsToken(context, response.optString("sms_token"));
        Intent intent = new Intent();
        intent.setClass(activity, SmsActivity.class);
        intent.putExtra("sms_type", smsType);
        intent.putExtra("no_order", activity.orderNo);
        intent.putExtra("money_order", activity.moneyOrder);
        intent.putExtra("pwd_pay", pwd);
        // Runs after the standard extras, so an override may add keys or overwrite ones already
        // set.
        putExtras(intent);
        activity.startActivityForResult(intent, 1);
    }

    /** 短信页还需要的参数。 */
    void putExtras(Intent intent) {
    }

    @Override
    public void onResponseError(JSONObject response) {
        PayResults.failed(activity, response);
    }
}
