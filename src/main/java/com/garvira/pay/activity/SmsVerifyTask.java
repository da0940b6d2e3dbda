/*
 * Verifies the SMS code for FindPwdBindActivity. On success, it saves the returned sms_token to
 * the session and opens PayPwdSetActivity with request code 1. A response with no sms_token shows
 * a short toast and opens nothing. Failures go only through the base onFail.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvira.pay.task.SmsVerifyRequestTask;
import com.garvira.pay.util.InputValidator;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

class SmsVerifyTask extends SmsVerifyRequestTask {

    final FindPwdBindActivity activity;

    SmsVerifyTask(FindPwdBindActivity activity, Context context, int action) {
        super(context, action);
        this.activity = activity;
    }

    @Override
    public void onFail(String retCode, String retMsg) {
        super.onFail(retCode, retMsg);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        String smsToken = response.optString("sms_token");
        if (InputValidator.isEmpty(smsToken)) {
            ToastUtil.show(context, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
            return;
        }
        // The token is saved before the next screen is opened, so it is already in the session
        // when PayPwdSetActivity starts.
        SessionManager.saveSmsToken(context, smsToken);
        Intent paySetIntent = new Intent();
        paySetIntent.setClass(activity, PayPwdSetActivity.class);
        activity.startActivityForResult(paySetIntent, 1);
    }
}
