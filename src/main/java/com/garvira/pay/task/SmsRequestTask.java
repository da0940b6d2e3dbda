/*
 * Supplies the path "sms/send" to SdkTask and passes the caller's context and message resource
 * through unchanged.
 */
package com.garvira.pay.task;

import android.content.Context;

/**
 * 上送银行卡信息获取短信验证码，应答带 sms_token。
 */
public class SmsRequestTask extends SdkTask {

	public SmsRequestTask(Context context, int msgResId) {
		super(context, msgResId, "sms/send");
	}
}
