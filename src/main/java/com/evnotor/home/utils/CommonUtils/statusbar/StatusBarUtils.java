/*
 * Chooses and applies a vendor status bar icon style by trying the MIUI helper first and then the
 * Flyme helper, and remembers nothing between calls. Detection works by applying dark icons, so a
 * successful probe already leaves the icons dark. The set and clear methods then send the given
 * type to the matching helper with dark on or off.
 */
package com.evnotor.home.utils.CommonUtils.statusbar;

import android.app.Activity;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 兼容多种设备改变状态栏图标颜色的工具类
 *
 */
public class StatusBarUtils {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_MIUI = 1;
    public static final int TYPE_FLYME = 2;
    public static final int TYPE_OTHER = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusBarMode {
    }

    /**
     * 获取状态栏的样式，仅支持MIUI和Flyme
     */
    public static int getStatusBarType(Activity activity) {
        //只支持MIUI、Flyme和4.4以上版本的Android
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (new MiuiStatusBarHelper().setDarkStatusBarIcon(activity, true)) {
                result = TYPE_MIUI;
            } else if (new MeizuStatusBarHelper().setDarkStatusBarIcon(activity, true)) {
                result = TYPE_FLYME;
            }
        }
        return result;
    }

    /**
     * 设置状态栏图标颜色，仅支持MIUI和Flyme
     */
    public static void setStatusBarType(Activity activity, @StatusBarMode int type) {
        applyStatusBarType(activity, type, true);
    }

    /**
     * 清除状态栏图标颜色，仅支持MIUI和Flyme
     */
    public static void clearStatusBarType(Activity activity, @StatusBarMode int type) {
        applyStatusBarType(activity, type, false);
    }

    /**
     * A type other than TYPE_MIUI or TYPE_FLYME, including the 0 that getStatusBarType can return,
     * does nothing.
     */
    private static void applyStatusBarType(Activity activity, @StatusBarMode int type, boolean dark) {
        if (type == TYPE_MIUI) {
            new MiuiStatusBarHelper().setDarkStatusBarIcon(activity, dark);
        } else if (type == TYPE_FLYME) {
            new MeizuStatusBarHelper().setDarkStatusBarIcon(activity, dark);
        }
    }

}
