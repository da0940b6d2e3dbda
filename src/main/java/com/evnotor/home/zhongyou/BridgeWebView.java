/*
 * Lets page script call named native handlers. The page calls callHandler on the injected
 * NativeBridge object, and the call is moved to the main thread and looked up in the handler map.
 * The handler's callback then sends its result back by running window.nativeBridgeCallback with
 * the same callbackId. Handlers must be registered before the page calls them; a call to an
 * unknown name is dropped, and the page gets no callback.
 */
package com.evnotor.home.zhongyou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView：页面调用 window.NativeBridge.callHandler(handlerName, data, callbackId)，
 * 原生按名字找到注册的 BridgeHandler 在主线程处理，回调时执行页面的
 * window.nativeBridgeCallback(callbackId, data)。
 */
public class BridgeWebView extends WebView {
    /**
     * Maps each name to its handler; a second registration under the same name replaces the first.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "NativeBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        // JavaScript interface methods run off the main thread, so the lookup and the handler are
        // posted to the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handle(data, new BridgeCallback() {
                        @Override
                        public void onCallBack(String result) {
                            respond(callbackId, result);
                        }
                    });
                }
            }
        });
    }

    void respond(String callbackId, String result) {
        // quote turns both values into JavaScript string literals, and the leading test skips the
        // call when the page defines no callback function.
        String script = "window.nativeBridgeCallback && window.nativeBridgeCallback("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ")";
        evaluateJavascript(script, null);
    }
}
