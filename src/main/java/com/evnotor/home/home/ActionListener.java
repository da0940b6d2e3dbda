/*
 * Callback with a single no-argument method, onTrigger, for implementers to run.
 */
package com.evnotor.home.home;

/**
 * 监听接口
 */
public interface ActionListener {
    void onTrigger();
}
