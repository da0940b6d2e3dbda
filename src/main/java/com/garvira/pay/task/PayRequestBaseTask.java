/*
 * Posts the chosen payment method to "payrequest" using the SdkTask defaults.
 */
package com.garvira.pay.task;

import android.content.Context;

/**
 * 选定支付方式，应答带最新余额。
 */
public class PayRequestBaseTask extends SdkTask {

	public PayRequestBaseTask(Context context, int msgResId) {
		super(context, msgResId, "payrequest");
	}
}
