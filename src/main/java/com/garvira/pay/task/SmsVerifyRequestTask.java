/*
 * Supplies the path "sms/verify" to SdkTask and passes the caller's context and message resource
 * through unchanged, just as the send task does.
 */
package com.garvira.pay.task;

import android.content.Context;

/**
 * 校验短信验证码，应答带新的 sms_token。
 */
public class SmsVerifyRequestTask extends SdkTask {

	public SmsVerifyRequestTask(Context context, int msgResId) {
		super(context, msgResId, "sms/verify");
	}
}
