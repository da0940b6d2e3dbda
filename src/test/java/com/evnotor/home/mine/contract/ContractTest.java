package com.evnotor.home.mine.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.web.CommonWebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The signed-in user's contracts: three tabs, a contract's page, signing one on the sign page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContractTest extends AppTest {

    private static List<String> tab(PersonalBargainActivity contracts, Class<? extends Fragment> tab) {
        for (Fragment fragment : contracts.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return AppRun.texts(fragment.getView().findViewById(R.id.swipe_target));
            }
        }
        return java.util.Collections.emptyList();
    }

    @Test
    public void threeTabsAndAContractsPage() {
        AppRun.signIn("13800138000", "abc12345");
        PersonalBargainActivity contracts = Robolectric.buildActivity(PersonalBargainActivity.class).setup().get();
        AppRun.waitUntil("unsigned and current contracts", () -> tab(contracts, UnfinishedBargainFragment.class).contains("[家具租赁协议]")
                && tab(contracts, CurrentBargainFragment.class).contains("[房屋租赁合同]"));
        assertFalse(tab(contracts, CurrentBargainFragment.class).contains("[家具租赁协议]"));
        ViewPager pages = contracts.findViewById(R.id.ViewPager);
        pages.setCurrentItem(2);
        AppRun.waitUntil("invalid contracts", () -> tab(contracts, FinishBargainFragment.class).contains("房间：滨江人才公寓·二室"));

        pages.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        ListView unsigned = null;
        for (Fragment fragment : contracts.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UnfinishedBargainFragment) {
                unsigned = fragment.getView().findViewById(R.id.swipe_target);
            }
        }
        for (int i = 0; i < unsigned.getChildCount(); i++) {
            if (AppRun.texts(unsigned.getChildAt(i)).contains("[家具租赁协议]")) {
                unsigned.performItemClick(unsigned.getChildAt(i), i, 0);
            }
        }
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppRun.server().url() + "/pdf_view/examples/mobile-viewer/viewer.html?orderNo=D202404002", page.getStringExtra("urlItem"));
    }

    /** The sign page (an H5 page of the server, whose script doesn't run here) is played by the test: its sign call, then its success signal. */
    @Test
    public void signOnTheSignPage() throws Exception {
        AppRun.signIn("13800138000", "abc12345");
        AppPrefs.setOldOrder(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewBargainActivity.class)
                .putExtra("urlItem", ApiConstants.h5BaseUrl + "/contractSign/index.html?contractNo=C202404001");
        WebViewBargainActivity sign = Robolectric.buildActivity(WebViewBargainActivity.class, intent).setup().get();
        AppRun.click(sign.getWindow().getDecorView(), "提交");
        WebView page = sign.findViewById(R.id.webview);
        assertEquals("javascript: doSign()", shadowOf(page).getLastLoadedUrl());

        JsonObject signed = post("/pms-oml/ml/api/contract", "signContract", "contractNo", "C202404001");
        assertEquals("0", signed.get("code").getAsString());
        Object bridge = shadowOf(page).getJavascriptInterface("sign");
        bridge.getClass().getMethod("successSign", String.class).invoke(bridge, "success");
        AppRun.waitUntil("the success popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.click(popup, "确定");
        AppRun.follow(MyHomeOrderActivity.class);

        PersonalBargainActivity contracts = Robolectric.buildActivity(PersonalBargainActivity.class).setup().get();
        AppRun.waitUntil("the signed contract among the current ones", () -> tab(contracts, CurrentBargainFragment.class).contains("[车位租赁合同]"));
        assertFalse(tab(contracts, UnfinishedBargainFragment.class).contains("[车位租赁合同]"));
        assertEquals("1004", post("/pms-oml/ml/api/contract", "signContract", "contractNo", "C202404001").get("code").getAsString());
    }

    /** An envelope as the web pages post it, with the app's session. */
    private static JsonObject post(String path, String method, String name, String value) throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("sessionId", AppPrefs.getSession());
        params.addProperty(name, value);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("v", "1.0");
        envelope.addProperty("method", method);
        envelope.add("params", params);
        HttpURLConnection post = (HttpURLConnection) new URL(AppRun.server().url() + path).openConnection();
        post.setDoOutput(true);
        post.setRequestMethod("POST");
        try (OutputStream out = post.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
