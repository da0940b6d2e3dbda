/*
 * Switches Flyme status bar icons between dark and light by reflection on
 * WindowManager.LayoutParams, setting or clearing one bit of a vendor flags field and applying the
 * changed params to the window. It returns true only when every reflective step succeeds. Where
 * those fields are absent, the lookup throws and it returns false, which StatusBarUtils uses to
 * detect Flyme.
 */
package com.evnotor.home.utils.CommonUtils.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme设备改变状态栏图标颜色功能实现类
 */
public class MeizuStatusBarHelper implements StatusBarStyle {
    @Override
    public boolean setDarkStatusBarIcon(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver; the flags value is
                // read from this window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR sets just the icon bit and AND with the inverted bit clears it, so the
                    // other vendor flags keep their values.
                    meizuFlags.setInt(lp, value | bit);
                } else {
                    meizuFlags.setInt(lp, value & (~bit));
                }
                // The edited params take effect only after they are passed back to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
