package com.evnotor.home.utils;

import android.content.res.Resources;

/**
 * 不依赖 Context 的 dp 换算（需要 Context 的见 online.bellenex.DensityUtils）。
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * 按系统显示密度把 dp 换成 px，四舍五入取整。
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
