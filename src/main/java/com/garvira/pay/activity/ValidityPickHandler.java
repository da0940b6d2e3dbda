/*
 * Receives the picked credit-card expiry, stores it on the signing page and writes it into the
 * validity label.
 */
package com.garvira.pay.activity;

import com.garvira.pay.widget.DateSelectCallback;

/**
 * 签约支付页选定的信用卡有效期。
 */
class ValidityPickHandler implements DateSelectCallback {
    final PaySignActivity activity;

    ValidityPickHandler(PaySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYearMonthChanged(int year, int month) {
        activity.expiryMonth = month;
        activity.expiryYear = year;
        // Numbers are printed without zero padding, so month 5 shows as "5月" followed by the year
        // as passed.
        activity.validityText.setText(activity.expiryMonth + "月/" + activity.expiryYear + "年");
    }
}
