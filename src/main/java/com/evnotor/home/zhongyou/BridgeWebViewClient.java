/*
 * Keeps navigation inside the bridge view: each link load is issued again on the same view, and
 * returning true stops the system from handling it anywhere else.
 */
package com.evnotor.home.zhongyou;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * BridgeWebView 的 WebViewClient：页面内的链接仍在本 WebView 中打开
 */
public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
