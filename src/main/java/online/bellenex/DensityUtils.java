/*
 * Converts between dp and pixels using the display density of the context's resources. It also
 * reads the screen size in pixels and resolves a measure spec against a default size for custom
 * views.
 */
package online.bellenex;

import android.content.Context;
import android.view.View;

/**
 * dp/px 换算与屏幕尺寸
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** onMeasure 用：EXACTLY 取给定尺寸，AT_MOST 取两者较小的，否则取默认值 */
    public static int measureSize(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) return size;
        // With AT_MOST 300 and default 200 this returns 200; UNSPECIFIED falls through to the
        // default.
        if (mode == View.MeasureSpec.AT_MOST) return Math.min(defaultSize, size);
        return defaultSize;
    }
}
