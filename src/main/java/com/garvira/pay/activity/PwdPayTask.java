/*
 * Requests a fresh code from the SMS page by posting again to "pay/balance", the same path
 * PayPwdTask uses. On success it only replaces the stored sms_token and stays on the page. Errors
 * keep the SdkTask defaults, which toast ret_msg.
 */
package com.garvira.pay.activity;

import android.content.Context;

import com.garvira.pay.task.SdkTask;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

/**
 * 短信页重新获取验证码（余额 + 支付密码支付）：保存新的 sms_token。
 */
class PwdPayTask extends SdkTask {
    final SmsActivity activity;

    PwdPayTask(SmsActivity activity, Context context, int msgResId) {
        super(context, msgResId, "pay/balance");
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SessionManager.saveSmsToken(context, response.optString("sms_token"));
    }
}
