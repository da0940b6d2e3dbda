/*
 * Splits a UNIX timestamp in seconds into calendar fields in the default time zone, parses date
 * text back into seconds, and strips or joins byte arrays. Each field getter builds its own
 * Calendar from the same seconds value, so separate calls agree with each other. The results
 * follow the device's time zone setting.
 */
package com.norbetro.ydbleapi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间与字节工具。时间参数为 UNIX 时间戳（秒），按本地时区拆分；
 * 年份取两位（2019 得到 19），以便装进一个字节下发给锁。
 */
public class DingUtils {

    private DingUtils() {
    }

    private static Calendar calendarOf(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar;
    }

    public static int getYear(long seconds) {
        // 2019 gives 19, and years before 2000 give negative values.
        return calendarOf(seconds).get(Calendar.YEAR) - 2000;
    }

    public static int getMonth(long seconds) {
        // Calendar.MONTH counts from 0, so March comes back as 3.
        return calendarOf(seconds).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long seconds) {
        return calendarOf(seconds).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long seconds) {
        return calendarOf(seconds).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long seconds) {
        return calendarOf(seconds).get(Calendar.MINUTE);
    }

    public static int getSecond(long seconds) {
        return calendarOf(seconds).get(Calendar.SECOND);
    }

    /**
     * 按给定格式把日期文本转成 UNIX 时间戳（秒），解析失败返回 0
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            // Parsing uses the default locale and time zone, so "2019-03-15" with "yyyy-MM-dd"
            // gives local midnight in seconds. An invalid pattern throws IllegalArgumentException,
            // which is not caught here.
            return new SimpleDateFormat(format).parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * src 以 sub 开头时去掉这一段，否则原样返回
     */
    public static byte[] byteSub(byte[] src, byte[] sub) {
        // Null inputs or a sub longer than src return src itself. A match returns a new array, so
        // {1,2,3} minus {1,2} gives {3}.
        if (src == null || sub == null || src.length < sub.length) {
            return src;
        }
        for (int i = 0; i < sub.length; i++) {
            if (src[i] != sub[i]) {
                return src;
            }
        }
        byte[] ret = new byte[src.length - sub.length];
        System.arraycopy(src, sub.length, ret, 0, ret.length);
        return ret;
    }

    /**
     * 拼接两段字节，任一段为 null 时当作空
     */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        // When one side is null the other array itself is returned, not a copy, and two nulls give
        // null.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        byte[] ret = new byte[first.length + second.length];
        System.arraycopy(first, 0, ret, 0, first.length);
        System.arraycopy(second, 0, ret, first.length, second.length);
        return ret;
    }
}
