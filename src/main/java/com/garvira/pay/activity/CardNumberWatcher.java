/*
 * Reformats each edit through a CardFormatResult that carries the text and the cursor, and writes
 * the result back while this listener is detached. The space-free digits then decide between two
 * steps: under ten digits the form is reset, and at ten or more bank info is requested for the
 * first ten digits.
 */
package com.garvira.pay.activity;

import android.text.Editable;

import com.garvira.pay.util.CardFormatResult;
import com.garvira.pay.util.ExpiryFormatter;
import com.garvira.pay.util.SimpleTextWatcher;

/*
 * Formats the card number as it is typed and looks up the bank once 10 digits are entered.
 */
class CardNumberWatcher extends SimpleTextWatcher {

    final FindPwdBindActivity activity;

    CardNumberWatcher(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Detaching first stops setText below from firing this watcher again and recursing.
        activity.cardNoEdit.removeTextChangedListener(this);
        CardFormatResult formatResult = new CardFormatResult(editable.toString(),
                activity.cardNoEdit.getSelectionStart());
        ExpiryFormatter.format(formatResult);
        activity.cardNoEdit.setText(formatResult.text);
        activity.cardNoEdit.setSelection(formatResult.selection);
        activity.cardNoEdit.addTextChangedListener(this);

        String digitsOnly = formatResult.text.replaceAll(" ", "");
        if (digitsOnly.length() < 10) {
            activity.resetForm();
        }

        if (digitsOnly.length() >= 10) {
            // Example: typed '6222 0212 3456' gives digitsOnly '622202123456', and the lookup is
            // sent with '6222021234'. Every edit at ten or more digits sends the request again.
            String cardBin = digitsOnly.substring(0, 10);
            activity.requestBankInfo(cardBin, false);
        }
    }
}
