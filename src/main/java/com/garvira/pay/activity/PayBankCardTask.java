package com.garvira.pay.activity;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.task.SdkTask;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

/**
 * 已绑定银行卡 + 支付密码支付：密码正确时服务器发出短信验证码，转到短信页确认；
 * 密码错误等失败显示结果页。
 */
class PayBankCardTask extends SdkTask {
    final PayPwdActivity activity;
    final BankCard card;
    final String pwd;

    PayBankCardTask(PayPwdActivity activity, Context context, int msgResId, BankCard card, String pwd) {
        super(context, msgResId, "pay/card");
        this.activity = activity;
        this.card = card;
        this.pwd = pwd;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SessionManager.saveSmsToken(context, response.optString("sms_token"));
        Intent intent = new Intent();
        intent.setClass(activity, SmsActivity.class);
        intent.putExtra("sms_type", 2);
        intent.putExtra("no_order", activity.orderNo);
        intent.putExtra("money_order", activity.moneyOrder);
        intent.putExtra("pwd_pay", pwd);
        intent.putExtra("bankcard", card);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onResponseError(JSONObject response) {
        PayResults.failed(activity, response);
    }
}
