/*
 * Shows one web page in a WebView, with a toolbar title, a progress bar and an error panel for
 * when it is offline. onCreate reads a title and a resource number from the intent. resetPushAlias
 * then configures the WebView and installs the page client, the chrome client and the script
 * bridge. loadStartPage either loads the fixed start address or shows the error panel with a retry
 * button, and that button reruns the same pair of calls. The nested JsBridge lets page script read
 * session and app details, open native screens and set the toolbar title, sharing the entity
 * fields with the activity.
 */
package com.evnotor.home.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.app.UrlConfig;
import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.webViewEntities.WebViewCommonEntity;
import com.evnotor.home.entity.webViewEntities.WebViewInitPageEntity;
import com.evnotor.home.entity.webViewEntities.WebViewJumpToNativePagesEntity;
import com.evnotor.home.entity.webViewEntities.WebViewParamsEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.JsonUtils;

import online.bellenex.DeviceUtils;
import online.bellenex.StatusBarUtils;

public class VRWebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.backButton)
    ImageView backButton;

    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;


    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    private String title;
    /**
     * Intent extra key for an int resource number; onCreate copies it into commonEntity.ml, which
     * defaults to 0 when the extra is absent.
     */
    public static String resourceExtraKey = "WEB_VIEW_RESOURCE";

    /**
     * One instance serves every getParamsFromNative call, so each call overwrites the previous
     * values before they are turned into JSON.
     */
    private WebViewParamsEntity paramsEntity = new WebViewParamsEntity();
    private WebViewCommonEntity commonEntity = new WebViewCommonEntity();
    /**
     * Set only by initPageInfo from page script; while it carries a non-empty title,
     * onReceivedTitle leaves the toolbar text alone.
     */
    private WebViewInitPageEntity initPageEntity;
    /**
     * Holds the last parsed jump request; if parsing fails in jumpToNativePages, the previous
     * value, or null, stays in place.
     */
    private WebViewJumpToNativePagesEntity jumpEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_webview);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("tittle");
        commonEntity.ml = getIntent().getIntExtra(resourceExtraKey, 0);

        // Versions whose version code is above this fixed threshold hide the back button; older
        // ones show it.
        if (DeviceUtils.getVersionCode(getApplicationContext()) > 2018081488) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        // Settings, clients and the bridge are installed before the first load, so they are active
        // for that page.
        resetPushAlias();
        loadStartPage();
    }

    private void loadStartPage() {
        if (isNetworkAvailable()) {
            // The start address is the UrlConfig.host result for the given address, with fixed
            // roomId and houseType query values appended.
            webview.loadUrl(UrlConfig.host("http://203.0.113.5:8080/") + "?roomId=" + 2178 + "&houseType=2");
        } else {
            // When offline, the panel shows and retry is armed; retry reapplies the settings and
            // tries again, and lands back here if the device is still offline.
            errorLayout.setVisibility(View.VISIBLE);
            requestData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetPushAlias();
                    loadStartPage();
                }
            });
        }
    }


    /**
     * 网络是否可用
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        if (cm == null || cm.getActiveNetworkInfo() == null) {
            return false;
        }
        return cm.getActiveNetworkInfo().isAvailable();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void resetPushAlias() {
        // Every call also resets visibility, hiding the error panel so a retry starts from a
        // visible WebView.
        webview.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        WebSettings webSettings = webview.getSettings();
        webview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_home_bg));
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setDefaultTextEncodingName("gb2312");  //设置编码格式
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setAllowFileAccess(true);
        //设置 ua, 添加后面的字段，app
        String ua = webSettings.getUserAgentString();
        // Appends the literal separator text and the app marker to the system user agent; page
        // script can read it from navigator.userAgent.
        ua += "&#160;" + "fht-Android";
        webSettings.setUserAgentString(ua);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置缓存模式
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true); //页面缩放以适合屏幕
        webSettings.setDomStorageEnabled(true);//DOM Storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21; this mode lets a secure page load
            // insecure resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setupWebClients();
        addJsBridge();
    }

    private void addJsBridge() {
        // Page script sees the bridge as a global object named SetupJsCommunication; only methods
        // marked @JavascriptInterface can be called from it.
        webview.addJavascriptInterface(new JsBridge(mContext), "SetupJsCommunication");
    }

    private void setupWebClients() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // No error panel is raised here; the load simply stops.
                handler.cancel(); // 证书有误时不加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If the error panel is already showing, the finished page is the failed one, so
                // the WebView stays hidden.
                if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (webview != null) {
                    webview.setVisibility(View.VISIBLE);
                }
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value makes it visible again, so each new
                // navigation shows it again.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (myProgressBar.getVisibility() == View.GONE)
                        myProgressBar.setVisibility(View.VISIBLE);
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Errors are detected by title text: a title containing error in any case, or the
                // Chinese cannot-open text, swaps the WebView for the error panel and arms retry.
                if (title.toLowerCase().contains("error") || title.toLowerCase().contains("网页无法打开")) {
                    webview.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    requestData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetPushAlias();
                            loadStartPage();
                        }
                    });
                }
                // The page's own title is used only until the page sends a non-empty title through
                // initPageInfo.
                if (initPageEntity == null || TextUtils.isEmpty(initPageEntity.title) || initPageEntity.title == null) {
                    Midtittle.setText(title);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webview.stopLoading();
        // An empty document replaces the displayed page before destroy; destroy comes last because
        // the WebView cannot be used after it.
        webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.backButton)
    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            // Back walks the WebView history first and closes the activity only when no history is
            // left.
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void setupStatusBar() {
        // Makes the status bar translucent over the coordinator layout, which is looked up by id
        // here rather than through the bound field.
        StatusBarUtils.setTranslucentForView(this, 0, findViewById(R.id.coordinatorLayout));
    }

    /**
     * Bridge methods are called on a WebView background thread, not the UI thread, so any view
     * change must be posted.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getParamsFromNative() {
            //获取H5 Session参数
            paramsEntity.sessionId = AppPrefs.getSession();
            paramsEntity.v = DeviceUtils.getVersionName(getApplicationContext());
            paramsEntity.platform = "android";
            paramsEntity.resource = commonEntity;
            return JsonUtils.toJson(paramsEntity);
        }

        @JavascriptInterface
        public void jumpToNativePages(final String jsonString) {
            try {
                // If parsing throws, the stack trace is printed and navigation still goes ahead
                // with whatever jumpEntity held before.
                jumpEntity = JsonUtils.fromJson(jsonString, WebViewJumpToNativePagesEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commonEntity.ml from the launching intent is passed on, so the native page gets the
            // same resource number.
            IntentNavigator.jumpToNativePage(VRWebViewActivity.this, jumpEntity, commonEntity.ml);
        }

        @JavascriptInterface
        public void initPageInfo(final String jsonString) {
            try {
                initPageEntity = JsonUtils.fromJson(jsonString, WebViewInitPageEntity.class);
                // Only a non-empty title is applied, and it is posted with runOnUiThread because
                // this code runs off the UI thread.
                if (initPageEntity != null && initPageEntity.title != null && !TextUtils.isEmpty(initPageEntity.title)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Midtittle.setText(initPageEntity.title);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
