package com.garvira.pay.activity;

import android.view.View;

/**
 * 标题栏返回：关闭支付方式选择页。
 */
class CardSelectListener implements View.OnClickListener {
    final PaySelectActivity activity;

    CardSelectListener(PaySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
