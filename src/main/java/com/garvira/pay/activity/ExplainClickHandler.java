/*
 * Click listener whose onClick has an empty body, so a click adds nothing beyond the view's own
 * behaviour.
 */
package com.garvira.pay.activity;

import android.view.View;

/**
 * 说明对话框的“确定”：对话框自己关闭，这里不做别的。
 */
class ExplainClickHandler implements View.OnClickListener {
    final PaySignActivity activity;

    ExplainClickHandler(PaySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
