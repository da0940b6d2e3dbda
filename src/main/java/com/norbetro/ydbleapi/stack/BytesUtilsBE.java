/*
 * Big-endian conversions between ints and 1, 2 or 4 bytes, plus hex text in both directions. Every
 * method is static, and the private constructor blocks instances.
 */
package com.norbetro.ydbleapi.stack;

/**
 * 大端字节序转换工具
 */
public class BytesUtilsBE {

    private BytesUtilsBE() {
    }

    /** 低 16 位转成 2 个字节，高位在前 */
    public static byte[] shortBytes(int value) {
        // shortBytes(1000) gives 03 E8. Bits above 16 are dropped, so 70000 (0x11170) gives 11 70.
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /** 低 8 位转成 1 个字节 */
    public static byte[] byteBytes(int value) {
        return new byte[]{(byte) (value & 0xFF)};
    }

    /** 2 个字节（高位在前）转成无符号整数，如 0x03 0xE8 得到 1000 */
    public static int getShort(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** 最多 4 个字节（高位在前）转成整数 */
    public static int byteInt(byte[] data) {
        int value = 0;
        // Only the last 4 bytes count: {01 00 00 00 05} gives 5, and an empty array gives 0.
        int start = Math.max(0, data.length - 4);
        for (int i = start; i < data.length; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /** 整数转成 4 个字节，高位在前 */
    public static byte[] intBytes(int value) {
        return new byte[]{(byte) ((value >> 24) & 0xFF), (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /** 字节数组转成大写十六进制文本，如 {0xab, 0x01} 得到 "AB01" */
    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking turns the byte into 0 to 255 before formatting, so two digits are always
            // printed.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /** 字节数组转成以空格分隔的十六进制文本，如 "AB 01" */
    public static String byte2HexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }

    /** 十六进制文本（大小写均可）转成字节数组，如 "ab01" 得到 {0xab, 0x01} */
    public static byte[] hexString2Bytes(String hex) {
        // An odd-length string loses its last character, and a pair that is not hex throws
        // NumberFormatException.
        int length = hex.length() / 2;
        byte[] ret = new byte[length];
        for (int i = 0; i < length; i++) {
            // Pairs 80 to FF parse to 128 to 255, and the cast wraps them into negative bytes.
            ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }
}
