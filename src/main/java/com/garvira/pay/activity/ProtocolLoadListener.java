package com.garvira.pay.activity;

import android.view.View;

/**
 * 标题栏返回：关闭协议页。
 */
class ProtocolLoadListener implements View.OnClickListener {
    final ProtocolActivity activity;

    ProtocolLoadListener(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
