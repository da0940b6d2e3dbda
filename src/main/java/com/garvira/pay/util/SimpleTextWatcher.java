/*
 * A no-op TextWatcher, so a listener can subclass it and override only the callbacks it needs.
 */
package com.garvira.pay.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需处理部分回调的 TextWatcher。
 */
public class SimpleTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
