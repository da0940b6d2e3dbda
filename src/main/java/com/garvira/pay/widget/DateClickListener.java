/*
 * Routes clicks from the four step buttons, matched by view id, to DateSelectDialog's static
 * helpers. Month buttons change monthText, year buttons change yearText, and any other id is
 * ignored. One instance can therefore serve as the listener for all four buttons.
 */
package com.garvira.pay.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvira.pay.AppResources;

final class DateClickListener implements View.OnClickListener {

    final Context context;
    final TextView monthText, yearText;

    DateClickListener(Context context, TextView monthText, TextView yearText) {
        this.context = context;
        this.monthText = monthText;
        this.yearText = yearText;
    }

    @Override
    public void onClick(View v) {
        // Compared with an if-chain rather than a switch on the id.
        final int id = v.getId();
        if (id == AppResources.Id.date_month_plus) {
            DateSelectDialog.incrementMonth(context, monthText);
        } else if (id == AppResources.Id.date_month_reduce) {
            DateSelectDialog.decrementMonth(context, monthText);
        } else if (id == AppResources.Id.date_year_plus) {
            DateSelectDialog.incrementYear(context, yearText);
        } else if (id == AppResources.Id.date_year_reduce) {
            DateSelectDialog.decrementYear(context, yearText);
        }
    }

}
