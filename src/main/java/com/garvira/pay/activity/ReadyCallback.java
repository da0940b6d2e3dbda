/*
 * Adds nothing; BackClickListener handles clicks for the given PaySignActivity.
 */
package com.garvira.pay.activity;

/**
 * 标题栏返回：关闭签约支付页。
 */
class ReadyCallback extends BackClickListener {

    ReadyCallback(PaySignActivity activity) {
        super(activity);
    }
}
