/*
 * Runs FindPwdBindActivity's card-number check on any editor action, then returns false so the
 * action's default handling still runs.
 */
package com.garvira.pay.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 卡号输入框的键盘动作（完成、下一项）：按输入的卡号检查。
 */
class CardNoEditorActionListener implements TextView.OnEditorActionListener {
    final FindPwdBindActivity activity;

    CardNoEditorActionListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.onCardNoChanged(v.getText().toString());
        return false;
    }
}
