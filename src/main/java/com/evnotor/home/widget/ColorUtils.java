/*
 * Blends two color resources into one ARGB int by a fraction, interpolating each 8-bit channel
 * separately and packing the results back together.
 */
package com.evnotor.home.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 颜色渐变。
 */
public class ColorUtils {

    private ColorUtils() {
    }

    /**
     * 按 fraction（0~1，超出按端点算）在两个颜色资源之间逐通道（ARGB）线性插值。
     */
    public static int evaluateColor(Context context, float fraction, int startColorRes, int endColorRes) {
        int start = ContextCompat.getColor(context, startColorRes);
        int end = ContextCompat.getColor(context, endColorRes);
        float f = Math.max(0f, Math.min(1f, fraction));
        // The unsigned shift keeps alpha in 0..255. A signed shift would give negative values for
        // alpha of 0x80 and above, and the other channels are masked with 0xff instead.
        int a = channel(start >>> 24, end >>> 24, f);
        int r = channel((start >> 16) & 0xff, (end >> 16) & 0xff, f);
        int g = channel((start >> 8) & 0xff, (end >> 8) & 0xff, f);
        int b = channel(start & 0xff, end & 0xff, f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int from, int to, float f) {
        // Example: from 0x00 to 0xff at f = 0.5 gives round(127.5) = 128.
        return Math.round(from + (to - from) * f);
    }
}
