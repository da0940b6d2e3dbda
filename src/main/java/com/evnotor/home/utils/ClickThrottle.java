/*
 * Rejects a repeat tap with the same id inside a time window, using static state shared by every
 * caller; id -1 serves untagged taps.
 */
package com.evnotor.home.utils;

public class ClickThrottle {
    private static long minIntervalMillis = 1000;   // 1秒

    private static int lastTapId = -1;
    private static long lastTapTime = 0L;

    public static boolean isRepeatTap() {
        return isRepeatTapWithin(-1, minIntervalMillis);
    }

    public static boolean isRepeatTapFor(int id) {
        return isRepeatTapWithin(id, minIntervalMillis);
    }

    public static boolean isRepeatTapWithin(int id, long millis) {
        long now = System.currentTimeMillis();
        long last = lastTapTime;
        // A rejected tap leaves lastTapTime unchanged, so with 1000 ms, taps at 0, 800 and 1200
        // are accepted, rejected, accepted.
        if (lastTapId == id && last > 0L && (now - last) < millis) {
            return true;
        }
        lastTapTime = now;
        lastTapId = id;
        return false;
    }

}
