/*
 * An immutable shuffled-keyboard key: its code, the label shown, and the password field it belongs
 * to.
 */
package com.garvira.pay.widget;

/**
 * 乱序键盘上的一个按键：键码和显示的文字。
 */
final class ShuffledKey {
	final PsdEditText editText;
	private final int code;
	private final String label;

	ShuffledKey(PsdEditText editText, int code, String label) {
		this.editText = editText;
		this.code = code;
		this.label = label;
	}

	int getCode() {
		return code;
	}

	String getLabel() {
		return label;
	}
}
