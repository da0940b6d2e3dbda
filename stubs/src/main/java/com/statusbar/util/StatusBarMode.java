// Stand-in for the com.statusbar status-bar helpers (not served): written from the app's callers, over the Window/View system-UI API.
package com.statusbar.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏字体颜色：亮色模式为深色图标（用于浅色状态栏），暗色模式为浅色图标。Android 6.0 起生效。
 */
public final class StatusBarMode {

    private StatusBarMode() {
    }

    /** 深色状态栏图标与文字 */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 浅色状态栏图标与文字 */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
