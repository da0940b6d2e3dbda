/*
 * Requests an SMS code for the signing page through SmsRequestTask and keeps the page's
 * smsCodeRequested flag and countdown in step with the outcome.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.widget.Toast;

import com.garvira.pay.task.SmsRequestTask;
import com.garvira.pay.util.InputValidator;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

/**
 * 签约支付页获取短信验证码。
 */
class SmsSendTask2 extends SmsRequestTask {
    final PaySignActivity activity;

    SmsSendTask2(PaySignActivity activity, Context context, int msgResId) {
        super(context, msgResId);
        this.activity = activity;
    }

    @Override
    public void onFail(String retCode, String retMsg) {
        // The super call shows the toast; the countdown is then stopped and the flag cleared so
        // the user can ask for a code again.
        super.onFail(retCode, retMsg);
        activity.cancelSmsCountdown();
        activity.smsCodeRequested = false;
    }

    @Override
    public void onSuccess(JSONObject response) {
        String smsToken = response.optString("sms_token");
        // A success response with a missing or empty token shows a busy toast and returns before
        // saving anything or changing the flag.
        if (InputValidator.isEmpty(smsToken)) {
            ToastUtil.show(context, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
            return;
        }
        SessionManager.saveSmsToken(context, smsToken);
        activity.smsCodeRequested = true;
    }
}
