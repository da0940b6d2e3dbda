/*
 * Hosts a web page whose URL comes from the "urlItem" extra, with device and location parameters
 * appended, and lets the page's JavaScript close the screen, dial a number, open a contract page
 * or report a signed installment. onCreate binds the views, reads the launch flags and runs
 * resetPushAlias, which sets up settings, clients and JS bridges, before loadWebPage loads
 * anything, so the bridges exist before the first page runs. The contractSigned and
 * fromConfirmOrder flags decide where the close button, the back key and the toolbar back button
 * lead: to the contract list, to the order screen after other activities are cleared, or just out
 * of this screen. Page upload requests are served by the camera, with the pending WebView callback
 * kept in a field until onActivityResult answers it.
 */
package com.evnotor.home.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.contract.PersonalBargainActivity;
import com.evnotor.home.mine.contract.WebViewBargainActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.widget.WebResourceFilter;

import java.io.File;

import online.bellenex.DeviceUtils;
import online.bellenex.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class LookBookWebViewActivity extends BaseActivity {

    /**
     * Ties the camera intent started in onShowFileChooser to its answer in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 101;
    private WebView contentWebView;
    /**
     * Pending upload callback from the page; each request is answered once, with URIs or null, and
     * then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Content URI of the capture file, handed to the camera as its output and returned to the page
     * on success.
     */
    private Uri photoUri;

    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;

    @BindView(R.id.close_web)
    TextView closeWeb;

    /**
     * Read from the "isZJL" extra; when true the toolbar title is not set from the "tittle" extra
     * but from the page title in onReceivedTitle.
     */
    private boolean isZjl;

    public LookBookWebViewActivity() {
    }

    /**
     * Views must be bound before isZjl and the other flags are used, and resetPushAlias must
     * configure the WebView before loadWebPage loads the URL.
     */
    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        isZjl = getIntent().getBooleanExtra("isZJL", false);
        rightButton.setVisibility(View.GONE);
        resetPushAlias();
        loadWebPage();

    }

    /**
     * Builds the final URL from the intent, then shows either the page or the error layout; the
     * close-button listener is set again on every call, including retries.
     */
    private void loadWebPage() {

        String url_Item = getIntent().getStringExtra("urlItem");

        if (!StringUtils.isEmpty(url_Item)) {
            if (!url_Item.contains("?")) {
                url_Item = url_Item + "?";
            }
        }


        // Two-element result: index 0 is sent as baseStation and index 1 as lac.
        int[] mccAndMnc = DeviceUtils.getLacAndCid(getApplicationContext());

        StringBuilder customBuilder = new StringBuilder().append(url_Item);

            customBuilder.append("&imei=").append(DeviceUtils.getImei(getApplicationContext()))
                    .append("&geographicPosition=").append(AppPrefs.getLatitude()).append(",").append(AppPrefs.getLongitude())
                    .append("&baseStation=").append(String.valueOf(mccAndMnc[0]))
                    .append("&lac=").append(String.valueOf(mccAndMnc[1]));

        url_Item = customBuilder.toString();
        // When offline nothing is loaded; the retry button calls loadWebPage again, which rebuilds
        // the URL from the intent and checks the network afresh.
        if (isNetworkAvailable()) {
            errorLayout.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            webview.loadUrl(url_Item);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            requestData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadWebPage();
                }
            });
        }

        // A signed contract opens the contract list on page 1; a screen reached from order
        // confirmation clears every activity but MainActivity and opens the order screen on page
        // 0; otherwise the screen just finishes. Each routed path posts a ShareInfo on EventBus
        // before starting the next activity.
        closeWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contractSigned) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title = "当前合同";
                    EventBus.getDefault().post(shareInfo);
                    startActivity(new Intent(LookBookWebViewActivity.this, PersonalBargainActivity.class).putExtra("page", 1));
                    overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);

                    finish();
                } else if (fromConfirmOrder) {
                    AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title = "我家";
                    EventBus.getDefault().post(shareInfo);
                    startActivity(new Intent(LookBookWebViewActivity.this, MyHomeOrderActivity.class).putExtra("page", 0));
                } else {
                    finish();
                }

            }
        });

    }

    /**
     * Returns false when there is no active network, otherwise whether that network reports itself
     * available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * Read from the "isFormConfirmOrder" extra in resetPushAlias; sends close and back actions to
     * the order screen when no contract was signed.
     */
    private boolean fromConfirmOrder = false;

    @SuppressLint("JavascriptInterface")
    private void resetPushAlias() {
        String tittle = getIntent().getStringExtra("tittle");
        fromConfirmOrder = getIntent().getBooleanExtra("isFormConfirmOrder", false);


        // In isZjl mode the title is left alone here and later taken from the page.
        if (!isZjl) {
            if (tittle != null) {
                Midtittle.setText(tittle);
            } else {
                Midtittle.setText("预约看房");
            }
        }
        WebSettings localWebSettings = webview.getSettings();
        webview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_home_bg));
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        String ua = localWebSettings.getUserAgentString();
        // Appends a marker to the existing user agent so the served page can tell this client
        // apart.
        localWebSettings.setUserAgentString(ua + ";MicroMessenger");
        //设置自适应屏幕
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pages are fetched from the network each time rather than from the cache.
        localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启DOM storage API功能
        localWebSettings.setDomStorageEnabled(true);
        //实现页面按视图宽度伸缩适配屏幕
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        // The mixed-content setting only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Returning false leaves each touch event to the WebView's own handling.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setupWebClients();
        addJsInterfaces();

    }

    private void addJsInterfaces() {
        // Methods of these JS objects are called from page scripts on a WebView thread, not the UI
        // thread; the names passed as the second argument are the global names the page uses.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void backButtonCallBack() {
                finish();
            }
        }, "back");

        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void phoneButtonCallBack(final String phoneNum) {
                callServicePhone();
            }
        }, "call");

        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void contractDetail(final String contractId) {
                // A null id opens nothing; otherwise the id is appended directly to
                // ApiConstants.h5BaseUrl, e.g. id "42" gives h5BaseUrl + "42", and that URL is
                // handed to WebViewBargainActivity as "urlItem".
                if (contractId != null) {
                    Intent i = new Intent(getApplicationContext(), WebViewBargainActivity.class);
                    i.putExtra("urlItem", ApiConstants.h5BaseUrl + contractId);
                    startActivity(i);
                }
            }
        }, "contract");
    }


    /**
     * Without CALL_PHONE permission, on API 23 and above it asks for it with request code 0 and
     * returns, leaving the call to onRequestPermissionsResult; below API 23 it returns without
     * dialing.
     */
    private void callServicePhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 0);
            }

            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Rechecks the permission itself rather than reading grantResults, and dials only when it
        // is now granted; other request codes go straight to super.
        if (requestCode == 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showToast3(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Installs the MyRent bridge, a WebViewClient that keeps navigation in this WebView and
     * filters resource requests, and a WebChromeClient that handles uploads, load progress and
     * titles.
     */
    private void setupWebClients() {

        webview.addJavascriptInterface(
                new LookBookWebViewActivity.InstallmentJsBridge(mContext), "MyRent");
        webview.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link is loaded in this same WebView, and returning true keeps the
                        // system from handing it to another app.
                        webview.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedError(final WebView view,
                                                final WebResourceRequest request,
                                                final WebResourceError error) {
                        super.onReceivedError(view, request, error);

                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                   SslError error) {
                        handler.cancel(); // 证书无效时不继续加载
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                        // The URL is lower-cased before filtering, so the filter only ever sees
                        // lower-case text, and the lower-cased form is also what super receives.
                        url = url.toLowerCase();
                        // 被过滤的请求返回空响应
                        if (WebResourceFilter.shouldBlock(getApplicationContext(), url)) {
                            // A response with null MIME type, encoding and data gives the page an
                            // empty result for the blocked request.
                            return new WebResourceResponse(null, null, null);
                        } else {
                            return super.shouldInterceptRequest(view, url);
                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                });
        webview.setWebChromeClient(
                new WebChromeClient() {
                    public void openLegacyFileChooser(final ValueCallback<Uri> valueCallback, final String acceptType, final String capture) {
                    }

                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                     FileChooserParams fileChooserParams) {
                        // An earlier request still pending is answered with null first, since the
                        // WebView expects one answer for each callback.
                        if (LookBookWebViewActivity.this.filePathCallback != null) {
                            LookBookWebViewActivity.this.filePathCallback.onReceiveValue(null);
                            LookBookWebViewActivity.this.filePathCallback = null;
                        }
                        LookBookWebViewActivity.this.filePathCallback = filePathCallback;
                        // Every upload request goes to the camera rather than a file picker; the
                        // photo is written to a fixed "test.jpg" in external storage, so each
                        // capture replaces the previous one. getUriForFile throws if that path is
                        // not covered by the provider declared under this authority.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photoFile =
                                new File(Environment.getExternalStorageDirectory(), "test.jpg");
                        photoUri = FileProvider.getUriForFile(LookBookWebViewActivity.this, "com.evnotor.home.provider", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
                        // Returning true tells the WebView the callback will be answered later,
                        // from onActivityResult.
                        return true;
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // At 100 the bar is hidden; any lower value shows it again if hidden and
                        // sets it, e.g. 40 shows the bar at 40.
                        if (newProgress == 100) {
                            // 如果全部加载完成
                            myProgressBar.setVisibility(View.GONE);
                        } else {// 没有加载完成
                            if (View.GONE == myProgressBar.getVisibility()) {
                                myProgressBar.setVisibility(View.VISIBLE);
                            }
                            myProgressBar.setProgress(newProgress);
                        }
                        super.onProgressChanged(view, newProgress);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String s) {
                        super.onReceivedTitle(view, s);
                        try {
                            // A title containing "error" in any case is taken as a failed load:
                            // the page is hidden, the error layout shown, and retry reconfigures
                            // and reloads. Otherwise in isZjl mode the page title becomes the
                            // toolbar title. The catch also covers a null title.
                            if (s.toLowerCase().contains("error")) {
                                webview.setVisibility(View.GONE);
                                (errorLayout).setVisibility(View.VISIBLE);
                                (requestData).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        resetPushAlias();
                                        loadWebPage();
                                    }
                                });
                            } else {
                                if (isZjl) {
                                    Midtittle.setText(s);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }




                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (LookBookWebViewActivity.this.filePathCallback != null) {
                Uri[] results = new Uri[]{photoUri};
                LookBookWebViewActivity.this.filePathCallback.onReceiveValue(results);
                LookBookWebViewActivity.this.filePathCallback = null;
            }
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (LookBookWebViewActivity.this.filePathCallback != null) {
                LookBookWebViewActivity.this.filePathCallback.onReceiveValue(null);
                LookBookWebViewActivity.this.filePathCallback = null;
            }
        }
    }

    /**
     * Registered as "MyRent"; the stored context is not what its methods use, they act on the
     * enclosing activity.
     */
    public class InstallmentJsBridge {

        Context context;

        public InstallmentJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void installmentSuccess() {
            // Only records the signing; routing to the contract list happens later, when the user
            // closes or goes back.
            contractSigned = true;
        }

        @JavascriptInterface
        public void installmentConfirmCallBack() {
            // Routes at once: posts the contract ShareInfo, opens the contract list on page 1 and
            // finishes this screen.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = "当前合同";
            EventBus.getDefault().post(shareInfo);
            startActivity(new Intent(LookBookWebViewActivity.this, PersonalBargainActivity.class).putExtra("page", 1));

            LookBookWebViewActivity.this.finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set by MyRent.installmentSuccess; once true, close, back key and toolbar back all lead to
     * the contract list instead of walking web history.
     */
    protected boolean contractSigned = false;

    @Override
    protected void onDestroy() {
        if (webview != null) {
            webview.stopLoading();
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.removeAllViews();
            webview.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (contractSigned) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = "当前合同";
            EventBus.getDefault().post(shareInfo);
            startActivity(new Intent(LookBookWebViewActivity.this, PersonalBargainActivity.class).putExtra("page", 1));
            overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);

            finish();
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else if (fromConfirmOrder) {
            AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = "我家";
            EventBus.getDefault().post(shareInfo);
            startActivity(new Intent(LookBookWebViewActivity.this, MyHomeOrderActivity.class).putExtra("page", 0));
        } else {
            finish();
        }

    }

    @OnClick(R.id.backButton)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                if (contractSigned) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title = "当前合同";
                    EventBus.getDefault().post(shareInfo);
                    startActivity(new Intent(LookBookWebViewActivity.this, PersonalBargainActivity.class).putExtra("page", 1));
                    overridePendingTransition(R.anim.anim_activity_close_toalpha, R.anim.anim_activity_close_fromalpha);

                    finish();
                } else if (fromConfirmOrder) {
                    AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.title = "我家";
                    EventBus.getDefault().post(shareInfo);
                    startActivity(new Intent(LookBookWebViewActivity.this, MyHomeOrderActivity.class).putExtra("page", 0));
                } else {
                    finish();
                }
                break;
        }
    }


}
