/*
 * Enables PayPwdActivity's confirm button only while the password field holds at least six
 * characters once spaces are removed. For example, '12 34 5' counts as five and keeps the button
 * disabled.
 */
package com.garvira.pay.activity;

import android.text.Editable;

import com.garvira.pay.util.SimpleTextWatcher;

class PayPwdWatcher extends SimpleTextWatcher {

    final PayPwdActivity activity;

    PayPwdWatcher(PayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String pwd = editable.toString().replace(" ", "");
        if (pwd.length() >= 6) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }
}
