/*
 * Binds BackClickListener to ProtocolActivity and adds no behaviour of its own.
 */
package com.garvira.pay.activity;

/**
 * 标题栏返回：关闭协议页。
 */
class ProtocolLoadListener extends BackClickListener {

    ProtocolLoadListener(ProtocolActivity activity) {
        super(activity);
    }
}
