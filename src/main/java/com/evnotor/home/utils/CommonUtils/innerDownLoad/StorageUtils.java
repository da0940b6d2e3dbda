/*
 * Gives the path of the external storage root, under which the update download creates its
 * download folder.
 */
package com.evnotor.home.utils.CommonUtils.innerDownLoad;

import android.os.Environment;

/**
 * 外部存储目录（安装包下载在其下的 download 目录）。
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /**
     * 外部存储根目录的绝对路径，不以 "/" 结尾。
     */
    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
