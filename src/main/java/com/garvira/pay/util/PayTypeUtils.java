/*
 * Maps a payment product code to the pay_type sent upstream and answers card-type questions about
 * it. It also parses the merchant's order JSON and checks device prerequisites (a connected
 * network and the SDK level) that other utilities reuse. Its only state is the static
 * AccountInfo.payType, which initPayTypes clears.
 */
package com.garvira.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.garvira.pay.model.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付产品类型（订单的 pay_type）的处理。
 * D 认证支付（仅借记卡），M 认证支付（借记卡和信用卡），V 网页支付；空值按快捷支付处理：
 * 借记卡 2，信用卡 3。
 */
public class PayTypeUtils {
	public static final String PAY_TYPE_DEBIT_AUTH = "D";
	public static final String PAY_TYPE_AUTH = "M";
	public static final String PAY_TYPE_VIRTUAL = "V";
	public static final String PAY_TYPE_QUICK_DEBIT = "2";
	public static final String PAY_TYPE_QUICK_CREDIT = "3";

	/**
	 * 每次发起支付时重置支付产品，下单应答到达后再由 SessionManager.setOrder 写入。
	 */
	public static void initPayTypes(Context context) {
		// Clearing this before each payment stops the previous product from carrying over until
		// setOrder writes the new one.
		AccountInfo.payType = null;
	}

	/**
	 * 解析商户传入的订单串，不是 JSON 对象时返回 null。
	 */
	public static JSONObject parseOrderJson(String orderJson) {
		// Null or empty input returns null without attempting a parse.
		if (TextUtils.isEmpty(orderJson)) {
			return null;
		}
		try {
			// Only a JSON object parses. Arrays and bare values throw JSONException and end as
			// null.
			return new JSONObject(orderJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 支付前先要能连上支付服务器。
	 */
	public static boolean isPayTypeAvailable(Context context) {
		// Returns true only when an active network exists and is connected. A missing context or
		// missing service counts as not ready.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 不区分卡种时上送的 pay_type。 */
	public static String getPayType(String payType) {
		// Null or empty maps to quick debit "2"; any other value passes through unchanged.
		return TextUtils.isEmpty(payType) ? PAY_TYPE_QUICK_DEBIT : payType;
	}

	/** 按卡种（0 借记卡，1 信用卡）上送的 pay_type；认证支付不区分卡种。 */
	public static String getPayType(String payType, String cardType) {
		// The two auth products keep their code whatever the card. Every other value, including V
		// and empty, is chosen by card type, so (null, "1") gives "3" and ("V", "0") gives "2".
		if (PAY_TYPE_DEBIT_AUTH.equals(payType) || PAY_TYPE_AUTH.equals(payType)) {
			return payType;
		}
		// Only "1" means credit. Any other card type, null included, falls back to debit.
		return "1".equals(cardType) ? PAY_TYPE_QUICK_CREDIT : PAY_TYPE_QUICK_DEBIT;
	}

	/** 只支持借记卡的支付产品。 */
	public static boolean isDebitOnly(String payType) {
		return PAY_TYPE_DEBIT_AUTH.equals(payType);
	}

	public static boolean isVirtualPay(String payType) {
		return PAY_TYPE_VIRTUAL.equals(payType);
	}

	public static boolean hasGingerbread() {
		// Gingerbread is API level 9.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
