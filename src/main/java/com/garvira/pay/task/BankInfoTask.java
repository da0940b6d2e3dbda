/*
 * Looks up the issuing bank from the card-number prefix on "bankinfo" with no waiting dialog.
 */
package com.garvira.pay.task;

import android.content.Context;

import org.json.JSONObject;

/**
 * 按卡号前缀（卡 BIN）查询发卡行，不显示等待框。cardNo 是本次查询的卡号，
 * 页面据此判断同一卡号是否已在查询中。
 */
public class BankInfoTask extends SdkTask {
	/**
	 * Volatile because the background thread may write it while the UI thread reads it.
	 */
	public volatile String cardNo = "";

	public BankInfoTask(Context context) {
		super(context, 0, "bankinfo");
	}

	@Override
	protected Object doInBackground(JSONObject... params) {
		// A cardNo set by the caller before execute is kept; otherwise it is taken from the
		// request's card_no.
		if (cardNo.length() == 0) {
			cardNo = params[0].optString("card_no");
		}
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Goes through clearBankList so subclasses can clean up; an override must call super or
		// the response is never dispatched.
		clearBankList((JSONObject) result);
	}

	/**
	 * 查询结束：分发应答，子类在此清除页面上的查询任务。
	 */
	protected void clearBankList(JSONObject data) {
		super.onPostExecute(data);
	}
}
