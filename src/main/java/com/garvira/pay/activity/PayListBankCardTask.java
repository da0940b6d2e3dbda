/*
 * Fetches the user's bank cards for PayListActivity and shows them. It falls back to the
 * empty-card view both when the request fails and when the list comes back empty. onFail does not
 * call super.onFail.
 */
package com.garvira.pay.activity;

import android.content.Context;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.task.BankCardListBaseTask;

import java.util.ArrayList;

class PayListBankCardTask extends BankCardListBaseTask {

    final PayListActivity activity;

    PayListBankCardTask(PayListActivity activity, Context context, int action) {
        super(context, action);
        this.activity = activity;
    }

    @Override
    public void onFail(String retCode, String retMsg) {
        activity.showEmptyCardList();
    }

    @Override
    public void onSuccess(ArrayList<BankCard> cards) {
        super.onSuccess(cards);
        // cards is read without a null check; a size of zero shows the empty state.
        if (cards.size() > 0) {
            activity.showBankCards(cards);
        } else {
            activity.showEmptyCardList();
        }
    }
}
