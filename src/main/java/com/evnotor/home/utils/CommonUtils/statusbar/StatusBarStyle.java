/*
 * Common contract for vendor helpers that set or clear dark status bar icons and report whether it
 * worked.
 */
package com.evnotor.home.utils.CommonUtils.statusbar;

import android.app.Activity;

/**
 * 兼容多种设备改变状态栏图标颜色的接口
 *
 */
public interface StatusBarStyle {
    boolean setDarkStatusBarIcon(Activity activity, boolean dark);
}
