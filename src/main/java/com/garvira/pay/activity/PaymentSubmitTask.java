/*
 * Confirms a new-card signing payment through SmsConfirmTask unchanged, only binding it to a
 * PaySignActivity.
 */
package com.garvira.pay.activity;

import android.content.Context;

/**
 * 签约新卡并支付：上送 sms_token 和验证码，成功即完成支付；验证码错误等失败显示结果页。
 */
class PaymentSubmitTask extends SmsConfirmTask {

    PaymentSubmitTask(PaySignActivity activity, Context context, int msgResId) {
        super(activity, context, msgResId);
    }
}
