/*
 * Pairs a lock operation with the target lock's address; the private constructor leaves
 * getInstance as the only way to build one.
 */
package com.evnotor.home.entity.TTLock;

/**
 * 一次蓝牙锁会话：要做的操作和目标锁的地址
 */
public class BleSession {
    private Operation operation;
    private String lockmac;

    private BleSession() {
    }

    public static BleSession getInstance(Operation operation, String lockmac) {
        BleSession session = new BleSession();
        session.operation = operation;
        session.lockmac = lockmac;
        return session;
    }
}
