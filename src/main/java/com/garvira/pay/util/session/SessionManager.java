/*
 * Holds one payment's state in static fields shared across the process: the merchant Handler, the
 * order response with its token and account, the SMS token, the last pay result and the
 * result-page choice. setOrder must run first for each payment, because it resets the token, SMS
 * token, result and choice. Later steps go through the getters and setters, and postResult hands
 * the final JSON to the merchant Handler.
 */
package com.garvira.pay.util.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvira.pay.c.EncodedStrings;
import com.garvira.pay.model.AccountInfo;

import org.json.JSONObject;

/**
 * 一次支付的会话：商户的 Handler、调用标志、下单应答（账户信息和令牌）、短信令牌、
 * 支付结果和结果页上的选择。
 */
public class SessionManager {
	private static Handler handler;
	private static int flag;
	private static JSONObject order;
	private static AccountInfo accountInfo;
	/**
	 * Empty rather than null, so callers can read it before any order arrives.
	 */
	private static String token = "";
	private static String smsToken = "";
	private static JSONObject payResult;
	private static int resultAction;

	public static void setHandler(Handler h) {
		handler = h;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void setFlag(int f) {
		flag = f;
	}

	/**
	 * 保存下单应答：令牌、账户信息和支付产品；订单指定的姓名和证件号作为签约时的固定值。
	 */
	public static void setOrder(JSONObject response) {
		// The response must be non-null, since every line below reads it.
		order = response;
		token = response.optString("token");
		// A new order clears the previous payment's SMS token, result and choice, so they cannot
		// leak into this one.
		smsToken = "";
		payResult = null;
		resultAction = 0;
		accountInfo = AccountInfo.fromJson(response);
		// The order's partner id is filled in only when the response left that field empty.
		if (EncodedStrings.order.getPartnerOid() != null && accountInfo.oidPartner.length() == 0) {
			accountInfo.oidPartner = EncodedStrings.order.getPartnerOid();
		}
		// nullToEmpty keeps the fixed name and ID non-null, so an order without them yields empty
		// strings.
		accountInfo.fixedAcctName = nullToEmpty(EncodedStrings.order.getUserName());
		accountInfo.fixedIdNo = nullToEmpty(EncodedStrings.order.getIdCard());
		String payType = response.optString("pay_type");
		// The response's pay_type wins. An empty or missing one falls back to the order's.
		AccountInfo.payType = payType.length() > 0 ? payType : EncodedStrings.order.getPayType();
		EncodedStrings.order.setAvailableBalance(accountInfo.balance);
	}

	public static JSONObject getOrder() {
		return order;
	}

	/** 当前用户的账户信息；还没有下单应答时是一个空账户。 */
	public static AccountInfo getAccountInfo(Context context) {
		// Before any order, this returns a new empty account on every call, so changes made to it
		// are not kept.
		return accountInfo == null ? new AccountInfo() : accountInfo;
	}

	/** 本次支付的账户信息；还没有下单应答时为 null。 */
	public static AccountInfo getPayInfo(Context context) {
		return accountInfo;
	}

	public static String getToken(Context context) {
		return token;
	}

	public static String getSmsToken(Context context) {
		return smsToken;
	}

	/**
	 * Replaces the SMS token until the next setOrder clears it.
	 */
	public static void saveSmsToken(Context context, String token) {
		smsToken = token;
	}

	/** 结果页上的选择：1 重新支付，2 返回。 */
	public static void setResultAction(int action) {
		resultAction = action;
	}

	public static int getResultAction() {
		return resultAction;
	}

	/** 最近一次支付请求的结果（成功或失败的应答）。 */
	public static void setPayResult(JSONObject result) {
		payResult = result;
	}

	public static JSONObject getPayResult() {
		return payResult;
	}

	/** 把结果交给商户的 Handler（what = 1，obj 为结果 JSON）。 */
	public static void postResult(JSONObject result) {
		// Without a handler, the result is dropped silently.
		if (handler == null) {
			return;
		}
		// obtainMessage takes a pooled Message; the merchant's code receives it on the Handler's
		// own thread.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
