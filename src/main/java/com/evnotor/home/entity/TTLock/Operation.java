/*
 * Lock operations a BleSession can carry; only UNLOCK is defined.
 */
package com.evnotor.home.entity.TTLock;

/**
 * 蓝牙锁的操作
 */
public enum Operation {
    UNLOCK
}
