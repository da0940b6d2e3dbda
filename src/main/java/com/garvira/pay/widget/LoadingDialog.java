/*
 * Shows a centered progress dialog with a text message that the user cannot cancel.
 */
package com.garvira.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.garvira.pay.AppResources;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * show() must come before setMessage, because messageView is only assigned in onCreate, which
     * runs when the dialog is first shown.
     */
    public static LoadingDialog showLoading(Context context, int resid) {
        final LoadingDialog dialog = new LoadingDialog(context, AppResources.Style.LLDialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        // Back presses and touches outside do not close it, so the caller must dismiss the
        // returned dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(resid);
        return dialog;
    }

    public void setMessage(int resID) {
        messageView.setText(resID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.agg_dialog_loadingprogress);
        messageView = (TextView) findViewById(AppResources.Id.dialog_loading_msg);
    }

}
