/*
 * Fetches the bound cards through BankCardListBaseTask on the "bankcards" path, then hands the
 * parsed list to the selection page to build its card dialog.
 */
package com.garvira.pay.activity;

import android.content.Context;

import com.garvira.pay.model.BankCard;
import com.garvira.pay.task.BankCardListBaseTask;

import java.util.ArrayList;

/**
 * 点“选择支付方式”：加载已绑定的卡后显示选卡对话框。
 */
class QueryBalanceTask extends BankCardListBaseTask {
    final PaySelectActivity activity;

    QueryBalanceTask(PaySelectActivity activity, Context context, int msgResId) {
        super(context, msgResId);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<BankCard> cards) {
        activity.showCardDialog(cards);
    }
}
