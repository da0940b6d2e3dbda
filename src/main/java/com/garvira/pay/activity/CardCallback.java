/*
 * Applies a choice from the card picker to PaySelectActivity. A balance or bound-card choice
 * switches payType and which summary layout is shown, while a new-card choice opens
 * PaySignActivity.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.view.View;

import com.garvira.pay.AppResources;
import com.garvira.pay.bankcard.BankCardRef;
import com.garvira.pay.widget.BankCardSelectListener;

/**
 * 选卡对话框的选择：0 余额，1 已绑定的卡，2 使用新银行卡。
 */
class CardCallback implements BankCardSelectListener {
    final PaySelectActivity activity;

    CardCallback(PaySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBankCardSelected(BankCardRef ref) {
        if (ref == null) {
            return;
        }
        // Picker type 0 maps to payType 1, and type 1 maps to payType 2; any other type falls
        // through and changes nothing.
        if (ref.getType() == 0) {
            activity.payType = 1;
            activity.bankCardLayout.setVisibility(View.GONE);
            activity.balanceLayout.setVisibility(View.VISIBLE);
        } else if (ref.getType() == 1) {
            activity.payType = 2;
            activity.cardSelector = ref;
            activity.balanceLayout.setVisibility(View.GONE);
            activity.bankCardLayout.setVisibility(View.VISIBLE);
            activity.bankNameView.setText(ref.getCard().bankName);
            activity.bankTailView.setText("尾号：" + ref.getCard().cardNo);
        } else if (ref.getType() == 2) {
            Intent intent = new Intent();
            intent.setClass(activity, PaySignActivity.class);
            // The order number and amount are forwarded from the intent that opened
            // PaySelectActivity; 3 is the request code its onActivityResult receives.
            intent.putExtra("no_order", activity.getIntent().getStringExtra("no_order"));
            intent.putExtra("money_order", activity.getIntent().getStringExtra("money_order"));
            activity.startActivityForResult(intent, 3);
        }
    }
}
