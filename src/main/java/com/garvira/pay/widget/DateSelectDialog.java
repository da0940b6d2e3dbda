/*
 * Shows a month and year picker in a CommonDialog2. Each value lives as an Integer tag on its
 * TextView, with the text derived from it. The plus and minus views share one DateClickListener,
 * and the step methods below read the tag, move it one step with wrap-around and rewrite both tag
 * and text. Cancel and OK buttons of equal pixel size are queued and then laid out. The
 * DateOkListener on OK is given the callback, both TextViews and the dialog.
 */
package com.garvira.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvira.pay.AppResources;

public class DateSelectDialog {

    /**
     * y and m are shown exactly as given; the 2016 to 2099 wrap for years is applied only when
     * stepping.
     */
    public static Dialog showDateSelect(Context context, int y, int m,
                                        DateSelectCallback callback) {
        CommonDialog2 commDialog = new CommonDialog2(context);
        View view = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.agg_dialog_date_select, null);
        TextView monthText = (TextView) view.findViewById(AppResources.Id.date_month_text);
        TextView yearText = (TextView) view.findViewById(AppResources.Id.date_year_text);

        setYearText(context, yearText, y);
        setMonthText(context, monthText, m);

        DateClickListener dateClickListener = new DateClickListener(context,
                monthText, yearText);

        view.findViewById(AppResources.Id.date_month_plus).setOnClickListener(dateClickListener);
        view.findViewById(AppResources.Id.date_month_reduce).setOnClickListener(
                dateClickListener);
        view.findViewById(AppResources.Id.date_year_plus).setOnClickListener(dateClickListener);
        view.findViewById(AppResources.Id.date_year_reduce).setOnClickListener(dateClickListener);

        int bw = context.getResources().getDimensionPixelSize(
                AppResources.Dimen.agg_dialog_button_width);
        int bh = context.getResources().getDimensionPixelSize(
                AppResources.Dimen.agg_dialog_button_height);

        commDialog
                .addButton(new DialogCancelListener(commDialog),
                        AppResources.StringRes.agg_cancel, AppResources.DrawableRes.agg_button_shape,
                        CommonDialog2.createButtonParams(bw, bh))
                .addButton(
                        new DateOkListener(callback, yearText, monthText,
                                commDialog), AppResources.StringRes.agg_ok, AppResources.DrawableRes.agg_button_shape,
                        CommonDialog2.createButtonParams(bw, bh));
        // Must follow both addButton calls, since layoutButtons only places buttons that are
        // already queued.
        commDialog.layoutButtons();
        commDialog.applyTitle(AppResources.StringRes.agg_date_select_title);
        commDialog.addBodyView(view);
        commDialog.show();
        return commDialog;
    }

    /**
     * The tag, not the text, is what the step methods read back; for month 3 the text is "3月" and
     * the tag is 3.
     */
    private static void setMonthText(Context context, TextView monthText,
                                     int month) {
        monthText.setText(month + "月");
        monthText.setTag(month);
    }

    private static void setYearText(Context context, TextView yearText, int year) {
        yearText.setText(year + "");
        yearText.setTag(year);
    }

    static void incrementMonth(Context context, TextView monthText) {
        Integer month = (Integer) monthText.getTag();
        // Wraps at the top: 12 steps up to 1, while 11 steps to 12.
        month = month == 12 ? 1 : (month + 1);
        setMonthText(context, monthText, month);
    }

    static void decrementMonth(Context context, TextView monthText) {
        Integer month = (Integer) monthText.getTag();
        // 1 steps down to 12; any other month drops by one.
        month = month == 1 ? 12 : (month - 1);
        setMonthText(context, monthText, month);
    }

    static void incrementYear(Context context, TextView yearText) {
        Integer year = (Integer) yearText.getTag();
        // Years cycle through 2016 to 2099: 2099 steps up to 2016, while 2050 steps to 2051.
        year = year == 2099 ? 2016 : (year + 1);
        setYearText(context, yearText, year);
    }

    static void decrementYear(Context context, TextView yearText) {
        Integer year = (Integer) yearText.getTag();
        // 2016 wraps down to 2099; any other year drops by one.
        year = year == 2016 ? 2099 : (year - 1);
        setYearText(context, yearText, year);
    }
}
