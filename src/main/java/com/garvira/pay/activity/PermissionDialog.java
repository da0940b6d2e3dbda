/*
 * Builds the permission-denied alert and shows it at once; its only button has no listener, so
 * pressing it just closes the dialog.
 */
package com.garvira.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.garvira.pay.AppResources;

/**
 * 权限被拒绝时的提示，创建即显示。
 */
class PermissionDialog {
    final AlertDialog dialog;

    PermissionDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("未获得所需权限，部分支付功能无法使用，请在系统设置中开启权限")
                .setPositiveButton(AppResources.StringRes.agg_ok, null)
                .create();
        // A finishing activity gets no dialog, though the dialog is still created and kept in the
        // field.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
