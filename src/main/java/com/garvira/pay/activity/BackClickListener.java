package com.garvira.pay.activity;

import android.view.View;

/**
 * 标题栏返回：关闭找回密码页。
 */
class BackClickListener implements View.OnClickListener {
    final FindPayPwdActivity activity;

    BackClickListener(FindPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
