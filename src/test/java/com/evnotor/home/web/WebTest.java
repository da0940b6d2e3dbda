package com.evnotor.home.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.app.AppStart;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.widget.customView.BannerView;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.umeng.socialize.UMShareStandIn;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Web pages the app opens, with the JS bridges their scripts call, and the partner finance page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WebTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    private static MainActivity homePage() {
        AppPrefs.setShowGuidePage(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity main = AppRun.follow(MainActivity.class);
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        AppRun.waitUntil("the home page's houses", () -> AppRun.texts(main.getWindow().getDecorView()).contains("西溪青年公寓·一室"));
        return main;
    }

    @Test
    public void headlineOpensItsPageWhichSetsTitleAndShare() {
        MainActivity main = homePage();
        AppRun.click(main.getWindow().getDecorView(), "杭州租房补贴申请指南");
        NewCommonWebViewActivity web = AppRun.follow(NewCommonWebViewActivity.class);
        WebPage.open(web.findViewById(R.id.webview), "SetupJsCommunication");

        assertEquals("杭州租房补贴申请指南", ((TextView) web.findViewById(R.id.Midtittle)).getText().toString());
        web.findViewById(R.id.rightButton).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        share.getContentView().findViewById(R.id.share_weChat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UMShareStandIn.Share shared = UMShareStandIn.getShares().get(UMShareStandIn.getShares().size() - 1);
        assertEquals(AppRun.server().url() + "/h5/news/1", shared.web.toUrl());
    }

    @Test
    public void pageJumpsToEachNativePage() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentNavigator.openShareWebView(home, AppRun.server().url() + "/h5/activity/1", 6002, null);
        NewCommonWebViewActivity web = AppRun.follow(NewCommonWebViewActivity.class);
        WebPage page = WebPage.open(web.findViewById(R.id.webview), "SetupJsCommunication");

        Map<String, String> targets = new LinkedHashMap<>();
        targets.put("5001", "mine.login.SignInActivity");
        targets.put("5002", "mine.login.SignUpActivity");
        targets.put("5006, {houseId: '3001', roomId: '2001'}", "home.dispersive.DispersionDetailsActivity");
        targets.put("5005, {estateRoomTypeId: '101', rentPrice: '2100'}", "home.concentrated.ApartmentRoomDetailsActivity");
        targets.put("5007", "mine.LookHouseRouteActivity");
        targets.put("4001, {billId: 'B202401001', totalFee: '2100.00'}", "pay.PayActivity");
        targets.put("4002, {contractNo: 'C1'}", "web.NewCommonWebViewActivity");
        targets.put("5013", "mine.coupon.MyCouponActivity");
        targets.put("5018", "home.SearchActivity");
        for (Map.Entry<String, String> target : targets.entrySet()) {
            page.run("jump(" + target.getKey() + ")");
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(target.getKey(), started != null && started.getComponent().getClassName().endsWith(target.getValue()));
        }
        assertFalse(web.isFinishing());
        page.run("jump(5016)");
        assertTrue(web.isFinishing());
        page.run("jump(4003)");
        Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyHomeOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("page", 0));
    }
}
