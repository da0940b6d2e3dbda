/*
 * Turns loosely typed API values into numbers, builds OSS resize URLs, and applies the app's
 * number typeface to price views. Number instances convert directly; any other value is trimmed to
 * text and parsed, and empty or unparsable text gives 0 or the supplied default.
 */
package com.evnotor.home.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.evnotor.home.app.AppContext;

/**
 * 数字解析（接口里的金额、坐标、id 多为字符串）、OSS 缩略图地址和价格字体。
 * 解析失败或为空时得到 0（parseIntOrDefault 得到给定的默认值）。
 */
public class NumberUtils {

    private NumberUtils() {
    }

    // ---------- 解析 ----------

    public static double toDouble(Object value) {
        // Numbers skip text parsing; for example, an Integer 7 gives 7.0.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = clean(value);
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(Object value) {
        // The value passes through double, so precision beyond float's is lost.
        return (float) toDouble(value);
    }

    /**
     * 整数值；"12.8" 这类小数取整数部分。
     */
    public static int toInt(Object value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseIntOrDefault(Object value, int defaultValue) {
        if (value instanceof Number) {
            // intValue truncates; for example, a Double 12.8 gives 12.
            return ((Number) value).intValue();
        }
        String text = clean(value);
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // The second attempt handles decimal text: "12.8" fails parseInt, then parses as 12.8
            // and truncates to 12, and "-3.9" gives -3. Values outside the int range clamp to
            // Integer.MAX_VALUE or MIN_VALUE.
            try {
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = clean(value);
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                // Same decimal fallback for long: "99.5" gives 99.
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    private static String clean(Object value) {
        if (value == null) {
            return null;
        }
        // toString accepts any object; text that is only whitespace counts as missing.
        String text = value.toString().trim();
        return text.isEmpty() ? null : text;
    }

    // ---------- 图片地址 ----------

    /**
     * 给 OSS 图片地址加缩放参数（按 width×height 像素填充裁剪），与列表里手写的参数相同。
     * 空地址原样返回。
     */
    public static String getResizedImageUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Example: "a.jpg" with width 200 and height 100 gives
        // "a.jpg?x-oss-process=image/resize,m_fill,h_100,w_200,limit_0"; a url that already has a
        // query gets "&" instead of "?".
        return url + (url.contains("?") ? "&" : "?")
                + "x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width + ",limit_0";
    }

    // ---------- 价格字体 ----------

    /**
     * 价格数字用应用加载的数字字体（AppContext.typeface，未加载时不变）。
     */
    public static void setPriceFont(TextView textView) {
        if (textView != null && AppContext.typeface != null) {
            textView.setTypeface(AppContext.typeface);
        }
    }
}
