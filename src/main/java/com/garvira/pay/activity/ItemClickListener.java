/*
 * Opens FindPwdBindActivity for the tapped bound card with request code 1, passing the card under
 * "bankcard". A position with no ref or no card does nothing.
 */
package com.garvira.pay.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvira.pay.bankcard.BankCardRef;

/**
 * 选中一张已绑定的卡：到验证银行卡页，只接受这张卡。
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final FindPayPwdActivity activity;

    ItemClickListener(FindPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankCardRef ref = activity.bankCardAdapter.getRef(position);
        if (ref == null || ref.getCard() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, FindPwdBindActivity.class);
        intent.putExtra("bankcard", ref.getCard());
        activity.startActivityForResult(intent, 1);
    }
}
