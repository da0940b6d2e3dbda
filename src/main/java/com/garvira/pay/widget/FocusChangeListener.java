/*
 * Focus listener for the password field that hides its own keyboard when focus is lost. Gaining
 * focus does nothing here, leaving display to touch handling.
 */
package com.garvira.pay.widget;

import android.view.View;

/**
 * 密码框失去焦点时收起自带键盘（获得焦点时由触摸弹出）。
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
	final PsdEditText editText;

	FocusChangeListener(PsdEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			editText.dismissKeyboard();
		}
	}
}
