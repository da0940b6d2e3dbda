/*
 * Binds BackClickListener to PayPwdSetActivity and adds no behaviour of its own.
 */
package com.garvira.pay.activity;

/**
 * 标题栏返回：关闭设置支付密码页。
 */
class PwdSetWatcher extends BackClickListener {

    PwdSetWatcher(PayPwdSetActivity activity) {
        super(activity);
    }
}
