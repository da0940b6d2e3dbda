package online.bellenex;

import android.app.Activity;

/**
 * 设置状态栏颜色（同 StatusBarUtils.setColor）
 */
public class StatusBarCompat {

    public static void setColor(Activity activity, int color, int alpha) {
        StatusBarUtils.setColor(activity, color, alpha);
    }
}
