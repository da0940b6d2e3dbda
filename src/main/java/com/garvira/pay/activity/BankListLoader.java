package com.garvira.pay.activity;

import android.view.View;

/**
 * 标题栏返回：关闭验证银行卡页。
 */
class BankListLoader implements View.OnClickListener {
    final FindPwdBindActivity activity;

    BankListLoader(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
