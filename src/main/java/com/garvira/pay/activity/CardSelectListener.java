/*
 * Adds nothing; BackClickListener handles clicks for the given PaySelectActivity.
 */
package com.garvira.pay.activity;

/**
 * 标题栏返回：关闭支付方式选择页。
 */
class CardSelectListener extends BackClickListener {

    CardSelectListener(PaySelectActivity activity) {
        super(activity);
    }
}
