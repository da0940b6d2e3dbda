/*
 * Back-button listener that only finishes the given FindPwdBindActivity.
 */
package com.garvira.pay.activity;

/**
 * 标题栏返回：关闭验证银行卡页。
 */
class BankListLoader extends BackClickListener {

    BankListLoader(FindPwdBindActivity activity) {
        super(activity);
    }
}
