/*
 * Click listener that finishes the given activity. It sets no result itself, so the caller
 * receives whatever result the activity set earlier, which is RESULT_CANCELED by default.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：关闭页面（找回密码、验证银行卡、支付方式选择、签约支付、设置支付密码、协议、支付方式列表）。
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
