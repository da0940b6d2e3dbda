/*
 * Names a target by libCode and subLibCode, with WebViewCommonEntity params and a refresh flag.
 */
package com.evnotor.home.entity.webViewEntities;

import java.io.Serializable;

public class WebViewJumpToNativePagesEntity implements Serializable {
    public int libCode;
    public int subLibCode;
    public WebViewCommonEntity params;
    public boolean refresh; // true刷新页面

}
