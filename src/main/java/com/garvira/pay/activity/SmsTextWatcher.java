/*
 * Enables the confirm button only when the trimmed code has at least 4 characters.
 */
package com.garvira.pay.activity;

import android.text.Editable;

import com.garvira.pay.util.SimpleTextWatcher;

/**
 * 验证码至少 4 位时才能确认。
 */
class SmsTextWatcher extends SimpleTextWatcher {
    final SmsActivity activity;

    SmsTextWatcher(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the ends are trimmed, so " 12 3 " becomes "12 3", whose length is 4 and enables the
        // button, while "123" leaves it disabled.
        activity.confirmButton.setEnabled(editable.toString().trim().length() >= 4);
    }
}
