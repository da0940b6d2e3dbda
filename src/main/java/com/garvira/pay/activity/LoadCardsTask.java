/*
 * Reloads bound cards for PaySelectActivity and selects the first one as a type-1 ref, the type
 * CardCallback treats as a bound card. It also updates the bank name and tail text.
 */
package com.garvira.pay.activity;

import android.content.Context;

import com.garvira.pay.bankcard.BankCardRef;
import com.garvira.pay.model.BankCard;
import com.garvira.pay.task.BankCardListBaseTask;

import java.util.ArrayList;

/**
 * 找回支付密码后重新加载已绑定的卡，默认选第一张。
 */
class LoadCardsTask extends BankCardListBaseTask {
    final PaySelectActivity activity;

    LoadCardsTask(PaySelectActivity activity, Context context, int msgResId) {
        super(context, msgResId);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<BankCard> cards) {
        // An empty list keeps the earlier selection; this task never touches payType or layout
        // visibility.
        if (cards.size() == 0) {
            return;
        }
        activity.cardSelector = new BankCardRef(1, cards.get(0));
        activity.bankNameView.setText(cards.get(0).bankName);
        activity.bankTailView.setText("尾号：" + cards.get(0).cardNo);
    }
}
