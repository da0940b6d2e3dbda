/*
 * Hosts a WebView that loads the URL passed in the "urlItem" extra and routes every navigation
 * through handleUrl. Non-http URLs go to whatever installed app can view them. Other URLs are
 * first offered to the Alipay SDK's PayTask interceptor; when the SDK takes one, its result
 * callback loads the returned URL back into the same WebView. The title bar follows the page
 * title, back walks the web history before leaving, and the WebView is destroyed with the
 * activity.
 */
package com.evnotor.home.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;

/**
 * Description:支付宝 H5 支付页（payType 12 时 AlipayOrderRequest 以 "urlItem" 传入 nativeUrl）
 * 页面内的支付地址交给支付宝 SDK 拦截（已装支付宝则拉起客户端），支付结束后加载返回地址；
 * alipays:// 等非网页地址交给系统打开。
 */
public class AliPayWebActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_web);
        titleView = findViewById(R.id.Midtittle);
        titleView.setText("支付宝支付");
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the fixed title set above stays until the page
                // reports a real one.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // handleUrl returns true for every URL, so the WebView never follows a link on its
                // own; handleUrl loads it explicitly or hands it elsewhere.
                return handleUrl(view, url);
            }
        });
        String url = getIntent().getStringExtra("urlItem");
        // Without the extra, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private boolean handleUrl(final WebView view, String url) {
        // Anything not starting with "http" (https passes too) is treated as an app link. When no
        // app resolves it, it is dropped, yet true is still returned so the WebView does not try
        // to load it.
        if (!url.startsWith("http")) {
            // alipays:// 等由系统中能处理的应用打开
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        }
        // A new PayTask is created for each navigated URL. payInterceptorWithUrl reports whether
        // the SDK took the URL over.
        PayTask task = new PayTask(this);
        boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(H5PayResultModel result) {
                // 回调不在主线程
                final String returnUrl = result.getReturnUrl();
                // When the result carries no return URL, the page stays where it is.
                if (!TextUtils.isEmpty(returnUrl)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(returnUrl);
                        }
                    });
                }
            }
        });
        // URLs the SDK does not intercept are loaded in the WebView as ordinary pages.
        if (!intercepted) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared here, which is what the null check in onBackPressed covers.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
