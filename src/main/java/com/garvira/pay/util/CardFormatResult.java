/*
 * Mutable holder handed to ExpiryFormatter.format, which reads the text and cursor and then writes
 * the formatted values back into the same object.
 */
package com.garvira.pay.util;

/**
 * 卡号格式化的输入和结果：文本和光标位置。
 */
public class CardFormatResult {
	public String text;
	public int selection;

	public CardFormatResult(String text, int selection) {
		this.text = text;
		this.selection = selection;
	}
}
