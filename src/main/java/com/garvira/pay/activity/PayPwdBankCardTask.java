/*
 * Loads the user's bank cards from PayPwdActivity. On success it opens FindPayPwdActivity with the
 * cards as a parcelable list under the bankcards extra, using request code 3. The list is passed
 * even when empty, and failures are left to the base class.
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.task.BankCardListBaseTask;

import java.util.ArrayList;

class PayPwdBankCardTask extends BankCardListBaseTask {

    final PayPwdActivity activity;

    PayPwdBankCardTask(PayPwdActivity activity, Context context, int action) {
        super(context, action);
        this.activity = activity;
    }

    @Override
    public void onFail(String retCode, String retMsg) {
        super.onFail(retCode, retMsg);
    }

    @Override
    public void onSuccess(ArrayList<BankCard> cards) {
        super.onSuccess(cards);
        Intent forgetPwdIntent = new Intent();
        forgetPwdIntent.setClass(activity, FindPayPwdActivity.class);
        forgetPwdIntent.putParcelableArrayListExtra("bankcards", cards);
        activity.startActivityForResult(forgetPwdIntent, 3);
    }
}
