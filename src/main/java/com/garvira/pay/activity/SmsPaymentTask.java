/*
 * Confirms a balance payment through SmsConfirmTask unchanged, only binding it to SmsActivity.
 */
package com.garvira.pay.activity;

import android.content.Context;

/**
 * 短信页确认支付（余额支付）：上送 sms_token 和验证码，成功即完成支付；验证码错误等失败显示结果页。
 */
class SmsPaymentTask extends SmsConfirmTask {

    SmsPaymentTask(SmsActivity activity, Context context, int msgResId) {
        super(activity, context, msgResId);
    }
}
