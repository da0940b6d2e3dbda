/*
 * Loads the payment method list for PayListActivity and hands the response to showPayList on
 * success. On a response error, an activity that has a return URL ends through finishWithResult
 * with the raw response. Without one, the error falls back to the base onFail with ret_code and
 * ret_msg.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.task.PayListBaseTask;

import org.json.JSONObject;

class PayListTask extends PayListBaseTask {

    final PayListActivity activity;

    PayListTask(PayListActivity activity, Context context, int requestCode) {
        super(context, requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        activity.showPayList(response);
    }

    @Override
    public void onResponseError(JSONObject response) {
        if (!TextUtils.isEmpty(activity.returnUrl)) {
            activity.finishWithResult(response);
        } else {
            super.onFail(response.optString("ret_code"), response.optString("ret_msg"));
        }
    }
}
