/*
 * Hosts a BridgeWebView that loads the "url" intent extra and exposes native handlers that the
 * page can call by name. The camera handler stores the page's callback and checks camera and
 * storage permission, asking first if needed and resuming in onRequestPermissionsResult.
 * openCamera then writes the photo to a cache file, and onActivityResult scales, compresses and
 * Base64-encodes it into a JSON reply with a code and a message. The back key goes through
 * handleBackPress, which may notify the page when it has asked for back presses to be shielded,
 * step back in WebView history, or finish the activity.
 */
package com.evnotor.home.zhongyou;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnotor.home.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

/**
 * Webview桥接示例
 */
public class WebJsBridgeActivity extends AppCompatActivity {
    private static final String DEFAULT_URL =  "http://bridge-test.example/payuat-pweb/jsbridgeTest/index.html#/";

    private TextView titleView;
    private BridgeWebView webView;

    /**
     * Page titles read on back navigation; handleBackPress pops and shows the previous title only
     * while the stack holds more than one entry.
     */
    private Stack<String> pageHistory; //页面历史堆栈
    /**
     * Set by both showNativeCamera and backToFrontPageNativeCallBack, and whichever ran last
     * replaces the other. Camera results and back-shield replies therefore go to whichever
     * callback was stored most recently.
     */
    private BridgeCallback pendingCallback; //回调handle

    /**
     * Once any load error is reported, this stays true, and handleBackPress then finishes the
     * activity instead of going back in history.
     */
    private boolean loadError = false; //加载错误
    /**
     * Only the string "1" makes handleBackPress intercept the back key.
     */
    private String shieldedState; //是否屏蔽请求
    private String cameraImagePath; //照相存储路径
    private String pendingCameraData; //待处理的相机参数

