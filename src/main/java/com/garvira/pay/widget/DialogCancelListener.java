/*
 * Click handler for a dialog's cancel button that only dismisses it and notifies no date callback.
 */
package com.garvira.pay.widget;

import android.view.View;

/**
 * “取消”：只关闭对话框。
 */
final class DialogCancelListener implements View.OnClickListener {
	final CommonDialog2 commDialog;

	DialogCancelListener(CommonDialog2 commDialog) {
		this.commDialog = commDialog;
	}

	@Override
	public void onClick(View v) {
		commDialog.dismiss();
	}
}
