/*
 * Drives FindPwdBindActivity's obtain-SMS button from a countdown. While it ticks, the button is
 * disabled and shows the whole seconds left; when it finishes, the button is enabled again with
 * the obtain-again text.
 */
package com.garvira.pay.activity;

import com.garvira.pay.AppResources;
import com.garvira.pay.util.CountDownListener;

class CountDownCallback implements CountDownListener {

    final FindPwdBindActivity activity;

    CountDownCallback(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownFinished() {
        activity.obtainSmsButton.setEnabled(true);
        activity.obtainSmsButton.setText(AppResources.StringRes.agg_obtain_again);
    }

    @Override
    public void onCountDownTick(long remainingMs) {
        activity.obtainSmsButton.setEnabled(false);
        // Integer division truncates, so 59,999 ms shows as 59 followed by the seconds suffix.
        activity.obtainSmsButton.setText((remainingMs / 1000) + "秒");
    }
}