    /**
     * Target size passed to BridgeUtils.saveBitmap; openCamera replaces it with the page's
     * compressSize and resets any value at or below zero to 200.
     */
    private double compressSize = 200; //默认200k

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_js_bridge);

        String url = getIntent().getStringExtra("url");
        pageHistory = new Stack<>();
        titleView = (TextView) findViewById(R.id.title);

        webView = (BridgeWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This override does not call super; it only records the failure.
                loadError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title is shown as a fallback label instead.
                title = TextUtils.isEmpty(title) ? "网页" : title;
                titleView.setText(title);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8"); //设置默认为utf-8
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //加载模式
        settings.setDomStorageEnabled(true); //缓存
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(false);

        // Scripts loaded from file URLs cannot reach other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setSavePassword(true); //保存密码

        settings.setDisplayZoomControls(false); //隐藏缩放按钮
        settings.setSupportZoom(true); //可以缩放
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //适应内容大小
        settings.setUseWideViewPort(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); //滚动条风格
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.requestFocus();

        // Handlers are registered before the first page load starts.
        registerJsHandlers();

        // With no url extra, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when handleBackPress returns true; otherwise default handling
        // runs, even though handleBackPress may already have called finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && handleBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 153 is the request code that openCamera passes to startActivityForResult. The reply is
        // code "00" with imageBase64 on success, "10" if the photo file is missing, and "12" on
        // cancel.
        if (requestCode == 153) {
            HashMap<String, Object> result = new HashMap<>(4);
            if (resultCode == RESULT_OK) {
                // cameraImagePath was set by openCamera before the camera started. An existing
                // photo is decoded, scaled using a sample size computed against 720 by 1280, saved
                // over the same path at compressSize, and only then encoded.
                File imageFile = new File(cameraImagePath);
                if (!imageFile.exists()) { //文件不存在
                    result.put("code", "10");
                    result.put("message", "内部错误");
                } else {
                    //默认是720*1280
                    BridgeUtils.saveBitmap(BridgeUtils.scaleBitmap(BridgeUtils.decodeFile(cameraImagePath),
                            BridgeUtils.calculateSampleSize(cameraImagePath, 720, 1280)), cameraImagePath, (int) compressSize);

                    result.put("code", "00");
                    result.put("message", "调用相机成功");
                    result.put("imageBase64", BridgeUtils.encodeBase64(cameraImagePath));
                }
            } else {
                result.put("code", "12");
                result.put("message", "取消拍照");
            }

            String jsonResult = BridgeUtils.toJson(result);
            // If no callback is stored, the result is dropped.
            if (pendingCallback != null) {
                pendingCallback.onCallBack(jsonResult);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 0x9999 matches the request made by showNativeCamera. Only the first grant, camera, is
        // read from the array, and storage is rechecked directly. The camera then opens with the
        // data saved before the request; if either permission is denied, nothing is sent back to
        // the page.
        if (requestCode == 0x9999) {
            if (grantResults.length > 0) {
                int cameraPermission = grantResults[0];
                if (cameraPermission == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openCamera(pendingCameraData);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 注册所有的JavaScript handler
     */
    private void registerJsHandlers() {
        webView.registerHandler("nativeShare", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {

            }
        });
        webView.registerHandler("showNativeCamera", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                // The callback is stored before the permission check so that a deferred camera
                // launch still replies to this call.
                pendingCallback = callback; //保存引用
                if (ContextCompat.checkSelfPermission(WebJsBridgeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(WebJsBridgeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openCamera(data);
                } else {
                    pendingCameraData = data;
                    // The data is held in pendingCameraData because the permission result arrives
                    // later, in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(WebJsBridgeActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x9999);
                }
            }
        });
        webView.registerHandler("closeNativePage", new BridgeHandler() { //关闭页面
            @Override
            public void handle(String data, BridgeCallback callback) {
                WebJsBridgeActivity.this.finish();
                // finish only schedules closing, so this reply is still sent after it.
                callback.onCallBack("Response from closeNativePage");
            }
        });
        webView.registerHandler("backToFrontPageNativeCallBack", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                // isShielded must be a string, or the cast throws; a value of "1" makes the back
                // key reply to this callback instead of navigating.
                HashMap<String, Object> paramMap = BridgeUtils.fromJson(data, HashMap.class);
                if (paramMap != null) {
                    shieldedState = (String) paramMap.get("isShielded");
                }

                pendingCallback = callback;
            }
        });
        webView.registerHandler("modifyNativeTitle", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {

            }
        });


        webView.registerHandler("checkLoginStatusCallback", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {

            }
        });

        webView.registerHandler("checkRealNameAuthStatus", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {

            }
        });
    }

    /**
     * 处理返回键
     */
    private boolean handleBackPress() {
        // The order matters: a shielded page gets {"code":"00"} and the key is consumed; next,
        // WebView history is used unless a load error occurred; otherwise the activity finishes
        // and false is returned, so the key also reaches default handling.
        if (pendingCallback != null && "1".equals(shieldedState)) {
            pendingCallback.onCallBack("{\"code\":\"00\"}");
            return true;
        }  else if (webView.canGoBack() && !loadError) {
            webView.goBack();
            // With titles A then B on the stack, B is popped and A is shown; with a single entry,
            // the title is left unchanged.
            if (pageHistory.size() > 1) {
                pageHistory.pop(); //当前页面的栈顶给pop出去
                titleView.setText(pageHistory.peek()); //获取栈顶，而不移除
            }
            return true;
        } else {
            WebJsBridgeActivity.this.finish();
        }

        return false;
    }

    /**
     * 打开系统相机
     */
    private void openCamera(String data) {
        // Defaults to the front camera; any cameraDevice value other than "CameraDeviceFront"
        // selects the back one.
        String cameraDevice = "CameraDeviceFront";

        HashMap<String, Object> paramMap = BridgeUtils.fromJson(data, HashMap.class);
        if (paramMap != null) {
            if (paramMap.size() > 0) {
                if (paramMap.containsKey("cameraDevice")) {
                    cameraDevice = String.valueOf(paramMap.get("cameraDevice"));
                }

                // This is read whenever the map has any entry, even without a compressSize key; a
                // result at or below zero then falls back to 200.
                compressSize = BridgeUtils.toDouble(paramMap.get("compressSize"));
            }
        }

        if (compressSize <= 0) {
            compressSize = 200;
        }

        try {
            File imageFile = BridgeUtils.getCacheFile("cacheTakePhoto.jpg");
            // Without a cache file, the page gets code "10" at once and no camera starts.
            if (imageFile == null) {
                HashMap<String, Object> result = new HashMap<>(4);
                result.put("code", "10");
                result.put("message", "内部错误");

                String jsonResult = BridgeUtils.toJson(result);
                if (pendingCallback != null) {
                    pendingCallback.onCallBack(jsonResult);
                }

                return;
            }

            cameraImagePath = imageFile.getAbsolutePath();

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if ("CameraDeviceFront".equals(cameraDevice)) {
                takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1); //使用前置摄像头
            } else {
                takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0); //使用后置摄像头，默认
            }

            // Below Android N a plain file URI is passed; from N on, a FileProvider content URI
            // with this authority is used, since file URIs may not be handed to another app there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            } else {
                Uri photoURI = FileProvider.getUriForFile(this, "com.evnotor.home.provider", imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }

            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            // The result comes back in onActivityResult under request code 153.
            startActivityForResult(takePictureIntent, 153);
        } catch (IOException e) {
            // An IOException is only printed, and the page gets no reply.
            e.printStackTrace();
        }
    }
}
