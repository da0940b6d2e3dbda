/*
 * Shows one web page in a WebView, with a toolbar for most resource codes, and lets the page talk
 * to the app through a JavaScript bridge. onCreate reads the resource code, contract number and
 * share entity from the launching Intent, and fills request parameters from saved city
 * preferences. It then calls resetPushAlias to configure the WebView, after which loadPage either
 * loads the URL or shows the offline error layout. The page calls back through JsBridge to fetch
 * session and request data as JSON, open native screens or a call dialog, set the title and share
 * data, and report whether it handles back itself. Those calls write fields that onBackPressed,
 * onResume, onReceivedTitle and the share button read later.
 */
package com.evnotor.home.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.entity.webViewEntities.WebViewCommonEntity;
import com.evnotor.home.entity.webViewEntities.WebViewInitPageEntity;
import com.evnotor.home.entity.webViewEntities.WebViewJumpToNativePagesEntity;
import com.evnotor.home.entity.webViewEntities.WebViewParamsEntity;
import com.evnotor.home.popup.SharePopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.DeviceUtils;

/**
 * 新的WebViewActivity 具有标题栏
 */
public class NewCommonWebViewActivity extends BaseActivity {

    /**
     * Intent extra keys; the resource extra is read as an int and falls back to 0 when it is
     * absent.
     */
    public static String resourceExtraKey = "WEB_VIEW_RESOURCE";
    public static String shareEntityExtraKey = "SHARE_ENTITY";
    /**
     * Read as a String, so it is null when the launcher does not supply it.
     */
    public static String contractNumberExtraKey = "CONTRACT_NUMBER";
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.Midtittle)
    TextView Midtittle;

    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.finish_web)
    TextView finishWeb;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.backgroundFrameLayout)
    FrameLayout backgroundFrameLayout;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.statusView)
    View statusView;
    @BindView(R.id.centertext)
    TextView centertext;
    /**
     * Sent to the page as the resource part of getParamsFromNative; only its ml field is set, from
     * the launching Intent.
     */
    private WebViewCommonEntity resourceEntity = new WebViewCommonEntity();
    /**
     * Request parameters handed to the page: the contract number, plus city id and name only when
     * preferences hold a positive id or a non-empty name.
     */
    private WebViewCommonEntity requestParams = new WebViewCommonEntity();
    private ShareEntity shareEntity;
    /**
     * URL from the "urlItem" extra, kept so the progress callback can reload the same page.
     */
    private String currentUrl;
    private WebViewParamsEntity jsParamsEntity;
    /**
     * Last jump request parsed from the page; its refresh flag makes onResume call the page's
     * refreshPage function.
     */
    private WebViewJumpToNativePagesEntity nativeJumpEntity;
    /**
     * Title and share data sent by the page; a non-empty title here stops onReceivedTitle from
     * overwriting the toolbar title.
     */
    private WebViewInitPageEntity pageInitInfo;
    /**
     * Set by the page through canBack; when true, back calls the page's returnBack function
     * instead of using WebView history.
     */
    private boolean jsCanGoBack = false;
    /**
     * Gates all back handling; it starts true, but after the page calls canBack(false) the back
     * key does nothing until the page calls canBack(true).
     */
    private boolean backAllowed = true;
    /**
     * Counter for the reload loop in onProgressChanged: set to 1 by each successful loadPage,
     * reloads stop at 10, and initPageInfo forces it to 10.
     */
    private int reloadCount = 0;
    private SharePopup sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_new_webview);
        ButterKnife.bind(this);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so page inputs
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A missing extra gives 0, which matches none of the codes below, so the toolbar stays
        // visible.
        resourceEntity.ml = getIntent().getIntExtra(resourceExtraKey, 0);
        requestParams.contractNo = getIntent().getStringExtra(contractNumberExtraKey);
        if (AppPrefs.getNewCityId() > 0) {
            requestParams.cityId = AppPrefs.getNewCityId();
        }
        if (!AppPrefs.getNewCity().isEmpty()) {
            requestParams.cityName = AppPrefs.getNewCity();
        }
        shareEntity = (ShareEntity) getIntent().getSerializableExtra(shareEntityExtraKey);
        // For these codes the toolbar is hidden; two of them, 6014 and 6013, also drive the reload
        // loop in onProgressChanged.
        if (resourceEntity.ml == 6014
                || resourceEntity.ml == 6013
                || resourceEntity.ml == 6006
                || resourceEntity.ml == 6022
                || resourceEntity.ml == 6007
                || resourceEntity.ml == 6015
                || resourceEntity.ml == 6016
                || resourceEntity.ml == 6017
                || resourceEntity.ml == 6018) {
            toolBar.setVisibility(View.GONE);
        } else {
            toolBar.setVisibility(View.VISIBLE);
        }
        // Settings, clients and the bridge must be in place before loadPage starts the first load.
        resetPushAlias();
        loadPage();
    }

    /**
     * Loads the Intent's URL when a network is active; otherwise it shows the error layout with a
     * retry button that repeats setup and loading. It also creates empty init, jump and params
     * entities when they are missing, and hides the share button until onPageFinished decides to
     * show it.
     */
    private void loadPage() {
        currentUrl = getIntent().getStringExtra("urlItem");
        if (isNetworkAvailable()) {
            webview.loadUrl(currentUrl);
            // Resetting to 1 gives a fresh reload budget, so with codes 6014 and 6013 counts 1
            // through 9 each trigger one more load, nine at most.
            reloadCount = 1;
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            requestData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetPushAlias();
                    loadPage();
                }
            });
        }
        if (pageInitInfo == null) {
            pageInitInfo = new WebViewInitPageEntity();
        }
        if (nativeJumpEntity == null) {
            nativeJumpEntity = new WebViewJumpToNativePagesEntity();
        }
        if (jsParamsEntity == null) {
            jsParamsEntity = new WebViewParamsEntity();
        }
        rightButton.setVisibility(View.GONE);

    }

    /**
     * Returns true only when a connectivity service exists, an active network is reported, and
     * that network reports itself available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null && connMgr.getActiveNetworkInfo() != null) {
            return !(!connMgr.getActiveNetworkInfo().isAvailable());
        } else {
            return false;
        }
    }

    /**
     * 显示分享Popup
     */
    private void showSharePopup(View parent) {
        // Builds and sizes the popup once, then rebinds the current shareEntity on every show,
        // because initPageInfo may have replaced it.
        if (sharePopup == null) {
            sharePopup = SharePopup.create(this).setShareEntity(shareEntity)
                    .buildShareContent().sizeToScreen();
        }
        sharePopup.setShareEntity(shareEntity).buildShareContent().showAt(parent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the share popup is open, any key only closes it and is consumed.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the page to refresh itself when the last jump request carried refresh, for example
        // after returning from a native screen opened through jumpToNativePages.
        if (nativeJumpEntity != null && nativeJumpEntity.refresh) {
            webview.loadUrl("javascript: refreshPage()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent before destroying it, then nulls the field so later
        // callbacks that check webview for null skip it.
        if (webview != null) {
            ViewGroup parent = (ViewGroup) webview.getParent();
            if (parent != null) {
                parent.removeView(webview);
            }
            webview.loadUrl("");
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
        if (sharePopup != null) {
            sharePopup = null;
        }
    }

    /**
     * 显示拨打电话的Dialog
     */
    private void showCallDialog(final String phone) {
        // The dialog cannot be cancelled, so the user must pick confirm, which dials through
        // callPhone, or cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(phone);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callPhone(phone);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 拨打电话
     */
    private void callPhone(String phone) {
        // Dials only when the SIM is ready; otherwise it shows a toast asking for a SIM card.
        if (DeviceUtils.isSimReady(getApplicationContext())) {
            MobclickAgent.onEvent(this, "PhoneClick");
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // Without CALL_PHONE permission it requests it on API 23 and up and returns without
            // dialing on this attempt.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                }
                return;
            }
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(callIntent);
        } else {
            ToastUtils.show(getApplicationContext(), "请插入SIM卡");
        }
    }

    /**
     * 重新封装WebView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void resetPushAlias() {
        // Runs on create and again before every retry, so it first clears the error layout and
        // shows the WebView.
        errorLayout.setVisibility(View.GONE);
        webview.setVisibility(View.VISIBLE);
        WebSettings webSettings = webview.getSettings();
        webview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_home_bg));
        // 设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置默认字符编码
        webSettings.setDefaultTextEncodingName("gb2312");
        //画面缩放比例
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //设置 WebView 是否可以访问文件资源
        webSettings.setAllowFileAccess(true);
        //重写UA
        String userAgent = webSettings.getUserAgentString();
        // Appends a fixed suffix to the user agent read back from the current settings.
        userAgent = userAgent + "&#160;fht-Android";
        webSettings.setUserAgentString(userAgent);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        //for https
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and newer, https pages may load http subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
         //设置WebView的客户端
        setupWebClients();
        addJsBridge();
    }

    /**
     * 添加JS Bridge
     */
    private void addJsBridge() {
        // Exposes JsBridge to page scripts as the global object SetupJsCommunication; only its
        // methods marked @JavascriptInterface are callable.
        webview.addJavascriptInterface(new JsBridge(mContext), "SetupJsCommunication");
    }

    /**
     * 设置WebView
     */
    private void setupWebClients() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Leaves the error layout in place if loadPage or onReceivedTitle already showed
                // it; otherwise it reveals the page and, when share data exists, the share button.
                if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (webview != null) {
                    webview.setVisibility(View.VISIBLE);
                }
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
                if (shareEntity != null) {
                    rightButton.setVisibility(View.VISIBLE);
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            //For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the bar is hidden, and for codes 6014 and 6013 the same URL is loaded
                // again while reloadCount is below 10. Starting from 1, that gives reloads at
                // counts 1 through 9, unless initPageInfo sets the count to 10 sooner.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                    if (resourceEntity.ml == 6014 || resourceEntity.ml == 6013) {
                        if (reloadCount < 10) {
                            webview.loadUrl(currentUrl);
                            reloadCount++;
                        }
                    }

                } else {
                    // Below 100% the bar is shown again if an earlier load hid it.
                    if (myProgressBar.getVisibility() == View.GONE) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing "error" in any case, or the Chinese text for "page cannot
                // open", switches to the error layout with a retry button.
                if (title.toLowerCase().contains("error") || title.toLowerCase().contains("网页无法打开")) {
                    webview.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    requestData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetPushAlias();
                            loadPage();
                        }
                    });
                }

                // The loaded page's title fills the toolbar only when the page has not sent its
                // own title through initPageInfo.
                if (pageInitInfo != null) {
                    if (TextUtils.isEmpty(pageInitInfo.title) || pageInitInfo.title == null) {
                        Midtittle.setText(title);
                    }
                }
            }
        });
    }

    /**
     * 拦截页面返回事件
     */
    @Override
    public void onBackPressed() {
        //webview 回退
        if (backAllowed) {
            // If backAllowed is false, back does nothing at all. If the page said it can go back,
            // the page handles it through returnBack and the flag is cleared, so the next back
            // uses WebView history unless the page calls canBack again.
            if (jsCanGoBack) {
                webview.loadUrl("javascript: returnBack()");
                jsCanGoBack = false;
            } else {
                // Falls back to WebView history; when none is left, code 6001 opens the main
                // screen with a fade before finishing, and other codes just finish.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    if (resourceEntity.ml == 6001) {
                        MainActivity.start(mContext);
                        overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * The toolbar back button ignores the page's own back flags and goes straight to WebView
     * history or finishing. The close button always finishes, opening the main screen first for
     * code 6001. The share button shows the popup anchored to the root layout.
     */
    @OnClick({R.id.backButton, R.id.rightButton, R.id.finish_web})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                hideKeyboard();
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    if (resourceEntity.ml == 6001) {
                        MainActivity.start(mContext);
                        overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.rightButton:
                showSharePopup(rlRoot);
                break;
            case R.id.finish_web:
                if (resourceEntity.ml == 6001) {
                    MainActivity.start(mContext);
                    overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);
                }
                finish();
                break;
        }
    }

    /**
     * 与H5进行交互
     */
    public class JsBridge {
        /**
         * Stored at construction; the bridge methods read and write the activity's fields. WebView
         * runs them on a background thread, so UI changes go through runOnUiThread.
         */
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        /**
         * H5调用此函数拿到传入的参数（JsonString）
         */
        //注意此函数需要添加@JavascriptInterface，才能在js中被调用,否则无效
        @JavascriptInterface
        public String getParamsFromNative() {
            // Refreshes session, app version and platform on every call, then serializes the
            // shared params entity, with the resource code and request parameters, to JSON for the
            // page.
            jsParamsEntity.sessionId = AppPrefs.getSession();
            jsParamsEntity.v = DeviceUtils.getVersionName(getApplicationContext());
            jsParamsEntity.platform = "android";
            jsParamsEntity.resource = resourceEntity;
            jsParamsEntity.params = requestParams;

            return JsonUtils.toJson(jsParamsEntity);
        }

        /**
         * h5调用此函数拿到跳转的页面信息(JsonString)
         */
        @JavascriptInterface
        public void jumpToNativePages(String jsonParams) {
            // A parse exception is only printed, and nativeJumpEntity keeps its earlier value for
            // the checks below.
            try {
                nativeJumpEntity = JsonUtils.fromJson(jsonParams, WebViewJumpToNativePagesEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (nativeJumpEntity != null) {
                // Lib code 5019 shows the call dialog for params.mobile on the UI thread; any
                // other code goes to IntentNavigator together with the resource code.
                if (nativeJumpEntity.libCode == 5019) {
                    final String mobile = nativeJumpEntity.params.mobile;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCallDialog(mobile);
                        }
                    });
                } else {
                    IntentNavigator.jumpToNativePage(NewCommonWebViewActivity.this, nativeJumpEntity, resourceEntity.ml);
                }
            }
        }

        /**
         * h5页面加载完成后将页面title及分享信息传递过来(JsonString)
         */
        @JavascriptInterface
        public void initPageInfo(String jsonParams) {
            try {
                // Set before parsing, so the reload loop in onProgressChanged stops once the page
                // reports in, even if the JSON below fails to parse.
                reloadCount = 10;
                pageInitInfo = JsonUtils.fromJson(jsonParams, WebViewInitPageEntity.class);
                if (pageInitInfo != null && pageInitInfo.title != null && !TextUtils.isEmpty(pageInitInfo.title)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field when the runnable runs, so it shows whatever
                            // pageInitInfo holds at that moment.
                            Midtittle.setText(pageInitInfo.title);
                        }
                    });
                }

                // Replaces the share data used by the popup only when the page sends some;
                // otherwise the Intent's entity stays.
                if (pageInitInfo != null && pageInitInfo.shareData != null) {
                    shareEntity = pageInitInfo.shareData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 探测web是否可以回退上一级。
         */
        @JavascriptInterface
        public void canBack(boolean jsCanGoBack){
            // Stores the page's flag and copies it into backAllowed, so canBack(false) also turns
            // off the back key entirely in onBackPressed.
            NewCommonWebViewActivity.this.jsCanGoBack=jsCanGoBack;
            if (NewCommonWebViewActivity.this.jsCanGoBack){
                backAllowed=true;
            } else {
                backAllowed=false;
            }
        }
    }
}
