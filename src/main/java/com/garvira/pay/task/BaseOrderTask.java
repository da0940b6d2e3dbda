package com.garvira.pay.task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单：上送商户订单，成功时应答带账户信息和令牌；失败的应答或网络错误都交给 onFailure。
 */
public class BaseOrderTask extends SdkTask {

	public BaseOrderTask(Context context, int msgResId) {
		super(context, msgResId, "order/create");
	}

	@Override
	public void onResponseError(JSONObject response) {
		onFailure(response);
	}

	@Override
	public void onFail(String retCode, String retMsg) {
		JSONObject result = new JSONObject();
		try {
			result.put("ret_code", retCode);
			result.put("ret_msg", retMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onFailure(result);
	}

	public void onFailure(JSONObject response) {
	}
}
