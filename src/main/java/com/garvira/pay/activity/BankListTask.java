/*
 * Runs a bank lookup for FindPwdBindActivity and writes the outcome back into the activity's
 * fields. The refresh flag picks which remembered card number is updated. A plain lookup records
 * lastCheckedCardNo and starts a new bankItems list, while a refresh records lastSmsSendCardNo. On
 * completion the activity's queryTask reference is cleared, and on failure the form is reset.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.task.BankInfoTask;

import java.util.ArrayList;

import org.json.JSONObject;

class BankListTask extends BankInfoTask {

    final FindPwdBindActivity activity;
    final boolean refresh;
    final String cardNo;

    BankListTask(FindPwdBindActivity activity, Context context, boolean refresh, String cardNo) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.cardNo = cardNo;
    }

    @Override
    public void onFail(String retCode, String retMsg) {
        super.onFail(retCode, retMsg);
        activity.resetForm();
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A cancelled task leaves the activity's fields untouched.
        if (isCancelled()) {
            return;
        }
        if (!refresh) {
            activity.lastCheckedCardNo = cardNo;
            activity.bankItems = new ArrayList<>();
        } else {
            activity.lastSmsSendCardNo = cardNo;
        }
        // A response with no bank_list value is shown as a single bank's details; otherwise the
        // list is loaded.
        if (TextUtils.isEmpty(result.optString("bank_list"))) {
            activity.showBankInfo(result, refresh, cardNo);
        } else {
            activity.loadBankList(result, refresh);
        }
    }

    @Override
    protected void clearBankList(JSONObject data) {
        super.clearBankList(data);
        activity.queryTask = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Completion goes only through clearBankList here; the cast expects the task's result to
        // be a JSONObject or null.
        clearBankList((JSONObject) result);
    }
}
