/*
 * Submits a payment request for PayListActivity and routes a successful response by the action
 * code given at construction. Code 1 goes to balance pay, 2 to quick pay and 3 to virtual pay; any
 * other value only runs the base success handling. Response errors end the activity when a return
 * URL is set, and otherwise go to the base onFail.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.task.PayRequestBaseTask;

import org.json.JSONObject;

class PayRequestTask extends PayRequestBaseTask {

    final PayListActivity activity;
    final int actionType;

    PayRequestTask(PayListActivity activity, Context context, int requestCode, int action) {
        super(context, requestCode);
        this.activity = activity;
        this.actionType = action;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (actionType == 1) {
            activity.onBalancePayResult(response);
        } else if (actionType == 3) {
            activity.onVirtualPayResult(response);
        } else if (actionType == 2) {
            activity.onQuickPayResult(response);
        }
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
