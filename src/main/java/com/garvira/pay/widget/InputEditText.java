/*
 * An EditText subclass that adds no behaviour and offers only the two attribute-set constructors
 * used when inflating from XML.
 */
package com.garvira.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付页面的输入框。
 */
public class InputEditText extends EditText {

	public InputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
