/*
 * Runs the order-request task. On success it stores the returned order JSON in SessionManager and
 * then opens PayListActivity. On failure it skips the base handling and forwards the JSON straight
 * to the caller's handler through PayLauncher.postResult.
 */
package com.garvira.pay;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.activity.PayListActivity;
import com.garvira.pay.task.BaseOrderTask;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

final class OrderRequestTask extends BaseOrderTask
{
	final Context context;

	OrderRequestTask(Context context, int msgResId, Context ctx)
	{
		super(context, msgResId);
		this.context = ctx;
	}

	@Override
	public void onSuccess(JSONObject params)
	{
		super.onSuccess(params);
		SessionManager.setOrder(params);
		Intent intent = new Intent();
		intent.setClass(context, PayListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onFailure(JSONObject params)
	{
		PayLauncher.postResult(params);
	}
}
