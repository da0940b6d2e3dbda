/*
 * Opens the system's app-details settings screen for this app's own package, using a "package"
 * scheme URI, so the user can grant permissions there.
 */
package com.evnotor.home.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统设置页。
 */
public class SettingsLauncher {

    private SettingsLauncher() {
    }

    /**
     * 本应用的详情页（权限在这里开启）。
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
