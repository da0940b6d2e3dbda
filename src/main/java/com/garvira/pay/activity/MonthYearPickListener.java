/*
 * Takes a year and month from the date picker, stores them as the card's expiry on
 * FindPwdBindActivity, and shows them in the validity field as month then year with unit suffixes.
 */
package com.garvira.pay.activity;

class MonthYearPickListener implements com.garvira.pay.widget.DateSelectCallback {
    final FindPwdBindActivity activity;

    MonthYearPickListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYearMonthChanged(int year, int month) {
        activity.expiryMonth = month;
        activity.expiryYear = year;
        activity.validityText.setText(activity.expiryMonth + "月/"
                + activity.expiryYear + "年");
    }
}
