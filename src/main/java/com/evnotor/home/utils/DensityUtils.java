package com.evnotor.home.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸换算：dp 与 px 互转、屏幕宽度、自定义 View 的测量。
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转 px，四舍五入取整。
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    /**
     * 不传 Context 时按系统显示密度换算。
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }
}
