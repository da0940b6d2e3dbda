/*
 * Covers PayActivity's checkout against the stub server. payBill opens it as a bill's detail page
 * does, and each test waits for the pay methods and the coupon to load before tapping. The Alipay,
 * Alipay H5 and WeChat paths are checked through the page or activity that follows and through the
 * requests the server received. resultPageAsksTheServer posts a signed pay notify directly to the
 * server and shows the same bill's result page go from unpaid to paid. notifyBody and notify are
 * static and need only the running server.
 */
package com.evnotor.home.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.event.StringHolder;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.stubserver.PaymentApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The checkout page's pay methods and coupon row, the Alipay and WeChat paths, the pay notify and the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PaymentTest extends AppTest {

    /** Opens PayActivity as a bill's detail page does. */
    static PayActivity payBill(String billNo, String fee) {
        OrderSuccessEntity trade = new OrderSuccessEntity();
        trade.orderNo = billNo;
        trade.totalFee = fee;
        // The "bill" marker is stored before the activity is built, so it is already set when
        // PayActivity is created.
        AppPrefs.setWhere("bill");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderSuccessEntity", trade).putExtra("isFromBill", true);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void payMethodsAndCouponOfABill() {
        AppRun.signIn("13800138000", "abc12345");
        PayActivity pay = payBill("B202403001", "200.00");
        TextView coupon = pay.findViewById(R.id.tv_coupon_detail);
        // the coupon and the pay methods come in separate answers
        AppRun.waitUntil("the coupon applied and the pay methods", () -> "已抵扣20元".contentEquals(coupon.getText())
                && "¥180".contentEquals(((TextView) pay.findViewById(R.id.tv_pay_price)).getText())
                && pay.findViewById(R.id.person_pay_choose_aply).getVisibility() == View.VISIBLE
                && pay.findViewById(R.id.person_pay_choose_weChat).getVisibility() == View.VISIBLE
                && pay.findViewById(R.id.rl_add_card_pay).getVisibility() == View.VISIBLE);

        // the coupon row's list: no coupon
        pay.findViewById(R.id.rl_select_coupon).performClick();
        // Idling lets the popup opened by the tap be created before it is read as the
        // application's latest popup.
        ShadowLooper.idleMainLooper();
        View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing "no coupon" and confirming sets the row to "不使用" (not used) and brings the
        // price back to the full ¥200.
        popup.findViewById(R.id.iv_unselected_coupon).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        AppRun.waitUntil("the coupon dropped", () -> "不使用".contentEquals(coupon.getText())
                && "¥200".contentEquals(((TextView) pay.findViewById(R.id.tv_pay_price)).getText()));
    }

    @Test
    public void alipayAnswersUnpaid() {
        AppRun.signIn("13800138000", "abc12345");
        PayActivity pay = payBill("B202403001", "200.00");
        AppRun.waitUntil("Alipay offered", () -> pay.findViewById(R.id.person_pay_choose_aply).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.person_pay_choose_aply).performClick();
        ShadowLooper.idleMainLooper(); // a second tap comes in a later frame
        // With Alipay chosen, the result page opens showing the timeout text, so the bill counts
        // as unpaid.
        pay.findViewById(R.id.rentButton).performClick();
        PersonalPurseActivity result = AppRun.follow(PersonalPurseActivity.class);
        List<String> texts = AppRun.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("支付超时，请重试"));
    }

    /** A bill whose Alipay is the H5 cashier: its page opens with the signed order; nothing pays it here. */
    @Test
    public void alipayH5OpensTheCashierPage() {
        AppRun.signIn("13800138000", "abc12345");
        // This bill is set up on the server for the H5 cashier, so paying opens a web page instead
        // of the app path above.
        PayActivity pay = payBill("B202406001", "150.00");
        AppRun.waitUntil("Alipay offered", () -> pay.findViewById(R.id.person_pay_choose_aply).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.person_pay_choose_aply).performClick();
        ShadowLooper.idleMainLooper();
        pay.findViewById(R.id.rentButton).performClick();
        com.evnotor.home.web.AliPayWebActivity cashier = AppRun.follow(com.evnotor.home.web.AliPayWebActivity.class);
        String url = cashier.getIntent().getStringExtra("urlItem");
        // The cashier URL must reach the Alipay gateway with the wap pay method, carry the bill
        // number and end its query with a signature.
        assertTrue(url, url.startsWith("https://openapi.alipay.com/gateway.do?") && url.contains("method=alipay.trade.wap.pay")
                && url.contains("B202406001") && url.contains("&sign="));
        // The server must have received an alipaySign request with payType "12".
        assertTrue(AppRun.server().received.stream().anyMatch(r -> r.get("method").getAsString().equals("alipaySign")
                && r.getAsJsonObject("params").get("payType").getAsString().equals("12")));
    }

    @Test
    public void wechatWithoutItsAppLeavesTheBillUnpaid() {
        AppRun.signIn("13800138000", "abc12345");
        PayActivity pay = payBill("B202403001", "200.00");
        AppRun.waitUntil("WeChat offered", () -> pay.findViewById(R.id.person_pay_choose_weChat).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.person_pay_choose_weChat).performClick();
        ShadowLooper.idleMainLooper();
        pay.findViewById(R.id.rentButton).performClick();
        // Without WeChat installed, the page closes and shows a toast asking the user to install
        // it.
        AppRun.waitUntil("the WeChat order and the page closed", pay::isFinishing);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The trade number the server got is "P" followed by the bill number, so B202403001 is
        // sent as PB202403001.
        assertTrue(AppRun.server().received.stream().anyMatch(r -> r.get("method").getAsString().equals("wechatSign")
                && r.getAsJsonObject("params").get("tradeNo").getAsString().equals("PB202403001")));
    }

    /** The result page after the user says the payment is done: unpaid until the pay notify, then paid, back to the bills. */
    @Test
    public void resultPageAsksTheServer() throws Exception {
        AppRun.signIn("13800138000", "abc12345");
        // Before any notify, the server still reports the bill as unpaid, so the result shows the
        // timeout text.
        assertTrue(resultAfterPaying("B202404001").contains("支付超时，请重试"));

        JsonObject body = notifyBody("B202404001", "120.00");
        // The server answers a correctly signed notify with "0000", and after that the same bill's
        // result page shows WeChat payment and an OK button.
        assertEquals("0000", notify(body).get("ret_code").getAsString());
        List<String> texts = resultAfterPaying("B202404001");
        assertTrue(texts.toString(), texts.contains("微信付款") && texts.contains("确定"));
        AppRun.click(result.getWindow().getDecorView(), "确定");
        // OK on a paid result leads to the bill list.
        AppRun.follow(com.evnotor.home.mine.bill.MyHomeBillActivity.class);
    }

    /**
     * Set by resultAfterPaying, so the test can tap the result page that the last call opened.
     */
    private PersonalPurseActivity result;

    /** PayActivity for the bill, the WeChat mini program's "pay done?" question, "已完成付款": the result page's texts. */
    private List<String> resultAfterPaying(String billNo) {
        // The fee stays 120.00 so that it matches the amount in the notify body.
        PayActivity pay = payBill(billNo, "120.00");
        AppRun.waitUntil("the pay methods", () -> pay.findViewById(R.id.rl_add_card_pay).getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new StringHolder("wxpay")); // what WechatPayLauncher posts once the mini program opens
        // The wxpay event makes PayActivity ask whether payment is done; "已完成付款" (payment done)
        // opens the result page.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已完成付款");
        result = AppRun.follow(PersonalPurseActivity.class);
        return AppRun.texts(result.getWindow().getDecorView());
    }

    /** The card-payment server's notify of a paid order, signed with the partner's key. */
    public static JsonObject notifyBody(String noOrder, String money) {
        // The partner id and MD5 key come from the stub server's data.json, so the server accepts
        // this body's signature.
        JsonObject partner = JsonParser.parseReader(new InputStreamReader(PaymentTest.class.getResourceAsStream(
                "/stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("payPartner");
        JsonObject body = new JsonObject();
        body.addProperty("oid_partner", partner.get("oidPartner").getAsString());
        body.addProperty("no_order", noOrder);
        body.addProperty("dt_order", "20240401120000");
        body.addProperty("money_order", money);
        body.addProperty("oid_paybill", "2024040100001");
        body.addProperty("result_pay", "SUCCESS");
        body.addProperty("sign_type", "MD5");
        // Signed last, over every field added above; changing a field afterwards makes the server
        // refuse the notify.
        body.addProperty("sign", PaymentApi.sign(body, partner.get("md5Key").getAsString()));
        return body;
    }

    public static JsonObject notify(JsonObject body) throws Exception {
        // A plain HTTP POST of the JSON body to the server's notify path, with no client code from
        // the app involved.
        HttpURLConnection post = (HttpURLConnection) new URL(AppRun.server().url() + "/api/payment/notify").openConnection();
        post.setDoOutput(true);
        post.setRequestMethod("POST");
        // try-with-resources closes the request body before the response is read.
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request; HttpURLConnection throws an IOException here
        // on an error status instead of returning a body.
        return JsonParser.parseReader(new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
