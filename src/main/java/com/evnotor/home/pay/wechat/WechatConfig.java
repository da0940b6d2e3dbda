/*
 * Holds the app id used to create and register the WeChat API.
 */
package com.evnotor.home.pay.wechat;

public class WechatConfig {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
