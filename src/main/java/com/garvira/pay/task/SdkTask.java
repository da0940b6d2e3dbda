/*
 * Runs one POST per task: the request body goes out on a background thread and the response is
 * dispatched on the main thread. Before the request it may show a loading dialog, and it closes
 * that dialog before dispatching or when cancelled. A null result means the request failed and
 * goes to onFail with "9999". A ret_code of "0000" goes to onSuccess, and anything else goes to
 * onResponseError. Subclasses override these callbacks, which by default do nothing or toast
 * ret_msg.
 */
package com.garvira.pay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvira.pay.util.ToastUtil;
import com.garvira.pay.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付服务器请求的公共部分：后台 POST 请求 JSON，在主线程按 ret_code 分发：
 * "0000" 调 onSuccess，其它调 onResponseError（默认转 onFail 提示 ret_msg），网络失败调 onFail。
 */
public abstract class SdkTask extends AsyncTask<JSONObject, Void, Object> {
	public static final String RET_SUCCESS = "0000";
	public static final String RET_NETWORK_ERROR = "9999";

	protected final Context context;
	private final int msgResId;
	private final String path;
	private LoadingDialog loadingDialog;

	/**
	 * @param msgResId 请求期间等待框的提示文字，0 表示不显示等待框
	 */
	protected SdkTask(Context context, int msgResId, String path) {
		this.context = context;
		this.msgResId = msgResId;
		this.path = path;
	}

	@Override
	protected void onPreExecute() {
		// Skipped for msgResId 0, for a non-Activity context, or for a finishing Activity.
		if (msgResId != 0 && context instanceof Activity && !((Activity) context).isFinishing()) {
			loadingDialog = LoadingDialog.showLoading(context, msgResId);
		}
	}

	@Override
	protected Object doInBackground(JSONObject... params) {
		try {
			return PayServer.post(path, params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// The dialog is closed before any callback, so callbacks that open pages or finish the
		// activity never leave it on screen.
		dismissLoading();
		JSONObject json = (JSONObject) result;
		if (json == null) {
			onFail(RET_NETWORK_ERROR, "网络连接失败，请稍后重试");
		} else if (RET_SUCCESS.equals(json.optString("ret_code"))) {
			onSuccess(json);
		} else {
			onResponseError(json);
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask skips onPostExecute after cancellation, so the dialog must be closed here too.
		dismissLoading();
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/** 商户结果 {ret_code, ret_msg}。 */
	public static JSONObject retResult(String retCode, String retMsg) {
		JSONObject result = new JSONObject();
		// The catch only satisfies the checked exception declared by put.
		try {
			result.put("ret_code", retCode);
			result.put("ret_msg", retMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void onSuccess(JSONObject response) {
	}

	public void onResponseError(JSONObject response) {
		onFail(response.optString("ret_code"), response.optString("ret_msg"));
	}

	public void onFail(String retCode, String retMsg) {
		// An empty or missing message shows no toast.
		if (!TextUtils.isEmpty(retMsg)) {
			ToastUtil.show(context, retMsg, Toast.LENGTH_SHORT);
		}
	}
}
