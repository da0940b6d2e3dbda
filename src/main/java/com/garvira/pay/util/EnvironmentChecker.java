/*
 * Thin readiness checks that delegate to PayTypeUtils: one for an active, connected network and
 * one for an SDK level of at least Gingerbread.
 */
package com.garvira.pay.util;

import android.content.Context;

/**
 * 网络和运行环境检查。
 */
public class EnvironmentChecker {

	public static boolean isNetworkReady(Context context) {
		return PayTypeUtils.isPayTypeAvailable(context);
	}

	/** SDK 的支付页面需要 Android 2.3 以上。 */
	public static boolean isEnvironmentReady() {
		return PayTypeUtils.hasGingerbread();
	}
}
