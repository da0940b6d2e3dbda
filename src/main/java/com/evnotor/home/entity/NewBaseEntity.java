/*
 * Generic form of BaseEntity with the same code checks, but data typed as T, so callers read it
 * without a cast.
 */
package com.evnotor.home.entity;

import android.text.TextUtils;

import java.io.Serializable;

import online.bellenex.StringUtils;

public class NewBaseEntity<T> implements Serializable {
	public String code;
	public String message;
	public T data;
	public String reqId;

	public boolean isSuccess() {
		return !StringUtils.isEmpty(code) && code.equals("0");
	}

	public boolean isNeedLogin() {
		return !TextUtils.isEmpty(code) && (code.equals("1015") || code.equals("1016"));
	}
}
