/*
 * Click handler for the date dialog's OK button. It reads the year and month stored as Integer
 * tags on two TextViews, passes them to the optional callback, and then dismisses the dialog.
 */
package com.garvira.pay.widget;

import android.view.View;
import android.widget.TextView;

/**
 * “确定”：把年月（存在 TextView 的 tag 里）交给回调，然后关闭对话框。
 */
final class DateOkListener implements View.OnClickListener {
	final DateSelectCallback callback;
	final TextView yearText;
	final TextView monthText;
	final CommonDialog2 commDialog;

	DateOkListener(DateSelectCallback callback, TextView yearText, TextView monthText, CommonDialog2 commDialog) {
		this.callback = callback;
		this.yearText = yearText;
		this.monthText = monthText;
		this.commDialog = commDialog;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// Both tags must hold Integer values; a missing tag unboxes null and throws before
			// dismiss is reached.
			callback.onYearMonthChanged((Integer) yearText.getTag(), (Integer) monthText.getTag());
		}
		commDialog.dismiss();
	}
}
