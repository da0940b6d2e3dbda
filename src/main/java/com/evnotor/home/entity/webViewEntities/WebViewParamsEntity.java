/*
 * Bundles platform and sessionId strings with three WebViewCommonEntity slots, resource, params
 * and argument, which all share one field set.
 */
package com.evnotor.home.entity.webViewEntities;

import java.io.Serializable;

public class WebViewParamsEntity implements Serializable {

    public String platform;
    public String sessionId;
    public String v;
    public WebViewCommonEntity resource;
    public WebViewCommonEntity params;
    public WebViewCommonEntity argument;

}
