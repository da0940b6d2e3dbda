// Stand-in for the com.statusbar status-bar helpers (not served): written from the app's callers, over the Window/View system-UI API.
package com.statusbar.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.statusbar.util.StatusBarMode;

/**
 * 状态栏样式：统一使用深色状态栏文字，或让内容延伸到半透明状态栏下（顶部图片沉浸）。
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /** 统一的状态栏文字颜色：深色 */
    public static void apply(Activity activity) {
        StatusBarMode.setLightMode(activity);
    }

    /**
     * 内容延伸到状态栏下，状态栏为黑色、透明度为 statusBarAlpha（0 全透明，255 不透明）；
     * needOffsetView 不为空时下移一个状态栏的高度。Android 5.0 起生效。
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
