/*
 * Drives the card-pay SDK directly, without the app's PayActivity. order builds and signs an order
 * as the app server would, and launch starts the SDK from a bare activity with a handler that
 * stores each message the SDK posts. sdk (SdkScreens) follows the screens the SDK opens: pay list,
 * select, password, SMS, card signing, password recovery and result. Tests type the codes the stub
 * server issued, then assert the SDK's reply and what the server recorded as paid. Each call to
 * order takes a new serial, so each test looks up its payment by its own noOrder.
 */
package com.evnotor.home.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.stubserver.PayApi;
import com.garvira.pay.AppResources.Id;
import com.garvira.pay.PayLauncher;
import com.garvira.pay.activity.FindPayPwdActivity;
import com.garvira.pay.activity.FindPwdBindActivity;
import com.garvira.pay.activity.PayListActivity;
import com.garvira.pay.activity.PayPwdActivity;
import com.garvira.pay.activity.PayPwdSetActivity;
import com.garvira.pay.activity.PaySelectActivity;
import com.garvira.pay.activity.PaySignActivity;
import com.garvira.pay.activity.ProtocolActivity;
import com.garvira.pay.activity.ResultActivity;
import com.garvira.pay.activity.SmsActivity;
import com.garvira.pay.util.session.SessionManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The card-pay SDK's screens, each as PayLauncher.pay leads to it: the caller hands it a signed order as
 * PayActivity does with the app server's lianlianSign answer; every screen runs against the pay server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PaySdkTest extends AppTest {
    /** data.json "payPartner". */
    private static final String PARTNER = "201801230001234";
    /**
     * Shared by every test in the run and incremented before use, so the first order gets 1; with
     * the current time it keeps every no_order and user_id distinct.
     */
    private static int serial = 0;

    private final SdkScreens sdk = new SdkScreens();
    /**
     * Set by order and read by paid, so paid always refers to the most recently built order.
     */
    private String noOrder;

    @Test
    public void payByBalanceConfirmedBySms() {
        PayListActivity list = pay("86.50", "balance");
        ListView methods = list.findViewById(Id.lv_payment);
        // The new-card entry appears only once the method list has loaded, so it marks the list as
        // ready.
        AppRun.waitUntil("the pay methods", () -> SdkScreens.item(methods, "使用新银行卡") != null);
        // The balance entry's text is built from PayApi.START_BALANCE, so it must match the stub's
        // starting balance exactly.
        assertTrue(AppRun.texts(methods).toString(), AppRun.texts(methods).containsAll(java.util.Arrays.asList(
                "账户余额(可用 ￥" + PayApi.START_BALANCE + ")", "已绑定银行卡(1张)", "使用新银行卡")));
        SmsActivity sms = balanceUpToSms(list);
        // lastSms is the code the stub server last sent, typed back as the user would.
        AppRun.type(sms, Id.et_sms, SdkScreens.lastSms());
        sms.findViewById(Id.bt_confirm).performClick();

        // "0000" is the reply code for success, and the server's record gives both the amount and
        // how it was paid.
        assertEquals("0000", sdk.reply().optString("ret_code"));
        assertEquals("86.50 balance", paid().get("money_order").getAsString() + " " + paid().get("paid_by").getAsString());
    }

    @Test
    public void signANewCardAndPayWithItsSmsCode() {
        PayListActivity list = pay("120.00", "newcard");
        ListView methods = list.findViewById(Id.lv_payment);
        AppRun.waitUntil("the pay methods", () -> SdkScreens.item(methods, "使用新银行卡") != null);
        SdkScreens.tap(methods, "使用新银行卡");
        PaySignActivity sign = sdk.next(PaySignActivity.class);
        EditText cardNo = sign.findViewById(Id.et_cardno);
        cardNo.setText("6217000010001234567");
        // The bank name is filled in only after the card number's lookup answers, so the wait has
        // to come before moving on.
        AppRun.waitUntil("the card's bank", () -> "建设银行".contentEquals(((TextView) sign.findViewById(Id.tv_bank_name)).getText()));
        // Pressing the keyboard's next action is what reveals the phone field.
        cardNo.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        AppRun.waitUntil("the phone field", () -> sign.findViewById(Id.layout_phone).getVisibility() == View.VISIBLE);
        AppRun.type(sign, Id.et_phone, "13800138000");
        // The token is read before the request, so the wait below ends only when a new SMS token
        // arrives, not on an older one.
        String before = SessionManager.getSmsToken(sign);
        sign.findViewById(Id.bt_obtain_sms).performClick();
        AppRun.waitUntil("the SMS code", () -> !java.util.Objects.equals(SessionManager.getSmsToken(sign), before));
        AppRun.type(sign, Id.et_verify_code, SdkScreens.lastSms());
        ((CheckBox) sign.findViewById(Id.cb_agree_check)).setChecked(true);

        // The agreement link opens ProtocolActivity on top; its WebView's last URL shows which
        // bank's page was loaded.
        sign.findViewById(Id.tv_service_protocol).performClick();
        ProtocolActivity protocol = AppRun.follow(ProtocolActivity.class);
        WebView page = findWebView(protocol.getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("bank_01050000.html"));

        // One tap both signs the new card and pays, and the server records the card by the last
        // four digits of the number typed above.
        sign.findViewById(Id.bt_next).performClick();
        assertEquals("0000", sdk.reply().optString("ret_code"));
        assertEquals("120.00 card 4567", paid().get("money_order").getAsString() + " "
                + paid().get("paid_by").getAsString() + " " + paid().get("card_no").getAsString());
    }

    @Test
    public void aFailedPaymentShowsTheResultWithAgainAndBack() {
        PayListActivity list = pay("30.00", "again");
        SmsActivity sms = balanceUpToSms(list);
        // "000000" is not the code the server sent, so confirming leads to a result screen that
        // shows the SMS error.
        AppRun.type(sms, Id.et_sms, "000000");
        sms.findViewById(Id.bt_confirm).performClick();
        ResultActivity failed = sdk.next(ResultActivity.class);
        assertTrue(AppRun.texts(failed.getWindow().getDecorView()).contains("短信验证码错误"));
        failed.findViewById(Id.bt_pay_again).performClick();
        // Pay again closes the result and SMS screens and returns to the same PayListActivity
        // instance on top of the screen stack.
        sdk.settleUntil("the pay list again", () -> sdk.screens.peek() == list);

        SmsActivity smsAgain = balanceUpToSms(list);
        AppRun.type(smsAgain, Id.et_sms, "000000");
        smsAgain.findViewById(Id.bt_confirm).performClick();
        ResultActivity again = sdk.next(ResultActivity.class);
        again.findViewById(Id.bt_back).performClick();
        // Back on the result screen ends the SDK, and its reply keeps the wrong-SMS code; nothing
        // is recorded as paid.
        assertEquals(PayApi.SMS_CODE_WRONG, sdk.reply().optString("ret_code"));
        assertNull(paid());
    }

    @Test
    public void forgotThePayPasswordPickACardSetANewOneAndPayWithIt() {
        PayListActivity list = pay("45.00", "forgot");
        PayPwdActivity pwd = balanceUpToPassword(list);
        pwd.findViewById(Id.tv_find_pwd).performClick();
        FindPayPwdActivity find = sdk.next(FindPayPwdActivity.class);
        ListView cards = find.findViewById(Id.lv_rebind_bankcard);
        // Picks the first bound card in the recovery list; its number must then be typed in full,
        // here the bound card's own number.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        FindPwdBindActivity bind = sdk.next(FindPwdBindActivity.class);
        EditText cardNo = bind.findViewById(Id.et_cardno);
        cardNo.setText(PayApi.BOUND_CARD_NO);
        AppRun.waitUntil("the card's bank", () -> "工商银行".contentEquals(((TextView) bind.findViewById(Id.tv_bank_name)).getText()));
        cardNo.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        AppRun.waitUntil("the phone field", () -> bind.findViewById(Id.layout_phone).getVisibility() == View.VISIBLE);
        AppRun.type(bind, Id.et_username, "张三");
        // Recovery asks for the holder's name, ID number and the phone bound to the card, in
        // addition to the card and SMS code that new-card signing needs.
        AppRun.type(bind, Id.et_idcard, "11010519491231002X");
        AppRun.type(bind, Id.et_phone, PayApi.BOUND_CARD_MOBILE);
        String before = SessionManager.getSmsToken(bind);
        bind.findViewById(Id.bt_obtain_sms).performClick();
        AppRun.waitUntil("the SMS code", () -> !java.util.Objects.equals(SessionManager.getSmsToken(bind), before));
        AppRun.type(bind, Id.et_verify_code, SdkScreens.lastSms());
        ((CheckBox) bind.findViewById(Id.cb_agree_check)).setChecked(true);
        bind.findViewById(Id.bt_next).performClick();

        PayPwdSetActivity set = sdk.next(PayPwdSetActivity.class);
        AppRun.type(set, Id.et_pwd_pay, "246802");
        AppRun.type(set, Id.et_pwd_pay_again, "246802");
        set.findViewById(Id.bt_next).performClick();
        // Setting a new password brings the user back to the very password screen that recovery
        // started from.
        sdk.settleUntil("the pay password screen again", () -> sdk.screens.peek() == pwd);

        // The new password now passes, and the payment still needs an SMS code after it.
        AppRun.type(pwd, Id.et_pwd_pay, "246802");
        pwd.findViewById(Id.bt_confirm).performClick();
        SmsActivity sms = sdk.next(SmsActivity.class);
        AppRun.type(sms, Id.et_sms, SdkScreens.lastSms());
        sms.findViewById(Id.bt_confirm).performClick();
        assertEquals("0000", sdk.reply().optString("ret_code"));
        assertEquals("45.00 balance", paid().get("money_order").getAsString() + " " + paid().get("paid_by").getAsString());
    }

    @Test
    public void aCardTheBinLookupDoesNotKnowIsRefused() {
        PayListActivity list = pay("45.00", "unknownbin");
        balanceUpToPassword(list).findViewById(Id.tv_find_pwd).performClick();
        FindPayPwdActivity find = sdk.next(FindPayPwdActivity.class);
        find.findViewById(Id.layout_bind_new).performClick();
        FindPwdBindActivity bind = sdk.next(FindPwdBindActivity.class);
        // A number the BIN lookup doesn't know gets a toast as soon as it is typed, without any
        // keyboard action.
        AppRun.type(bind, Id.et_cardno, "9999888877776666555");

        AppRun.waitToast("暂不支持该银行卡");
        // The phone field stays hidden, so the user can't go on with that card.
        assertTrue(bind.findViewById(Id.layout_phone).getVisibility() != View.VISIBLE);
    }

    @Test
    public void anOrderWithAWrongSignIsRefused() {
        JsonObject order = order("10.00", "badsign");
        // The amount changes after the signature was computed, so the signature no longer matches
        // the order.
        order.addProperty("money_order", "0.01");
        launch(order);
        JSONObject reply = sdk.reply();
        assertEquals(PayApi.SIGN_WRONG + " 订单签名验证失败", reply.optString("ret_code") + " " + reply.optString("ret_msg"));
        // The SDK answers at once with the signature error and starts no screen.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- the caller and the screens ----

    /** The order as the app server's lianlianSign answers it, for a user of its own, signed with the partner's key. */
    private JsonObject order(String money, String user) {
        noOrder = "S" + System.currentTimeMillis() + (++serial);
        JsonObject order = new JsonObject();
        order.addProperty("oid_partner", PARTNER);
        order.addProperty("busi_partner", "101001");
        order.addProperty("user_id", user + serial);
        order.addProperty("no_order", noOrder);
        order.addProperty("dt_order", "20240301120000");
        order.addProperty("money_order", money);
        order.addProperty("name_goods", "2024年3月房租");
        order.addProperty("info_order", noOrder);
        order.addProperty("notify_url", AppRun.server().url() + "/api/payment/notify");
        order.addProperty("sign_type", "MD5");
        // The signature is computed last, over every field added above; any field added or changed
        // after this line breaks it.
        order.addProperty("sign", AppRun.server().pay.sign(order));
        return order;
    }

    private void launch(JsonObject order) {
        // The bare activity is pushed as the bottom of the screen stack, so the SDK's first screen
        // is the next one that sdk.next finds.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.screens.push(caller);
        PayLauncher.pay(caller, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the main looper, so each reply is stored only when that looper runs;
                // sdk.reply reads them from here.
                sdk.replies.add((JSONObject) msg.obj);
            }
        }, order.toString(), 1, 1);
    }

    private PayListActivity pay(String money, String user) {
        launch(order(money, user));
        return sdk.next(PayListActivity.class);
    }

    /**
     * Opens the password screen by way of the balance entry and the select screen's pay button;
     * both screens must appear in this order.
     */
    private PayPwdActivity balanceUpToPassword(PayListActivity list) {
        ListView methods = list.findViewById(Id.lv_payment);
        AppRun.waitUntil("the pay methods", () -> SdkScreens.item(methods, "使用新银行卡") != null);
        SdkScreens.tap(methods, "账户余额(可用 ￥" + PayApi.START_BALANCE + ")");
        sdk.next(PaySelectActivity.class).findViewById(Id.bt_pay).performClick();
        return sdk.next(PayPwdActivity.class);
    }

    private SmsActivity balanceUpToSms(PayListActivity list) {
        PayPwdActivity pwd = balanceUpToPassword(list);
        // PAY_PASSWORD is the stub's correct password, so the next screen is the SMS step rather
        // than a result.
        AppRun.type(pwd, Id.et_pwd_pay, PayApi.PAY_PASSWORD);
        pwd.findViewById(Id.bt_confirm).performClick();
        return sdk.next(SmsActivity.class);
    }

    private JsonObject paid() {
        // Returns null when the server holds no payment for this order, which the failure tests
        // rely on.
        return SdkScreens.paid(noOrder);
    }

    /**
     * Searches depth first and returns the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
