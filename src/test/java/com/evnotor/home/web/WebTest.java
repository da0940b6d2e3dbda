/*
 * Robolectric tests follow the app from its screens into its web views, load each page through
 * WebPage so its scripts run against the app's JS bridges, then check what the app did in reply:
 * activities started or finished, shares made, dialogs shown, files downloaded. State is shared
 * through AppRun's test server and helpers; homePage launches through the splash to the main
 * screen, and clickBanner with find reaches a carousel page. The update test changes the server's
 * version data and puts it back in a finally block so later tests see the current version again.
 */
package com.evnotor.home.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppStart;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.mine.contract.PersonalBargainActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.CommonUtils.innerDownLoad.StorageUtils;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.evnotor.home.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.hdhz.hezisdk.HzSDKManager;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.umeng.socialize.UMShareStandIn;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Web pages the app opens, with the JS bridges their scripts call, and the partner finance page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WebTest extends AppTest {

    /**
     * Launches the app as the launcher would, follows it to MainActivity, closes the dialog that
     * opens first by its button text, and waits until a house and a news headline from the server
     * are both shown.
     */
    private static MainActivity homePage() {
        AppPrefs.setShowGuidePage(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // setup runs the splash through create, start and resume; follow then picks up the
        // MainActivity it starts.
        Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity main = AppRun.follow(MainActivity.class);
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        // containsAll keeps waiting until both texts are present, not just either one.
        AppRun.waitUntil("the home page's houses and news", () -> AppRun.texts(main.getWindow().getDecorView())
                .containsAll(Arrays.asList("西溪青年公寓·一室", "杭州租房补贴申请指南")));
        return main;
    }

    @Test
    public void headlineOpensItsPageWhichSetsTitleAndShare() {
        MainActivity main = homePage();
        AppRun.click(main.getWindow().getDecorView(), "杭州租房补贴申请指南");
        NewCommonWebViewActivity web = AppRun.follow(NewCommonWebViewActivity.class);
        // The page's script sets the title and share button through SetupJsCommunication, so the
        // page must be opened before the title is checked.
        WebPage.open(web.findViewById(R.id.webview), "SetupJsCommunication");

        assertEquals("杭州租房补贴申请指南", ((TextView) web.findViewById(R.id.Midtittle)).getText().toString());
        web.findViewById(R.id.rightButton).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Registering a package under that name makes the share target count as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        share.getContentView().findViewById(R.id.share_weChat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UMShareStandIn.Share shared = UMShareStandIn.getShares().get(UMShareStandIn.getShares().size() - 1);
        // The shared link is the server's page for news 1, the headline opened above.
        assertEquals(AppRun.server().url() + "/h5/news/1", shared.web.toUrl());
    }

    @Test
    public void splashMarketingLinkSignsInThenStartsTheCampaign() {
        AppPrefs.setShowGuidePage(true);
        AppStart splash = Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The skip button turning visible shows the splash ad is up, so a tap on the root follows
        // its link.
        AppRun.waitUntil("the splash ad", () -> splash.findViewById(R.id.skipButton).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.ll_splash_root).performClick();
        SignInActivity signIn = AppRun.follow(SignInActivity.class);
        AppRun.type(signIn, R.id.telEditText, "13800138000");
        AppRun.type(signIn, R.id.pwdEditText, "abc12345");
        AppRun.tap(signIn.findViewById(R.id.loginButton));
        List<HzSDKBean> events = HzSDKManager.getInstance().events;
        // Signing in triggers the campaign's login event; the last one must carry the phone number
        // and the campaign key as a JSON string.
        AppRun.waitUntil("the campaign's login event", () -> !events.isEmpty());
        assertEquals("13800138000", events.get(events.size() - 1).mobile);
        assertEquals("{\"activityKey\":\"spring\"}", events.get(events.size() - 1).extraParams.get("extra_params"));
    }

    @Test
    public void pageJumpsToEachNativePage() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentNavigator.openShareWebView(home, AppRun.server().url() + "/h5/activity/1", 6002, null);
        NewCommonWebViewActivity web = AppRun.follow(NewCommonWebViewActivity.class);
        WebPage page = WebPage.open(web.findViewById(R.id.webview), "SetupJsCommunication");

        // Insertion order is kept. Each key is the argument list of the page's jump call and each
        // value a suffix of the class that must start; for example jump(5006, {houseId: '3001',
        // roomId: '2001'}) must start a class ending in home.dispersive.DispersionDetailsActivity.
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
            // getNextStartedActivity consumes the intent, so each pass sees only the start its own
            // jump caused; null means the jump started nothing.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(target.getKey(), started != null && started.getComponent().getClassName().endsWith(target.getValue()));
        }
        assertFalse(web.isFinishing());
        // 5016 closes the web screen instead of starting one.
        page.run("jump(5016)");
        assertTrue(web.isFinishing());
        page.run("jump(4003)");
        Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyHomeOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The default of 0 separates an absent extra from the expected page 1.
        assertEquals(1, orders.getIntExtra("page", 0));
    }

    @Test
    public void financePageAnswersBackBeforeClosing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("urlItem", AppRun.server().url() + "/h5/finance?orderNo=D202401001")
                .putExtra("orderNo", "D202401001").putExtra("ENTRANCE", 202);
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebPage page = WebPage.open(web.findViewById(R.id.webview), "PGFinance");

        // The first back press must not close the screen; the app sends the page a script instead,
        // and deliver runs it.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        page.deliver();
        // join() puts commas between entries, so "1000" means the page recorded exactly one code,
        // 1000.
        assertEquals("1000", page.run("codes.join()"));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageVideoInputOpensTheRecorder() {
        // Camera, audio and storage are granted up front, so the test expects the recorder to
        // start straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("urlItem", AppRun.server().url() + "/h5/finance?orderNo=D202401001");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebPage page = WebPage.open(web.findViewById(R.id.webview), "PGFinance");
        List<Uri[]> chosen = new ArrayList<>();
        // chosen::add collects every answer the chrome client gives the file input.
        page.chooseFile("video/*", chosen::add);

        ShadowActivity.IntentForResult recorder = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(VideoRecoderActivity.class.getName(), recorder.intent.getComponent().getClassName());
        // Even a cancelled recording must answer the file input exactly once.
        shadowOf(web).receiveResult(recorder.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, chosen.size());
    }

    @Test
    public void contractViewerSignsAndOpensCurrentContracts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookBookWebViewActivity.class)
                .putExtra("urlItem", ApiConstants.contractViewerUrl + "orderNo=D202401001&type=1&sessionId=&t=1")
                .putExtra("tittle", "合同").putExtra("page", 1);
        LookBookWebViewActivity web = Robolectric.buildActivity(LookBookWebViewActivity.class, intent).setup().get();
        // All four names must be interfaces the viewer has registered on its view.
        WebPage page = WebPage.open(web.findViewById(R.id.webview), "MyRent", "call", "contract", "back");
        page.chooseFile("image/*", chosen -> { });
        // The image chooser starts a capture activity for result, and its EXTRA_OUTPUT names where
        // the photo is written.
        Uri photo = shadowOf(web).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme()); // a file:// uri would end the app on Android 7 and later

        // Signing opens PersonalBargainActivity on page 1 and closes the viewer.
        page.run("sign()");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalBargainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("page", 0));
        assertTrue(web.isFinishing());
    }

    @Test
    public void vrPageLoadsFromThisMachine() {
        // Started with no intent extras, the screen still loads its page from the test server,
        // with room 2178 in the query.
        VRWebViewActivity web = Robolectric.buildActivity(VRWebViewActivity.class).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The loaded URL is the failure message, so a mismatch shows what was loaded.
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(AppRun.server().url() + "/?roomId=2178"));
        WebPage.open(view, "SetupJsCommunication");
        // The page's title, reported through the chrome client during open, must show up in the
        // screen's window.
        assertTrue(AppRun.texts(web.getWindow().getDecorView()).contains("望京花园 主卧 VR看房"));
    }

    @Test
    public void partnerBannerOpensFinancePageWithItsBridge() {
        AppRun.signIn("13800138000", "abc12345");
        // Position 3 is the third banner, since the first is 1.
        clickBanner(homePage(), 3);
        WebJsBridgeActivity partner = AppRun.follow(WebJsBridgeActivity.class);
        WebPage page = WebPage.open(partner.findViewById(R.id.webview), "NativeBridge");
        assertTrue(AppRun.texts(partner.getWindow().getDecorView()).contains("分期服务"));
        // close() asks the app to close the screen; deliver then runs the reply the app sent back,
        // which the page keeps in answers.close.
        page.run("close()");
        assertTrue(partner.isFinishing());
        page.deliver();
        assertEquals("Response from closeNativePage", page.run("answers.close"));
    }

    /** Taps the home banner at the carousel's adapter position (the first banner is 1). */
    private static void clickBanner(MainActivity main, int position) {
        ViewGroup banner = main.findViewById(R.id.home_page_banner);
        // A one-element array lets the lambda hand the found page out.
        View[] page = new View[1];
        // the banners come in their own answer
        AppRun.waitUntil("the banner at " + position, () -> {
            ViewPager pager = find(banner, ViewPager.class);
            pager.setCurrentItem(position, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Only an Integer tag equal to the position matches; untagged children are
                // skipped.
                if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        page[0].performClick();
    }

    /**
     * Depth-first, parent before children; returns the first view of the type, the root included,
     * or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject version = AppRun.server().data.getAsJsonObject("version");
        String current = version.get("versionName").getAsString();
        // A higher version name makes the update dialog appear; isForce set to 1 marks it forced.
        version.addProperty("versionName", "9.9");
        version.addProperty("isForce", 1);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            ShadowPackageManager packages = shadowOf(app.getPackageManager());
            // Lets the app hand the download to the installer.
            packages.setCanRequestPackageInstalls(true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog[] update = new Dialog[1];
            // The assignment inside the condition keeps the dialog that passed the check.
            AppRun.waitUntil("the update dialog", () -> (update[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                    && AppRun.texts(dialog.getWindow().getDecorView()).contains("立即更新")).findFirst().orElse(null)) != null);
            // The installer's parser reads the downloaded file as this app, signed as the installed app.
            Signature signature = new Signature("30820100");
            packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
            PackageInfo archive = new PackageInfo();
            archive.packageName = app.getPackageName();
            archive.signatures = new Signature[]{signature};
            // setPackageArchiveInfo makes parsing the file at that download path return the
            // archive info built above.
            File apk = new File(StorageUtils.getExternalStorageDir() + "/download/evnotor.apk");
            packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

            AppRun.click(update[0].getWindow().getDecorView(), "立即更新");
            Intent[] install = new Intent[1];
            // Waits until the main screen starts an activity after the update button is clicked;
            // that intent must be the installer's.
            AppRun.waitUntil("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            try (ZipFile zip = new ZipFile(apk)) {
                // The downloaded file must be a zip whose version.txt starts with 9.9, the version
                // the server now offers.
                assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()).startsWith("9.9"));
            }
        } finally {
            version.addProperty("versionName", current);
            // Put back in finally so a failing assertion still leaves the server's version data as
            // other tests expect.
            version.addProperty("isForce", 0);
        }
    }

    @Test
    public void weChatCallbackThatWeChatDidNotSendCloses() {
        // An empty intent is not a callback the screen can handle, and it must finish at once.
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(callback.isFinishing());
    }

    @Test
    public void currentVersionShowsNoUpdateDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.answered("versionDetail");
        // The test fails if any shown dialog is still showing and contains the update button's
        // text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView()).contains("立即更新"));
        }
    }
}
