/*
 * Opens ProtocolActivity for a bank agreement. With a bank code, the intent carries an
 * agreement_url built from the template. Without one, the intent carries no extra.
 */
package com.garvira.pay.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvira.pay.activity.ProtocolActivity;

/**
 * 打开银行的服务协议；没有银行编码时显示默认协议。
 */
public class BankProtocolViewer {
	/**
	 * The bank code fills the single %s, so code ABC gives the page bank_ABC.html on the agreement
	 * host.
	 */
	private static final String BANK_AGREEMENT_URL = "https://static.agreements.example/agreement/bank_%s.html";

	private final Context context;
	private final String bankCode;

	public BankProtocolViewer(Context context, String bankCode) {
		this.context = context;
		this.bankCode = bankCode;
	}

	public void show() {
		Intent intent = new Intent(context, ProtocolActivity.class);
		// A null or empty code skips the extra, so the default agreement described in the class
		// comment applies.
		if (!TextUtils.isEmpty(bankCode)) {
			intent.putExtra("agreement_url", String.format(BANK_AGREEMENT_URL, bankCode));
		}
		context.startActivity(intent);
	}
}
