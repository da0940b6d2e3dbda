/*
 * Configures SdkTask with 0 and the "order/query" path and adds nothing else.
 */
package com.garvira.pay.task;

import android.content.Context;

/**
 * 查询订单的支付结果（不显示等待框，由调用方显示进度）。
 */
public class PollRequestBaseTask extends SdkTask {

	public PollRequestBaseTask(Context context) {
		super(context, 0, "order/query");
	}
}
