/*
 * Drives the SMS page's get-again button from a countdown: it stays disabled and shows the seconds
 * left, then is re-enabled with its normal label when the countdown finishes.
 */
package com.garvira.pay.activity;

import com.garvira.pay.AppResources;
import com.garvira.pay.util.CountDownListener;

/**
 * 短信页“重新获取”按钮的倒计时。
 */
class SmsTimerListener implements CountDownListener {
    final SmsActivity activity;

    SmsTimerListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownFinished() {
        activity.getAgainButton.setEnabled(true);
        activity.getAgainButton.setText(AppResources.StringRes.agg_sms_get_again);
    }

    @Override
    public void onCountDownTick(long remainingMs) {
        activity.getAgainButton.setEnabled(false);
        // Integer division rounds down, so 59999 ms shows "59秒" and anything under 1000 ms shows
        // "0秒".
        activity.getAgainButton.setText((remainingMs / 1000) + "秒");
    }
}
