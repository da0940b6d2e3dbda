/*
 * Hosts the contract-signing page in a WebView. The URL comes from the urlItem intent extra, the
 * toolbar's right button runs the page's doSign() script, and the page reports back through a
 * JavaScript object named sign. When successSign receives "success", a message reaches the
 * main-thread handler. Depending on the old-order flag in AppPrefs, the handler either calls
 * finishAllExcept(MainActivity.class) and opens MyHomeOrderActivity, or shows a success popup.
 * Load progress drives a progress bar, and a page title containing "error" swaps the WebView for
 * an error layout with a retry button.
 */
package com.evnotor.home.mine.contract;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.popup.ContractSuccessPopup;
import com.evnotor.home.utils.AppActivityManager;
import com.evnotor.home.utils.AppPrefs;

import online.bellenex.DebugLog.PrettyLogger;

import org.greenrobot.eventbus.EventBus;

public class WebViewBargainActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.backgroundFrameLayout)
    FrameLayout backgroundFrameLayout;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.requestData)
    Button requestData;

    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    /**
     * Created only when signing succeeds and the old-order flag is false; cleared in onDestroy.
     */
    private ContractSuccessPopup popup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        ButterKnife.bind(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("提交");
        Midtittle.setText("签约");
        setupWebView();
        loadContractUrl();
    }

    private void loadContractUrl() {
        String urlItem = getIntent().getStringExtra("urlItem");
        PrettyLogger.log((Object) urlItem);
        webview.loadUrl(urlItem);
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebSettings settings = webview.getSettings();
        webview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_home_bg));
        settings.setJavaScriptEnabled(true);//是否加载javaScript
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With caching off, the first load, each retry and the reload in onPause all fetch the
        // page fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Returning false leaves every touch to the WebView's normal handling.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Also runs on each retry from the error layout, so the clients and the sign object are
        // set again every time.
        setWebClients();
        resetPushAlias();
    }

    private void resetPushAlias() {
        // The annotated method can be called from page script as sign.successSign(...) once the
        // object is added below.
        Object object = new Object() {
            @JavascriptInterface
            public void successSign(String sessionId) {
                // Only the literal "success" completes signing; any other value is ignored.
                // JavaScript interface calls arrive off the main thread, so the UI work is handed
                // to messageHandler.
                if (sessionId.equals("success")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            messageHandler.sendEmptyMessage(1);
                        }

                    }).start();
                }
            }
        };
        webview.addJavascriptInterface(object, "sign");
    }
    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so it runs on the main looper. It acts only on what == 1.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // UnfinishedBargainFragment sets this flag from the contract's orderStatus before
                // signing starts.
                if(AppPrefs.getOldOrder()){
                    AppActivityManager.getInstance().finishAllExcept(MainActivity.class);
                    ShareInfo si = new ShareInfo();
                    si.title = "我家";
                    EventBus.getDefault().post(si);
                    // ShareInfo with a fixed title is posted to EventBus subscribers before
                    // MyHomeOrderActivity opens with page set to 1.
                    startActivity(new Intent(WebViewBargainActivity.this,MyHomeOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("page", 1));
                }else{
                    popup = new ContractSuccessPopup(backgroundFrameLayout, backgroundFrameLayout, getApplicationContext());
                    // The popup is three fifths of the display width; for example, 1080 px gives
                    // 1080*3/5 = 648 px.
                    popup.setWidth(getWindowManager().getDefaultDisplay().getWidth()*3/5);
                    popup.show();
                }
            }
        }
    };
    private void showToast2(String s) {
        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
    }
    private void setWebClients() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView rather than handing it to another
                // app; returning true marks it as handled.
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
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
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if hidden and sets the
                // value, so a later reload brings the bar back.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (myProgressBar.getVisibility() == View.GONE) {
                        myProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    myProgressBar.setProgress(newProgress);//设置进度值
                }
             super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 根据Title判断是否已经加载错误页面
                if (title.toLowerCase().contains("error")) {
                    webview.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    // The retry listener is set here rather than through the binding. It restores
                    // both views, reruns setup and reloads the same urlItem URL.
                    requestData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webview.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            setupWebView();
                            loadContractUrl();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reloads the page each time the activity pauses, for example when another screen opens on
        // top.
        webview.reload();
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            webview.stopLoading();
            // The page is stopped and blanked before destroy so nothing keeps loading into a
            // WebView that is being torn down.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.removeAllViews();
            webview.destroy();
            popup = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.backButton,  R.id.rightButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rightButton:
                // Runs the page's global doSign(). The result comes back only through
                // sign.successSign.
                webview.loadUrl("javascript: doSign()");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity and does not step back through web history.
        finish();
    }

}
