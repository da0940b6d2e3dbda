/*
 * Switches MIUI status bar icons between dark and light by reflection: it loads a vendor
 * LayoutParams class, reads its dark-mode flag constant and calls the window's setExtraFlags
 * method. The result is true only if the class, field and method all resolve and the call does not
 * throw. On other ROMs the lookup fails and false is returned, which StatusBarUtils uses to detect
 * MIUI.
 */
package com.evnotor.home.utils.CommonUtils.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * MIUI设备改变状态栏图标颜色功能实现类
 */
public class MiuiStatusBarHelper implements StatusBarStyle {

    @Override
    public boolean setDarkStatusBarIcon(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                @SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // Reads a static field, so the object passed to getInt is not used.
                int darkModeFlag = field.getInt(layoutParams);
                @SuppressLint("PrivateApi") Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Both branches pass the same flag as the second argument; only the first differs,
                // the flag itself to turn dark icons on and 0 to turn them off.
                if (dark) {
                    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Reached only if the reflective lookups and the invoke completed without an
                // exception.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
