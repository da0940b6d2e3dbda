/*
 * Shows a service agreement in a WebView with JavaScript enabled. onCreate sets up the view,
 * installs ProtocolLoadListener as the back listener, then loads the page. A caller-supplied
 * agreement_url extra is used only if it is an http or https URL with a host. Otherwise a default
 * page is chosen by whether the current pay type is a virtual pay type.
 */
package com.garvira.pay.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garvira.pay.AppResources;
import com.garvira.pay.model.AccountInfo;
import com.garvira.pay.util.PayTypeUtils;
import com.garvira.pay.util.session.SessionManager;

public class ProtocolActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.agg_activity_protocol);
        setTitle(AppResources.StringRes.agg_protocol_title);
        showPermissionDeniedDialog();
        bindLoadListener();
        loadAgreementUrl();
    }

    /**
     * Only looks up the WebView and enables JavaScript; it must run before loadAgreementUrl, which
     * uses webView.
     */
    private void showPermissionDeniedDialog() {
        webView = this.findViewById(AppResources.Id.wv_protocol);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void bindLoadListener() {
        ProtocolLoadListener protocolLoadListener = new ProtocolLoadListener(this);
        setBackListener(protocolLoadListener);
    }

    private void loadAgreementUrl() {
        // An intent without extras loads the default page directly.
        if (getIntent() == null || getIntent().getExtras() == null) {
            loadDefaultAgreement();
            return;
        }

        String agreementUrl = getIntent().getStringExtra("agreement_url");
        if (!TextUtils.isEmpty(agreementUrl) && isWebUrl(agreementUrl)) {
            webView.loadUrl(agreementUrl);
        } else {
            loadDefaultAgreement();
        }
    }

    private static boolean isWebUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }


    private void loadDefaultAgreement() {
        // The standard page is used when there is no stored pay info, no pay type, or a
        // non-virtual pay type; the _vp page is used only when all three checks pass.
        if (SessionManager.getPayInfo(this) == null || AccountInfo.payType == null
                || !PayTypeUtils.isVirtualPay(AccountInfo.payType)) {
            webView.loadUrl("https://static.agreements.example/agreement/agreement.html");
        } else {
            webView.loadUrl("https://static.agreements.example/agreement/agreement_vp.html");
        }
    }
}
