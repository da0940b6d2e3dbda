/*
 * Sends server errors and network failures to one onFailure callback, without the default toast.
 */
package com.garvira.pay.task;

import android.content.Context;

import org.json.JSONObject;

/**
 * 下单与提交订单共用：成功时应答带账户信息和令牌；失败的应答或网络错误都交给 onFailure。
 */
abstract class OrderFailureTask extends SdkTask {

	OrderFailureTask(Context context, int msgResId, String path) {
		super(context, msgResId, path);
	}

	@Override
	public void onResponseError(JSONObject response) {
		onFailure(response);
	}

	@Override
	public void onFail(String retCode, String retMsg) {
		// A network failure is wrapped by retResult into {ret_code, ret_msg}, so onFailure always
		// gets JSON carrying a ret_code, for example "9999".
		onFailure(retResult(retCode, retMsg));
	}

	public void onFailure(JSONObject response) {
	}
}
