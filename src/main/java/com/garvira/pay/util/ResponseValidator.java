/*
 * Checks the merchant order for its required fields and a positive amount. It returns the first
 * problem as an unclosed error prefix, or an empty string when everything passes.
 */
package com.garvira.pay.util;

import org.json.JSONObject;

/**
 * 校验商户传入的订单；缺项时返回“订单参数错误(字段名”，由调用方补上右括号，没有错误时返回空串。
 */
public class ResponseValidator {
	private static final String[] REQUIRED = {"oid_partner", "user_id", "sign_type", "sign", "no_order",
			"dt_order", "money_order"};

	public static String validate(JSONObject order, int mode) {
		// Keys are checked in array order, and only the first missing one is reported. optString
		// yields "" for absent keys, so an absent key and a blank value fail alike. The order
		// itself must not be null.
		for (String key : REQUIRED) {
			if (InputValidator.isEmpty(order.optString(key))) {
				return "订单参数错误(" + key;
			}
		}
		try {
			// BigDecimal accepts forms such as 0.01 or 1E2. Zero, negatives and non-numeric text
			// all produce the money_order error.
			if (new java.math.BigDecimal(order.optString("money_order")).signum() <= 0) {
				return "订单参数错误(money_order";
			}
		} catch (NumberFormatException e) {
			return "订单参数错误(money_order";
		}
		return "";
	}
}
