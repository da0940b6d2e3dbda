/*
 * Requests a card payment under "pay/card" and saves the returned sms_token in the session. When
 * PaySelectActivity builds it, it carries the order number, amount and card, and on success opens
 * SmsActivity with them (sms_type 2, request code 1). When SmsActivity builds it, it carries none
 * of these and only stores the new token. Errors on the SMS page use the base task's handling;
 * elsewhere they go to PayResults.failed.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.task.SdkTask;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

/**
 * 银行卡支付（不验支付密码）：服务器发出短信验证码并返回 sms_token。
 * 从支付方式选择页发起时转到短信页确认；在短信页上是重新获取验证码。
 */
class BankCardPayTask extends SdkTask {
    final BaseActivity activity;
    final String orderNo;
    final String moneyOrder;
    final BankCard bankCard;

    BankCardPayTask(PaySelectActivity activity, Context context, int msgResId,
            String orderNo, String moneyOrder, BankCard bankCard) {
        super(context, msgResId, "pay/card");
        this.activity = activity;
        this.orderNo = orderNo;
        this.moneyOrder = moneyOrder;
        this.bankCard = bankCard;
    }

    /**
     * Order, amount and card stay null here; onSuccess returns before it reads them.
     */
    BankCardPayTask(SmsActivity activity, Context context, int msgResId) {
        super(context, msgResId, "pay/card");
        this.activity = activity;
        this.orderNo = null;
        this.moneyOrder = null;
        this.bankCard = null;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SessionManager.saveSmsToken(context, response.optString("sms_token"));
        if (activity instanceof SmsActivity) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, SmsActivity.class);
        intent.putExtra("sms_type", 2);
        intent.putExtra("no_order", orderNo);
        intent.putExtra("money_order", moneyOrder);
        intent.putExtra("bankcard", bankCard);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onResponseError(JSONObject response) {
        if (activity instanceof SmsActivity) {
            super.onResponseError(response);
        } else {
            PayResults.failed(activity, response);
        }
    }
}
