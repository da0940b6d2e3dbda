/*
 * Switches the form's sensitive fields between raw and masked text as focus moves. On blur, the
 * holder name and ID number are stored in the activity without spaces, and CardUtils shows masked
 * versions on screen. On focus, the stored raw value is put back for editing. For the card number
 * field, focus sets keyboardWatch, and blur clears it and passes the current text to
 * onCardNoChanged.
 */
package com.garvira.pay.activity;

import android.view.View;
import android.widget.EditText;

import com.garvira.pay.util.CardUtils;

/*
 * Focus listener for the card-info form in FindPwdBindActivity.
 */
class FindPwdBindFocusListener implements View.OnFocusChangeListener {

    final FindPwdBindActivity activity;

    FindPwdBindFocusListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view == activity.cardNoEdit) {
            activity.keyboardWatch = true;
        } else if (!hasFocus && view == activity.cardNoEdit) {
            activity.keyboardWatch = false;
            // The card text is passed as typed, spaces included.
            String cardNum = ((EditText) view).getText().toString();
            activity.onCardNoChanged(cardNum);
        } else if (!hasFocus && view == activity.usernameEdit) {
            activity.holderName = activity.usernameEdit.getText().toString().replace(" ",
                    "");
            activity.usernameEdit.setText(CardUtils.maskName(activity.holderName));
        } else if (hasFocus && view == activity.usernameEdit) {
            activity.usernameEdit.setText(activity.holderName);
        } else if (!hasFocus && view == activity.idCardEdit) {
            activity.idNumber = activity.idCardEdit.getText().toString().replace(" ", "");
            activity.idCardEdit.setText(CardUtils.maskIdNo(activity.idNumber));
        } else if (hasFocus && view == activity.idCardEdit) {
            activity.idCardEdit.setText(activity.idNumber);
        }
    }
}
