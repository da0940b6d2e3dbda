/*
 * Checks Chinese resident ID numbers. A 15-character number only has to be all digits. An
 * 18-character number needs 17 digits plus a check character chosen by a weighted digit sum modulo
 * 11.
 */
package com.garvira.pay.util;

/**
 * 居民身份证号校验：18 位（含校验码）或 15 位。
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean isValid(String idNo) {
		if (idNo == null) {
			return false;
		}
		// Trimming and upper-casing let a padded number, or one ending in lowercase x, match the X
		// check code.
		String id = idNo.trim().toUpperCase();
		if (id.length() == 15) {
			return id.matches("[0-9]{15}");
		}
		if (id.length() != 18 || !id.substring(0, 17).matches("[0-9]{17}")) {
			return false;
		}
		// Worked example: seventeen 1s give a weight sum of 100, and 100 mod 11 is 1.
		// CHECK_CODES[1] is '0', so that prefix must end in 0.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11] == id.charAt(17);
	}
}
