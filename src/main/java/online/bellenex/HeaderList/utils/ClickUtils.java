/*
 * Remembers only the last view id and click time in static fields shared across the process, so a
 * click on another view resets the check, and each call updates them even when it reports a fast
 * click.
 */
package online.bellenex.HeaderList.utils;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId;

    /** 同一个控件在 500ms 内再次点击时返回 true */
    public static boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < MIN_INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
