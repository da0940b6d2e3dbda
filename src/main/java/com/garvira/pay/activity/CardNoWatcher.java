/*
 * Reformats the card-number field on every edit, then either resets PaySignActivity's state or
 * schedules a bank lookup on the first 10 digits.
 */
package com.garvira.pay.activity;

import android.text.Editable;

import com.garvira.pay.util.CardFormatResult;
import com.garvira.pay.util.ExpiryFormatter;
import com.garvira.pay.util.SimpleTextWatcher;

/*
 * 卡号按 4 位分组显示；满 10 位后按前 10 位查询发卡行，不足 10 位时收起后面的输入项。
 */
class CardNoWatcher extends SimpleTextWatcher {
    final PaySignActivity activity;

    CardNoWatcher(PaySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is detached while the text is rewritten, because setText would otherwise
        // call it again and loop.
        activity.cardNoEdit.removeTextChangedListener(this);
        CardFormatResult formatResult = new CardFormatResult(editable.toString(),
                activity.cardNoEdit.getSelectionStart());
        ExpiryFormatter.format(formatResult);
        activity.cardNoEdit.setText(formatResult.text);
        activity.cardNoEdit.setSelection(formatResult.selection);
        activity.cardNoEdit.addTextChangedListener(this);

        String digitsOnly = formatResult.text.replaceAll(" ", "");
        if (digitsOnly.length() < 10) {
            activity.resetState();
        } else {
            // Example: "6222 0212 3456" becomes "622202123456", which has 12 digits, so
            // "6222021234" is queried with flagQuery false.
            activity.scheduleQuery(digitsOnly.substring(0, 10), false);
        }
    }
}
