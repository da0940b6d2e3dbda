/*
 * Drives PaySignActivity's SMS button from a countdown: the button is disabled with the seconds
 * left on each tick and enabled again at the end.
 */
package com.garvira.pay.activity;

import com.garvira.pay.AppResources;
import com.garvira.pay.util.CountDownListener;

/**
 * 签约支付页获取验证码按钮的倒计时。
 */
class CountdownCallback implements CountDownListener {
    final PaySignActivity activity;

    CountdownCallback(PaySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownFinished() {
        activity.smsButton.setEnabled(true);
        activity.smsButton.setText(AppResources.StringRes.agg_obtain_again);
    }

    @Override
    public void onCountDownTick(long remainingMs) {
        activity.smsButton.setEnabled(false);
        // Integer division drops the fraction, so 59500 ms shows as 59秒.
        activity.smsButton.setText((remainingMs / 1000) + "秒");
    }
}
