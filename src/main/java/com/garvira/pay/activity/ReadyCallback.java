package com.garvira.pay.activity;

import android.view.View;

/**
 * 标题栏返回：关闭签约支付页。
 */
class ReadyCallback implements View.OnClickListener {
    final PaySignActivity activity;

    ReadyCallback(PaySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
