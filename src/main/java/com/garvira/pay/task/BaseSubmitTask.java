/*
 * Submits the order on "order/submit"; all failure handling comes from OrderFailureTask.
 */
package com.garvira.pay.task;

import android.content.Context;

/**
 * 提交订单：上送商户订单，成功时应答带账户信息和令牌；失败的应答或网络错误都交给 onFailure。
 */
public class BaseSubmitTask extends OrderFailureTask {

	public BaseSubmitTask(Context context, int msgResId) {
		super(context, msgResId, "order/submit");
	}
}
