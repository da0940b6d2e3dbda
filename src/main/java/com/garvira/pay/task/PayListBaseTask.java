/*
 * Queries the payment methods available for the order on "paylist", using the SdkTask defaults.
 */
package com.garvira.pay.task;

import android.content.Context;

/**
 * 查询订单可用的支付方式。
 */
public class PayListBaseTask extends SdkTask {

	public PayListBaseTask(Context context, int msgResId) {
		super(context, msgResId, "paylist");
	}
}
