/*
 * Reads this package's manifest meta-data, version name and label through PackageManager; a
 * missing package or key gives null.
 */
package com.evnotor.home.utils.CommonUtils.innerDownLoad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 本应用的名称、版本名与清单里的 meta-data。
 */
public class AppInfoUtils {

    private AppInfoUtils() {
    }

    /**
     * application 节点下 meta-data 的值；没有该项时得到 null。
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            // String.valueOf keeps non-string values usable; for example, an integer meta-data
            // value of 5 comes back as "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel falls back to the package name when no label is set.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
