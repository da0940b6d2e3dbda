/*
 * Computes a 16-bit CRC bit by bit over every byte, starting from 0xFFFF.
 */
package com.norbetro.ydbleapi.stack;

/**
 * CRC-16/CCITT-FALSE 校验（多项式 0x1021，初值 0xFFFF），用于帧校验与数据签名
 */
public class CRC16 {

    private CRC16() {
    }

    public static int getCrc(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
                // The mask keeps 16 bits, because the int shift would otherwise let bits climb
                // past bit 15.
                crc &= 0xFFFF;
            }
        }
        return crc;
    }
}
