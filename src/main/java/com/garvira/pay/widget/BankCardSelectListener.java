/*
 * Callback that receives the BankCardRef of the card tapped in the bank card picker.
 */
package com.garvira.pay.widget;

import com.garvira.pay.bankcard.BankCardRef;

/**
 * 选择了一条银行卡后的回调
 *
 */
public interface BankCardSelectListener {

	void onBankCardSelected(BankCardRef ref);
}
