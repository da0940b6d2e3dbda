/*
 * Converts between bytes and standard Base64 text with '=' padding. A static block fills
 * ENCODE_TABLE with the 64 alphabet characters and DECODE_TABLE with each ASCII character's 6-bit
 * value, or -1 for characters outside the alphabet. encode turns each 3-byte group into 4
 * characters and pads a trailing 1- or 2-byte remainder. decode first strips spaces, tabs and line
 * breaks, then reverses the mapping, returning null for text it cannot accept.
 */
package com.evnotor.home.pay.alipay;

/**
 * 支付宝支付使用的Base64编解码
 */

public final class Base642 {
    private static final int ASCII_SIZE = 128;
    private static final int ALPHABET_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int DOUBLE_BYTE_BITS = 16;
    private static final int QUAD_SIZE = 4;
    private static final int SIGN_BIT = -128;
    private static char PAD_CHAR = '=';
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];
    private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];

    static {
        // Filling every slot with -1 first lets isBase64Char reject any ASCII character the loops
        // below leave unset, including '='.
        for (int i = 0; i < ASCII_SIZE; i++)
            DECODE_TABLE[i] = -1;

        for (int i = 'Z'; i >= 'A'; --i)
            DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; --i)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; --i)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; ++i)
            ENCODE_TABLE[i] = (char) ('A' + i);
        for (int i = 26, k = 0; i <= 51; ++i, ++k)
            ENCODE_TABLE[i] = (char) ('a' + k);
        for (int i = 52, k = 0; i <= 61; ++i, ++k)
            ENCODE_TABLE[i] = (char) ('0' + k);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    private static boolean isBase64Char(char c) {
        // The range test runs first so a character at 128 or above never indexes past
        // DECODE_TABLE.
        return (c < ASCII_SIZE) && (DECODE_TABLE[c] != -1);
    }

    /**
     * Null input returns null, and an empty array returns "".
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        int len = data.length;
        int bits = len * BITS_PER_BYTE;

        if (bits == 0) {
            return "";
        }

        int remainder = bits % BITS_PER_GROUP;
        int numGroups = bits / BITS_PER_GROUP;

        // Output is 4 characters per started 24-bit group. For example, 4 bytes are 32 bits, which
        // is one full group plus 8 bits, giving 8 characters.
        char[] encodeBody = new char[(remainder != 0 ? numGroups + 1
                : numGroups)
                * QUAD_SIZE];

        for (int i = 0, j = 0; i < numGroups; i++) {
            byte b0 = data[j++];
            byte b1 = data[j++];
            byte b2 = data[j++];

            byte bd0 = (byte) (b0 & 0x03);
            byte bd1 = (byte) (b1 & 0x0F);
            byte bd2 = (byte) (b2 & 0x3F);

            // Java's >> on a negative byte copies the sign bit into the top, and the XOR clears
            // those copied bits so the index stays in 0..63. For b0 = -1, (-1 >> 2) ^ 0xC0 cast to
            // byte is 0x3F, which is 63.
            byte upper0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            byte upper1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4
                    : (b1 >> 4) ^ 0xF0);
            byte upper2 = (byte) ((b2 & 0x80) == 0 ? b2 >> 6
                    : (b2 >> 6) ^ 0xFC);

            // Each group splits 24 bits into four 6-bit indexes. For the bytes of "Man" (0x4D,
            // 0x61, 0x6E) the indexes are 19, 22, 5 and 46, which give "TWFu".
            encodeBody[i * QUAD_SIZE] = ENCODE_TABLE[upper0];
            // The second character joins the low 2 bits of b0 with the high 4 bits of b1. The
            // third joins the low 4 bits of b1 with the high 2 bits of b2.
            encodeBody[i * QUAD_SIZE + 1] = ENCODE_TABLE[(bd0 << 4) | upper1];
            encodeBody[i * QUAD_SIZE + 2] = ENCODE_TABLE[(bd1 << 2) | upper2];
            encodeBody[i * QUAD_SIZE + 3] = ENCODE_TABLE[bd2];
        }

        // A remainder of 8 bits is one leftover byte, written as two characters plus "==", so 'M'
        // becomes "TQ==". A remainder of 16 bits is two leftover bytes, written as three
        // characters plus "=".
        if (remainder == BITS_PER_BYTE) {
            byte b0 = data[len - 1];

            byte bd0 = (byte) (b0 & 3);

            byte upper0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);

            encodeBody[encodeBody.length - 4] = ENCODE_TABLE[upper0];
            encodeBody[encodeBody.length - 3] = ENCODE_TABLE[bd0 << 4];
            encodeBody[encodeBody.length - 2] = PAD_CHAR;
            encodeBody[encodeBody.length - 1] = PAD_CHAR;
        } else if (remainder == DOUBLE_BYTE_BITS) {
            byte b0 = data[len - 2];
            byte b1 = data[len - 1];
            byte bd0 = (byte) (b1 & 0x0F);
            byte bd1 = (byte) (b0 & 3);

            byte upper0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2
                    : (b0 >> 2) ^ 0xC0);
            byte upper1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4
                    : (b1 >> 4) ^ 0xF0);

            encodeBody[encodeBody.length - 4] = ENCODE_TABLE[upper0];
            encodeBody[encodeBody.length - 3] = ENCODE_TABLE[upper1
                    | (bd1 << 4)];
            encodeBody[encodeBody.length - 2] = ENCODE_TABLE[bd0 << 2];
            encodeBody[encodeBody.length - 1] = PAD_CHAR;
        }

        return new String(encodeBody);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }

        char[] body = text.toCharArray();

        // stripWhitespace compacts body in place, so only its first len characters are read from
        // here on.
        int len = stripWhitespace(body);

        // A length that is not a multiple of 4 after stripping returns null. Text with no
        // characters left returns an empty array.
        if (len % QUAD_SIZE != 0) {
            return null;
        }

        int numQuadruple = len / QUAD_SIZE;

        if (numQuadruple == 0) {
            return new byte[0];
        }

        byte[] decodedData;
        byte b0, b1, b2, b3;

        // The buffer allows 3 bytes per quad. The last quad is handled separately because padding
        // can shorten it to 1 or 2 bytes.
        decodedData = new byte[numQuadruple * 3];
        int encodedIndex = 0;
        int dataIndex = 0;
        char c0, c1, c2, c3;
        // Every quad except the last must hold four alphabet characters; '=' or any other
        // character there returns null.
        for (int i = 0; i < numQuadruple - 1; i++) {
            if (!isBase64Char(c0 = body[encodedIndex++])
                    || !isBase64Char(c1 = body[encodedIndex++])
                    || !isBase64Char(c2 = body[encodedIndex++])
                    || !isBase64Char(c3 = body[encodedIndex++])) {
                return null;
            }

            b0 = DECODE_TABLE[c0];
            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            b3 = DECODE_TABLE[c3];
            // Table values are 0..63, so they are never negative and the shifts need no sign
            // masking when the three bytes are rebuilt.
            decodedData[dataIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[dataIndex++] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
            decodedData[dataIndex++] = (byte) (b2 << 6 | b3);
        }

        if (!isBase64Char(c0 = body[encodedIndex++])
                || !isBase64Char(c1 = body[encodedIndex++])) {
            return null;
        }

        b0 = DECODE_TABLE[c0];
        b1 = DECODE_TABLE[c1];

        c2 = body[encodedIndex++];
        c3 = body[encodedIndex++];
        // A last quad of the form "xx==" yields one byte, and only if the second value's low 4
        // bits are zero; "TQ==" passes because 'Q' is 16. The form "xxx=" yields two bytes if the
        // third value's low 2 bits are zero. Any other mix returns null.
        if (!isBase64Char(c2) || !isBase64Char(c3)) {
            if (isPadChar(c2) && isPadChar(c3)) {
                if ((b1 & 0x0f) != 0) {
                    return null;
                }
                // The result is copied into an exact-size array so no unused trailing bytes are
                // returned.
                byte[] tmp = new byte[dataIndex + 1];
                System.arraycopy(decodedData, 0, tmp, 0, dataIndex);
                tmp[dataIndex] = (byte) ((b0 << 2) | (b1 >> 4));
                return tmp;
            } else if (!isPadChar(c2) && isPadChar(c3)) {
                b2 = DECODE_TABLE[c2];
                if ((b2 & 0x03) != 0) {
                    return null;
                }
                byte[] tmp = new byte[dataIndex + 2];
                System.arraycopy(decodedData, 0, tmp, 0, dataIndex);
                tmp[dataIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                tmp[dataIndex] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
                return tmp;
            } else {
                return null;
            }
        } else {
            b2 = DECODE_TABLE[c2];
            b3 = DECODE_TABLE[c3];
            decodedData[dataIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[dataIndex++] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
            decodedData[dataIndex++] = (byte) (b2 << 6 | b3);
            return decodedData;
        }
    }

    /**
     * Moves the non-whitespace characters to the front of the array and returns their count. The
     * characters past that count are left unchanged.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int size = data.length;
        int newSize = 0;

        for (int i = 0; i < size; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
}
