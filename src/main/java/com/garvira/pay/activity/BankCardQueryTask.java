/*
 * Runs a BankInfoTask bank lookup for PaySignActivity and routes the answer back into it. A
 * failure resets the page state. A result records which number was queried and then either shows
 * the bank or loads a bank list.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.task.BankInfoTask;

import org.json.JSONObject;

/**
 * 签约支付页按卡号查询发卡行。flagQuery 为 false 时记下 lastQueryCardNo，为 true 时记下
 * lastQueryCardNoFlagged；应答有 bank_list 时载入银行列表，否则显示发卡行。
 */
class BankCardQueryTask extends BankInfoTask {
    final PaySignActivity activity;
    final boolean flagQuery;

    BankCardQueryTask(PaySignActivity activity, Context context, boolean flagQuery, String cardNo) {
        super(context);
        this.activity = activity;
        this.flagQuery = flagQuery;
        this.cardNo = cardNo;
    }

    @Override
    public void onFail(String retCode, String retMsg) {
        super.onFail(retCode, retMsg);
        activity.resetState();
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A cancelled query leaves both the page and the recorded card numbers untouched.
        if (isCancelled()) {
            return;
        }
        if (!flagQuery) {
            activity.lastQueryCardNo = cardNo;
        } else {
            activity.lastQueryCardNoFlagged = cardNo;
        }
        if (TextUtils.isEmpty(result.optString("bank_list"))) {
            activity.onBankInfoReceived(result, flagQuery);
        } else {
            activity.handleBankList(result, flagQuery);
        }
    }

    @Override
    protected void clearBankList(JSONObject data) {
        super.clearBankList(data);
        // Drops the activity's reference to this task once the base class has cleared the list.
        activity.queryTask = null;
    }
}
