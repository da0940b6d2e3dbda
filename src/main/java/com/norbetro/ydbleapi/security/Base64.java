package com.norbetro.ydbleapi.security;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoding and decoding. Encoded output is broken into lines of 76 characters.
 */
public final class Base64 {

    // Mapping table from 6-bit nibbles to Base64 characters.
    private static final byte[] MAP = {
            (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G',
            (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N',
            (byte)'O', (byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U',
            (byte)'V', (byte)'W', (byte)'X', (byte)'Y', (byte)'Z', (byte)'a', (byte)'b',
            (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g', (byte)'h', (byte)'i',
            (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p',
            (byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v', (byte)'w',
            (byte)'x', (byte)'y', (byte)'z', (byte)'0', (byte)'1', (byte)'2', (byte)'3',
            (byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'+',
            (byte)'/',
    };

    /**
     * Base64 constructor.
     */
    private Base64() { }

    /**
     * Base64 decode.
     */
    public static byte[] decode(final byte[] b) {
        return decode(b, b.length);
    }

    /**
     * Base64 decode of the first {@code length} bytes.
     *
     * @return the decoded bytes, or null if an invalid character is found
     */
    public static byte[] decode(final byte[] contents, int length) {
        // At most three bytes come out of every four encoded characters.
        int maxLength = length / 4 * 3;
        if (maxLength == 0) {
            return new byte[0];
        }

        // 1. Allocate array for our return bytes.
        byte[] returnBytes = new byte[maxLength];

        // 2. Walk backwards over trailing whitespace and padding, counting the padding bytes.
        int padCount = 0;
        while (true) {
            byte last = contents[length - 1];
            if (last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                if (last != '=') {
                    break;
                }
                padCount++;
            }
            length--;
        }

        int bits = 0;
        int byteShift = 0;
        int count = 0;

        // 3. Process till end hit or error occurs.
        for (int i = 0; i < length; i++) {
            int tmp = contents[i];

            // Whitespace is skipped.
            if (tmp == '\n' || tmp == '\r' || tmp == ' ' || tmp == '\t') {
                continue;
            }

            // Process based on encoding.
            if (tmp >= 'A' && tmp <= 'Z') {
                tmp -= 65;
            } else if (tmp >= 'a' && tmp <= 'z') {
                tmp -= 71;
            } else if (tmp >= '0' && tmp <= '9') {
                tmp += 4;
            } else if (tmp == '+') {
                tmp = 62;
            } else if (tmp == '/') {
                tmp = 63;
            } else {
                // Invalid character.
                return null;
            }

            // Perform shift operation.
            bits = (bits << 6) | (byte)tmp;

            // Check to see if a byte triplet is ready.
            if (count % 4 == 3) {
                // Copy next 3 bytes into the return array.
                returnBytes[byteShift++] = (byte) (bits >> 16 & 0xFF);
                returnBytes[byteShift++] = (byte) (bits >> 8 & 0xFF);
                returnBytes[byteShift++] = (byte) (bits & 0xFF);
            }
            count++;
        }

        // Emit the bytes of the last, padded group.
        if (padCount > 0) {
            bits = bits << (padCount * 6);
            returnBytes[byteShift++] = (byte) (bits >> 16 & 0xFF);
            if (padCount == 1) {
                returnBytes[byteShift++] = (byte) (bits >> 8 & 0xFF);
            }
        }

        // Trim the result to the bytes actually written.
        byte[] buffer = new byte[byteShift];
        System.arraycopy(returnBytes, 0, buffer, 0, byteShift);
        return buffer;
    }

    /**
     * Base64 encode.
     *
     * @param charsetName charset used to build the resulting string
     */
    public static String encode(byte[] in, final String charsetName)
            throws UnsupportedEncodingException {
        // Allocate byte array to hold the return bytes.
        byte[] returnBytes = new byte[4 * in.length / 3
                + (4 * in.length / 3 / 76 + 3)];

        // Handle triplets of bytes.
        int indexIn = 0;
        int indexOut = 0;
        int countOutRef = 0;
        for (; indexIn < (in.length - in.length % 3); indexIn += 3) {
            // Mask the next three bytes and shift to far right position.
            returnBytes[indexOut++] = MAP[(in[indexIn] & 0xFF) >> 2];
            returnBytes[indexOut++] = MAP[((in[indexIn] & 0x03) << 4)
                    | ((in[indexIn + 1] & 0xFF) >> 4)];
            returnBytes[indexOut++] = MAP[((in[indexIn + 1] & 0x0F) << 2)
                    | ((in[indexIn + 2] & 0xFF) >> 6)];
            returnBytes[indexOut++] = MAP[in[indexIn + 2] & 0x3F];

            // Insert a line break every 76 output characters.
            if ((indexOut - countOutRef) % 76 == 0 && indexOut != 0) {
                returnBytes[indexOut++] = '\n';
                countOutRef++;
            }
        }

        // Deal with stragglers.
        switch (in.length % 3) {
            // 8 bit left pad with two zeros.
            case 1:
                returnBytes[indexOut++] = MAP[(in[indexIn] & 0xFF) >> 2];
                returnBytes[indexOut++] = MAP[(in[indexIn] & 0x03) << 4];
                returnBytes[indexOut++] = '=';
                returnBytes[indexOut++] = '=';
                break;

            //16 bit left pad with one zero.
            case 2:
                returnBytes[indexOut++] = MAP[(in[indexIn] & 0xFF) >> 2];
                returnBytes[indexOut++] = MAP[(in[indexIn] & 0x03) << 4
                        | ((in[indexIn + 1] & 0xFF) >> 4)];
                returnBytes[indexOut++] = MAP[(in[indexIn + 1] & 0x0F) << 2];
                returnBytes[indexOut++] = '=';
                break;
            default:
                break;
        }

        // Remove any extra cells.
        return new String(returnBytes, 0, indexOut, charsetName);
    }
}
