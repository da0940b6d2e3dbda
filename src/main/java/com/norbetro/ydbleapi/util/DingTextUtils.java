/*
 * Hex-text helper for logging raw bytes.
 */
package com.norbetro.ydbleapi.util;

/**
 * 文本工具
 */
public class DingTextUtils {

    private DingTextUtils() {
    }

    /**
     * 字节数组转成十六进制文本，如 {0xab, 0x01} 得到 "ab01"；null 得到 ""
     */
    public static String convertToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking after the shift drops the sign bits: (byte)0xAB shifts to -6, and & 0x0F
            // gives 10, which is printed as a. forDigit gives lowercase letters.
            builder.append(Character.forDigit((b >> 4) & 0x0F, 16));
            builder.append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }
}
