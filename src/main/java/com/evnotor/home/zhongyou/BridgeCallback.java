package com.evnotor.home.zhongyou;

/**
 * 原生处理完 JS 调用后，把结果回传给页面
 */
public interface BridgeCallback {
    void onCallBack(String data);
}
