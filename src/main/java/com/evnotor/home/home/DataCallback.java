/*
 * Two callbacks: onData receives an ip string and long delay, onReset takes nothing.
 */
package com.evnotor.home.home;

/**
 * 数据回调接口
 */

public interface DataCallback {

    void onData(String ip, long delay);

    void onReset();
}
