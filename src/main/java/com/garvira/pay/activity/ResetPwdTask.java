/*
 * Posts a new payment password to "pwd/reset". On success it marks the cached account as having a
 * password, toasts a confirmation and finishes the page with RESULT_OK. Failures keep the SdkTask
 * default toast.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.garvira.pay.task.SdkTask;
import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

/**
 * 设置新的支付密码，成功后关闭设置页（找回密码的页面随之逐级关闭）。
 */
class ResetPwdTask extends SdkTask {
    final PayPwdSetActivity activity;

    ResetPwdTask(PayPwdSetActivity activity, Context context, int msgResId) {
        super(context, msgResId, "pwd/reset");
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Sets "1", the opposite of the "0" (not set) value, on the AccountInfo that
        // SessionManager returns.
        SessionManager.getAccountInfo(context).payPwdFlag = "1";
        ToastUtil.show(context, "支付密码设置成功", Toast.LENGTH_SHORT);
        // RESULT_OK lets the calling page know the password now exists.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
