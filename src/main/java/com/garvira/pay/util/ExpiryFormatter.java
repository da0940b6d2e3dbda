/*
 * Formats the card expiry as MMyy for upload and groups card numbers into blocks of four while
 * keeping the cursor beside the same digit. It also flags weak payment passwords: one repeated
 * digit, or a straight ascending or descending run.
 */
package com.garvira.pay.util;

/**
 * 有效期、卡号和支付密码的格式处理。
 */
public class ExpiryFormatter {

	/** 有效期上送格式 MMyy，如 3 月 2028 年为 "0328"。 */
	public static String format(int month, int year) {
		// Locale.US keeps the digits ASCII whatever the device locale. %02d pads single digits, so
		// month 11 with year 2005 gives 1105.
		return String.format(java.util.Locale.US, "%02d%02d", month, year % 100);
	}

	/**
	 * 卡号每 4 位加一个空格，光标随之移动：光标前每有 4 位数字就多一个空格。
	 */
	public static void format(CardFormatResult result) {
		// Null text is treated as empty, and the cursor is clamped into 0..length so an
		// out-of-range selection cannot break the loop below.
		String text = result.text == null ? "" : result.text;
		int selection = Math.max(0, Math.min(result.selection, text.length()));
		int digitsBeforeCursor = 0;
		StringBuilder digits = new StringBuilder();
		// Every non-digit is dropped, including spaces from an earlier pass. Only digits left of
		// the old cursor are counted, which is what lets the cursor survive regrouping.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				digits.append(c);
				if (i < selection) {
					digitsBeforeCursor++;
				}
			}
		}
		StringBuilder formatted = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// A space goes before every digit whose index is a multiple of four except the first,
			// so ten digits become groups of 4, 4 and 2.
			if (i > 0 && i % 4 == 0) {
				formatted.append(' ');
			}
			formatted.append(digits.charAt(i));
		}
		// A cursor after n digits moves to n plus one space per full group before it. For example,
		// 1234567 with cursor 5 becomes 1234 567 with cursor 6, right after the 5.
		int newSelection = digitsBeforeCursor + (digitsBeforeCursor > 0 ? (digitsBeforeCursor - 1) / 4 : 0);
		// 光标正好落在一组 4 位之后、且后面还有数字时，移到空格之后
		if (digitsBeforeCursor > 0 && digitsBeforeCursor % 4 == 0 && digitsBeforeCursor < digits.length()) {
			// For example, 12345 with cursor 4 becomes 1234 5, and the cursor moves from 4 to 5,
			// past the space.
			newSelection++;
		}
		result.text = formatted.toString();
		result.selection = Math.min(newSelection, result.text.length());
	}

	/** 全部是同一个数字，如 "111111"。 */
	public static boolean isSameDigits(String pwd) {
		// Empty or non-digit strings fail the regex and return false. A single digit passes,
		// because the loop has nothing to compare.
		if (pwd == null || !pwd.matches("[0-9]+")) {
			return false;
		}
		for (int i = 1; i < pwd.length(); i++) {
			if (pwd.charAt(i) != pwd.charAt(0)) {
				return false;
			}
		}
		return true;
	}

	/** 连续递增或递减的数字串，如 "123456"、"654321"。 */
	public static boolean isSequentialDigits(String pwd) {
		// Fewer than two digits cannot form a run. Each neighbour difference must be exactly +1
		// for a rising run or -1 for a falling one, so 1232 fails and 890 fails because 9 to 0
		// does not wrap.
		if (pwd == null || pwd.length() < 2 || !pwd.matches("[0-9]+")) {
			return false;
		}
		boolean up = true;
		boolean down = true;
		for (int i = 1; i < pwd.length(); i++) {
			int d = pwd.charAt(i) - pwd.charAt(i - 1);
			up &= d == 1;
			down &= d == -1;
		}
		return up || down;
	}
}
