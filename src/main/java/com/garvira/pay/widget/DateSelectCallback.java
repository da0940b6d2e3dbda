/*
 * Receives the year and month picked in the expiry dialog when OK is pressed.
 */
package com.garvira.pay.widget;

/**
 * 有效期选择框点“确定”后的回调。
 */
public interface DateSelectCallback {
	void onYearMonthChanged(int year, int month);
}
