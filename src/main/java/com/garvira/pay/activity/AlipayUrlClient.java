package com.garvira.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garvira.pay.util.ToastUtil;

class AlipayUrlClient extends WebViewClient {
    final PayListActivity activity;

    AlipayUrlClient(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("DMTEST", String.valueOf(Uri.parse(url).getScheme()));
        if (url.startsWith("alipays://")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception exception) {
                String message = "调起该支付方式失败";
                if (!TextUtils.isEmpty(activity.returnUrl)) {
                    activity.error("LE1020", message);
                } else {
                    ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                }
                activity.paying = false;
            }

            // Returning true keeps the WebView from loading the alipays link itself.
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
