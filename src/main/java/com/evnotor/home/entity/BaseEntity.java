/*
 * Wraps a response: code, message, untyped data and request id; isSuccess requires code "0".
 */
package com.evnotor.home.entity;

import android.text.TextUtils;

import java.io.Serializable;

import online.bellenex.StringUtils;

public class BaseEntity implements Serializable {
	public String code;
	public String message;
	public Object data;
	public String reqId;

	public boolean isSuccess() {
		return !StringUtils.isEmpty(code) && code.equals("0");
	}

	public boolean isNeedLogin() {
		// TextUtils.isEmpty treats null as empty, so a missing code returns false here and throws
		// nothing.
		return !TextUtils.isEmpty(code) && (code.equals("1015") || code.equals("1016"));
	}
}
