/*
 * String checks for the order input and user fields, none of which throws on null. isInvalid
 * reports null as invalid, and the others report it as not matching.
 */
package com.garvira.pay.util;

import android.text.TextUtils;

/**
 * 输入校验。
 */
public class InputValidator {

	/** 商户传入的订单串为空或不是 JSON 对象。 */
	public static boolean isInvalid(String input) {
		// Uses PayTypeUtils.parseOrderJson, so a JSON array or malformed text counts as invalid,
		// just like null.
		return PayTypeUtils.parseOrderJson(input) == null;
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only strings count as empty here, unlike with TextUtils.isEmpty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNumeric(String s) {
		return !TextUtils.isEmpty(s) && s.matches("[0-9]+");
	}

	/** 姓名：2 到 20 个汉字，可含间隔号“·”。 */
	public static boolean isValidName(String name) {
		// The class covers the common CJK ideographs and the middle dot, so Latin letters, digits
		// and spaces fail.
		return !TextUtils.isEmpty(name) && name.matches("[\\u4e00-\\u9fa5·]{2,20}");
	}

	/** 手机号：1 开头的 11 位数字。 */
	public static boolean isValidPhone(String phone) {
		// Only the bare 11 characters pass: a +86 prefix, spaces or dashes all fail.
		return !TextUtils.isEmpty(phone) && phone.matches("1[0-9]{10}");
	}
}
