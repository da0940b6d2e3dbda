/*
 * Reacts to focus changes on PaySignActivity's card, name and ID fields. The unmasked name and ID
 * number are kept in the activity, while the fields show masked text whenever they are unfocused.
 */
package com.garvira.pay.activity;

import android.view.View;
import android.widget.EditText;

import com.garvira.pay.util.CardUtils;

/*
 * 签约支付页的焦点处理：姓名和证件号失去焦点时掩码显示，获得焦点时显示原值；
 * 卡号失去焦点时按输入的卡号检查。
 */
class FocusChangeHandler implements View.OnFocusChangeListener {
    final PaySignActivity activity;

    FocusChangeHandler(PaySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view == activity.cardNoEdit) {
            // layoutListenEnabled is true only while the card field has focus.
            activity.layoutListenEnabled = true;
        } else if (!hasFocus && view == activity.cardNoEdit) {
            activity.layoutListenEnabled = false;
            activity.onCardNoChanged(((EditText) view).getText().toString());
        } else if (!hasFocus && view == activity.usernameEdit) {
            String text = activity.usernameEdit.getText().toString().replace(" ", "");
            // Text that contains an asterisk is still the masked display, so the stored value is
            // kept. Otherwise the new entry, with spaces removed, replaces it. For example, typing
            // "张 三" stores "张三" before the mask is shown.
            if (!text.contains("*")) {
                activity.holderName = text;
            }
            activity.usernameEdit.setText(CardUtils.maskName(activity.holderName));
        } else if (hasFocus && view == activity.usernameEdit) {
            // A disabled field keeps showing the mask.
            if (activity.usernameEdit.isEnabled()) {
                activity.usernameEdit.setText(activity.holderName);
            }
        } else if (!hasFocus && view == activity.idCardEdit) {
            String text = activity.idCardEdit.getText().toString().replace(" ", "");
            if (!text.contains("*")) {
                activity.idNumber = text;
            }
            activity.idCardEdit.setText(CardUtils.maskIdNo(activity.idNumber));
        } else if (hasFocus && view == activity.idCardEdit) {
            if (activity.idCardEdit.isEnabled()) {
                activity.idCardEdit.setText(activity.idNumber);
            }
        }
    }
}
