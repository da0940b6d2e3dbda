/*
 * Starts a payment from a JSON order string and reports each early exit to a caller-supplied
 * Handler as a JSON result message. pay stores the handler and flag in SessionManager, then checks
 * the input and whether a pay type is available. handleOrderResponse then parses and validates the
 * order, copies it into EncodedStrings.order and starts an OrderRequestTask or an OrderSubmitTask.
 * postResult reads the handler from SessionManager, so pay must have stored one before any result
 * is posted, including results forwarded by the tasks.
 */
package com.garvira.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvira.pay.c.EncodedStrings;
import com.garvira.pay.model.OrderInfo;
import com.garvira.pay.util.EnvironmentChecker;
import com.garvira.pay.util.InputValidator;
import com.garvira.pay.util.PayTypeUtils;
import com.garvira.pay.util.ResponseValidator;
import com.garvira.pay.util.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLauncher {
	private static final String TAG = "PayService";

	/**
	 * MODE_PAY and MODE_ORDER share the value 1, so either constant selects the order-request
	 * path.
	 */
	public static final int MODE_PAY = 1;
	public static final int MODE_ORDER = 1;
	public static final int MODE_SUBMIT = 2;
	
	public static void pay(Context context, Handler handler, String inputStr, int mode, int flag)
	{
		String orderInfoValidateTips;
		
		// Without a handler no result can be delivered, so the call returns silently.
		if (handler == null)
		{
			return;
		}
		
		SessionManager.setHandler(handler);
		// Mode 2 posts a result at once and stops before the flag is saved, the input is checked
		// or any task is started.
		if (mode == MODE_SUBMIT)
		{
			sendResult("", "");
			return;
		}
		SessionManager.setFlag(flag); // 保存参数
		if (context == null)
		{
			orderInfoValidateTips = "";
		}
		else if (InputValidator.isInvalid(inputStr)) // 验证参数合法性
		{
			orderInfoValidateTips = "";
		}
		else
		{
			orderInfoValidateTips = "";
		}
		if (!TextUtils.isEmpty(orderInfoValidateTips))
		{
			sendResult("", orderInfoValidateTips + "");
			return;
		}
		// ensureNetwork posts its own failure result, so only a return is needed here.
		if (!ensureNetwork(context))
		{
			return;
		}
		PayTypeUtils.initPayTypes(context);
		handleOrderResponse(inputStr, context, mode);
	}

	/**
	 * A null parse, or a non-empty message from ResponseValidator, falls through to sendResult
	 * with that message. An empty message means the order passed and a task is started.
	 */
	private static void handleOrderResponse(String inputStr, Context context, int mode)
	{
		JSONObject order = PayTypeUtils.parseOrderJson(inputStr);
		String error;
		
		if (order == null)
		{
			error = "";
		}
		else
		{
			if (TextUtils.isEmpty(error = ResponseValidator.validate(order, mode)))
			{
				// For orders whose pay_type equals the literal checked here, network and
				// environment must both be ready. ensureEnvironment posts its own failure.
				if ("".equals(order.optString("pay_type")) && !ensureEnvironment(context))
				{
					return;
				}
				// The order is copied into EncodedStrings.order before the task is started, so
				// code that reads it afterwards sees this order.
				if (mode == MODE_ORDER)
				{
					saveOrderInfo(order);
					startOrderTask(context, order);
				}
				else if (mode == MODE_SUBMIT)
				{
					saveOrderInfo(order);
					startSubmitTask(context, order);
				}
				return;
			}
			else
			{
				// Closes the bracket of the validator's message before it is sent.
				error += ")";
			}
		}
		sendResult("", error);
	}

	private static void startOrderTask(Context context, JSONObject order)
	{
		new OrderRequestTask(context, AppResources.StringRes.agg_init_msg, context).execute(new JSONObject[] { order });
	}
	
	private static void startSubmitTask(Context context, JSONObject order)
	{
		new OrderSubmitTask(context, AppResources.StringRes.agg_init_msg, context).execute(new JSONObject[] { order });
	}
	
	/**
	 * Copies the listed keys into a new OrderInfo. optString yields an empty string rather than
	 * null for absent keys. The new object replaces whatever EncodedStrings.order held.
	 */
	private static void saveOrderInfo(JSONObject body)
	{
		OrderInfo orderInfo = new OrderInfo();
		
		orderInfo.setOrderNo(body.optString("no_order"));
		orderInfo.setOrderDate(body.optString("dt_order"));
		orderInfo.setSign(body.optString("sign"));
		orderInfo.setSignType(body.optString("sign_type"));
		orderInfo.setPartnerOid(body.optString("oid_partner"));
		orderInfo.setMoneyOrder(body.optString("money_order"));
		orderInfo.setGoodsName(body.optString("name_goods"));
		orderInfo.setPayType(body.optString("pay_type"));
		orderInfo.setWechatAppId(body.optString("wechat_app_id"));
		orderInfo.setSecuredPartner(body.optString("secured_partner"));
		orderInfo.setColUserId(body.optString("col_userid"));
		orderInfo.setColOidPartner(body.optString("col_oidpartner"));
		orderInfo.setUserName(body.optString("name_user"));
		orderInfo.setIdCard(body.optString("no_idcard"));
		
		EncodedStrings.order = orderInfo;
	}
	
	/**
	 * Returns false after posting a result when PayTypeUtils reports no usable pay type.
	 */
	private static boolean ensureNetwork(Context context)
	{
		if (!PayTypeUtils.isPayTypeAvailable(context))
		{
			sendResult("", "");
			return false;
		}
		return true;
	}
	
	/**
	 * 检验网络和运行环境.
	 */
	private static boolean ensureEnvironment(Context context)
	{
		boolean networkReady = EnvironmentChecker.isNetworkReady(context);
		boolean environmentReady = EnvironmentChecker.isEnvironmentReady();
		
		// When both checks fail, only the network branch fills the result, so the network failure
		// is what gets reported.
		if (!networkReady || !environmentReady)
		{
			JSONObject result = new JSONObject();
			
			try
			{
				if (!networkReady)
				{
					result.put("", "");
					result.put("", "");
				}
				else if (!environmentReady)
				{
					result.put("", "");
					result.put("", "");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return false;
			}
			postResult(result);
			return false;
		}
		return true;
	}
	
	/**
	 * Wraps a code and a message in a JSON object and posts it. If a put throws, nothing is
	 * posted.
	 */
	private static void sendResult(String retCode, String retMsg)
	{
		JSONObject result = new JSONObject();
		
		try
		{
			result.put("", retCode);
			result.put("", retMsg);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
		
		postResult(result);
	}
	
	/**
	 * Package-private so the order tasks can forward failures. Every result goes out with what set
	 * to 1 and the JSON as obj, and pay must already have stored a handler.
	 */
	static void postResult(JSONObject result)
	{
		Message msg = SessionManager.getHandler().obtainMessage();
		
		msg.what = 1;
		msg.obj = result;
		SessionManager.getHandler().sendMessage(msg);
	}
}
