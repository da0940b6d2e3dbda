package com.garvira.pay.activity;

import android.view.View;

/**
 * 标题栏返回：关闭设置支付密码页。
 */
class PwdSetWatcher implements View.OnClickListener {
    final PayPwdSetActivity activity;

    PwdSetWatcher(PayPwdSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
