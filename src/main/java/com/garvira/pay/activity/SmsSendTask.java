/*
 * Requests an SMS code for FindPwdBindActivity. On success, the returned sms_token is saved in the
 * session and smsSent is set. A missing or empty token shows a short toast and leaves smsSent
 * unchanged. On failure, the base handling runs, the SMS countdown is cancelled and smsSent is
 * cleared.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.widget.Toast;

import com.garvira.pay.task.SmsRequestTask;
import com.garvira.pay.util.InputValidator;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

class SmsSendTask extends SmsRequestTask {

    final FindPwdBindActivity activity;

    SmsSendTask(FindPwdBindActivity activity, Context context, int msgResId) {
        super(context, msgResId);
        this.activity = activity;
    }

    @Override
    public void onFail(String retCode, String retMsg) {
        super.onFail(retCode, retMsg);
        activity.cancelSmsCountdown();
        activity.smsSent = false;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        String smsToken = response.optString("sms_token");
        if (InputValidator.isEmpty(smsToken)) {
            ToastUtil.show(context, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
            return;
        }
        SessionManager.saveSmsToken(context, smsToken);
        activity.smsSent = true;
    }
}
