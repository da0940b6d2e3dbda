/*
 * Static helpers that colour the status bar or make it translucent, doing nothing below Lollipop.
 * setColor paints an opaque colour darkened by a black overlay. setTranslucentForView lets content
 * draw under the bar and moves a given view down by the bar's height.
 */
package online.bellenex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏颜色与沉浸
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     *
     * @param alpha 叠加在颜色上的黑色透明度 0~255
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        // Drawing system bar backgrounds must be enabled, and the translucent flag cleared, for
        // setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(darken(color, alpha));
    }

    /**
     * 内容延伸到状态栏下面，状态栏为半透明黑色，needOffsetView 下移一个状态栏高度
     */
    public static void setTranslucentForView(Activity activity, int alpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // The margin is added to, not replaced, so calling this twice on the same view moves
            // it down twice.
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension and returns 0 when the resource is
        // not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    static int darken(int color, int alpha) {
        if (alpha == 0) return color;
        // Blends the colour toward black. For example, alpha 51 gives a = 0.8, so red 200 becomes
        // (int) (160 + 0.5) = 160. The result is fully opaque, and alpha 0 returns the colour
        // unchanged.
        float a = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5));
    }
}
