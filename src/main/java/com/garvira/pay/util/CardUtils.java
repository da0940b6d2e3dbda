/*
 * Masks cardholder names and ID numbers for display, and reads the current year and month from the
 * device clock in the default time zone.
 */
package com.garvira.pay.util;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * 持卡人信息的掩码显示和当前年月。
 */
public class CardUtils {

	/** 只显示姓名的最后一个字，如“张三丰”显示为“**丰”。 */
	public static String maskName(String name) {
		// Null, empty and single-character names come back unchanged, because masking them would
		// hide the whole name.
		if (TextUtils.isEmpty(name) || name.length() < 2) {
			return name;
		}
		StringBuilder sb = new StringBuilder();
		// Adds one star for every character except the last, so a 3-character name gets 2 stars.
		for (int i = 0; i < name.length() - 1; i++) {
			sb.append('*');
		}
		return sb.append(name.charAt(name.length() - 1)).toString();
	}

	/** 证件号只显示前 4 位和后 4 位。 */
	public static String maskIdNo(String idNo) {
		// Numbers of 8 characters or fewer come back unmasked, since the 4+4 visible characters
		// would already cover them. An 18-character number gives 4 characters, 10 stars, then 4
		// characters.
		if (TextUtils.isEmpty(idNo) || idNo.length() <= 8) {
			return idNo;
		}
		StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
		for (int i = 4; i < idNo.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(idNo.substring(idNo.length() - 4)).toString();
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 1 到 12。 */
	public static int getCurrentMonth() {
		// Calendar.MONTH counts January as 0, so adding 1 yields 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
}
