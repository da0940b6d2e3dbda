/*
 * Creates the order on "order/create"; all failure handling comes from OrderFailureTask.
 */
package com.garvira.pay.task;

import android.content.Context;

/**
 * 下单：上送商户订单，成功时应答带账户信息和令牌；失败的应答或网络错误都交给 onFailure。
 */
public class BaseOrderTask extends OrderFailureTask {

	public BaseOrderTask(Context context, int msgResId) {
		super(context, msgResId, "order/create");
	}
}
