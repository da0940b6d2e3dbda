/*
 * Places phone calls. confirmCall shows a confirmation dialog whose positive button leads to
 * callPhone, which checks for a ready SIM, requests CALL_PHONE through RxPermissions and dials
 * with ACTION_CALL once the permission is granted. When the permission is denied and Android will
 * no longer show a rationale, a second dialog offers the app settings. getPhoneNumber and
 * hasConnectedCall are separate reads of the device line number and the call log, and each returns
 * a fallback value when its read fails.
 */
package com.evnotor.home.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.DeviceUtils;

/**
 * Phone call flows: confirmation dialog, permission request and dialing.
 */
public class PhoneCallHelper {

    public static void confirmCall(FragmentActivity activity, String phone) {
        showCallDialogDefaultCancel(activity, phone, (dialog, which) -> callAfterConfirm(activity, phone, dialog, which));
    }

    /**
     * The dialog and button index are ignored here because an AlertDialog button click closes the
     * dialog on its own.
     */
    private static void callAfterConfirm(FragmentActivity activity, String phone, DialogInterface dialog, int which) {
        callPhone(activity, phone);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void showCallDialogDefaultCancel(FragmentActivity activity, String phone,
                                                   final DialogInterface.OnClickListener onClickListener) {
        showCallDialog(activity, phone, onClickListener, (dialog, which) -> dismissDialog(dialog, which));
    }

    public static void showCallDialog(FragmentActivity activity, String phone,
                                      final DialogInterface.OnClickListener onClickListener,
                                      DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("拨打电话 " + phone);
        // The dialog is not cancelable, so the back key or an outside touch cannot close it and
        // one of the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setPositiveButton("确认", onClickListener);
        dialog.setNegativeButton("取消", negativeListener);
        dialog.create().show();
    }

    public static void callPhone(FragmentActivity activity, String phone) {
        requestCallPermission(activity, phone, new String[]{Manifest.permission.CALL_PHONE});
    }

    @SuppressLint("MissingPermission")
    public static void requestCallPermission(FragmentActivity activity, String phone, String[] permissions) {
        // Without a ready SIM no permission is requested and only a toast is shown.
        if (DeviceUtils.isSimReady(activity.getApplicationContext())) {
            new RxPermissions(activity)
                    .requestEach(permissions).subscribe(permission -> dialIfPermitted(phone, activity, permission));
        } else {
            ToastUtils.show(activity.getApplicationContext(), "请插入SIM卡");
        }
    }

    /**
     * requestEach emits one Permission per requested name; callPhone asks only for CALL_PHONE, so
     * this runs once per request.
     */
    private static void dialIfPermitted(String phone, FragmentActivity activity, Permission permission) throws Exception {
        if (permission.granted) {
            Intent intent = new Intent(
                    Intent.ACTION_CALL, Uri.parse("tel:" + formatPhoneNumber(phone)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (!permission.shouldShowRequestPermissionRationale) {
            showSettingsDialog(activity, "请到设置中开启拨打电话相关权限");
        }
    }

    private static void showSettingsDialog(Activity activity, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton("去设置", (dialog2, id) -> openPermissionSettings(activity, dialog2, id));
        dialog.setNegativeButton("取消", null);
        dialog.create().show();
    }

    private static void openPermissionSettings(Activity activity, DialogInterface dialog, int id) {
        SettingsLauncher.openAppSettings(activity);
    }

    // An extension written as "number-ext" is dialed with a pause instead of the dash
    private static String formatPhoneNumber(String telPhone) {
        if (TextUtils.isEmpty(telPhone)) {
            return "";
        }
        // For example, "02812345678-801" splits into two parts with an 11-character first part and
        // becomes "02812345678,801". "400-800-1234" has three parts, and "010-12345" has a first
        // part of only 3 characters, so both come back unchanged.
        String[] phoneList = telPhone.split("-");
        if (phoneList.length == 2 && phoneList[0].length() > 4
                && phoneList[1].length() > 0) {
            return telPhone.replace("-", ",");
        }
        return telPhone;
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may give null or an empty string depending on the device; a thrown
            // failure, such as a missing permission, is caught and gives "".
            return tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static boolean hasConnectedCall(Context context, String telPhone) {
        Cursor cursor = null;
        try {
            // Selects outgoing calls (type 2) to exactly this number in CallLog's default order,
            // which is newest first, so the row checked below is the latest such call.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.CACHED_NAME // 通话记录的联系人
                            , CallLog.Calls.NUMBER// 通话记录的电话号码
                            , CallLog.Calls.TYPE // 通话类型
                            , CallLog.Calls.DURATION}, CallLog.Calls.NUMBER + "=? and " + CallLog.Calls.TYPE + "=2"// 呼出电话
                    , new String[]{telPhone}, CallLog.Calls.DEFAULT_SORT_ORDER);
            // A null cursor or no matching row makes the reads below throw, and the catch turns
            // that into false. True needs a recorded duration above zero seconds.
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
