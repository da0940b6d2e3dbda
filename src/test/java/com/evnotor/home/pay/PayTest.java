/*
 * Starts the app's own PayActivity with an OrderSuccessEntity, as a bill or order page does,
 * chooses bank-card payment and the bound card, and goes on through the pay SDK's screens.
 * payByBoundCard replaces the SDK's session handler with one that stores each reply in sdk.replies
 * and then hands the message to PayActivity's handler. That lets the test check the SDK's ret_code
 * and also that PayActivity still opens its result page. Each test ends on PersonalPurseActivity
 * and checks the server's record of the payment.
 */
package com.evnotor.home.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.stubserver.PayApi;
import com.google.gson.JsonObject;
import com.garvira.pay.AppResources.Id;
import com.garvira.pay.activity.PayListActivity;
import com.garvira.pay.activity.PayPwdActivity;
import com.garvira.pay.activity.PaySelectActivity;
import com.garvira.pay.activity.ResultActivity;
import com.garvira.pay.activity.SmsActivity;
import com.garvira.pay.util.session.SessionManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying a bill or an order by bank card: PayActivity hands the signed order to the pay SDK, whose screens run against its server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {
    /** The SDK's screens and what it posted to PayActivity's handler. */
    private final SdkScreens sdk = new SdkScreens();

    @Test
    public void payBillByBoundCard() {
        // A bill is paid from the add-card row and marked by "bill" in AppPrefs and by the
        // isFromBill extra.
        PayPwdActivity pwd = payByBoundCard("B202401001", "2100.00", "bill", "isFromBill", R.id.rl_add_card_pay);
        AppRun.type(pwd, Id.et_pwd_pay, PayApi.PAY_PASSWORD);
        pwd.findViewById(Id.bt_confirm).performClick();
        SmsActivity sms = sdk.next(SmsActivity.class);
        AppRun.type(sms, Id.et_sms, SdkScreens.lastSms());
        sms.findViewById(Id.bt_confirm).performClick();

        assertEquals("0000", sdk.reply().optString("ret_code"));
        PersonalPurseActivity result = AppRun.follow(PersonalPurseActivity.class);
        List<String> texts = AppRun.texts(result.getWindow().getDecorView());
        // The result page shows the amount with "元" and the bank-card pay method.
        assertTrue(texts.toString(), texts.contains("2100.00元") && texts.contains("银行卡付款"));
        JsonObject paid = SdkScreens.paid("B202401001");
        assertEquals("2100.00 card 3445", paid.get("money_order").getAsString() + " "
                + paid.get("paid_by").getAsString() + " " + paid.get("card_no").getAsString());
    }

    @Test
    public void wrongPayPasswordComesBackAsError() {
        // An order reaches the same bound card through the first-card row instead, with "order"
        // stored in AppPrefs and the isFormConfirmOrder extra.
        PayPwdActivity pwd = payByBoundCard("D202401001", "4200.00", "order", "isFormConfirmOrder", R.id.rl_first_add_card);
        AppRun.type(pwd, Id.et_pwd_pay, "000000");
        pwd.findViewById(Id.bt_confirm).performClick();
        // A wrong pay password goes straight to the SDK's result screen, with no SMS step.
        ResultActivity failed = sdk.next(ResultActivity.class);
        assertTrue(AppRun.texts(failed.getWindow().getDecorView()).contains("支付密码错误"));
        failed.findViewById(Id.bt_back).performClick();

        assertEquals(PayApi.PAY_PASSWORD_WRONG, sdk.reply().optString("ret_code"));
        PersonalPurseActivity result = AppRun.follow(PersonalPurseActivity.class);
        List<String> texts = AppRun.texts(result.getWindow().getDecorView());
        // PayActivity still opens its result page, which shows the amount and the timeout text,
        // and the server records no payment.
        assertTrue(texts.toString(), texts.contains("4200.00元") && texts.contains("支付超时，请重试"));
        assertNull(SdkScreens.paid("D202401001"));
    }

    /** Opens PayActivity as the bill or order page does, chooses bank card by the given row, then the bound card, up to the pay password. */
    private PayPwdActivity payByBoundCard(String tradeNo, String fee, String where, String fromExtra, int cardRow) {
        OrderSuccessEntity trade = new OrderSuccessEntity();
        trade.orderNo = tradeNo;
        trade.totalFee = fee;
        AppPrefs.setWhere(where);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderSuccessEntity", trade).putExtra(fromExtra, true);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The bank-card row becomes visible only after the pay methods load, so no tap can happen
        // before then.
        AppRun.waitUntil("bank-card payment to be offered",
                () -> pay.findViewById(R.id.rl_add_card_pay).getVisibility() == View.VISIBLE);
        pay.findViewById(cardRow).performClick();
        // The pay button is tapped only after the looper has idled.
        shadowOf(Looper.getMainLooper()).idle(); // a second tap comes in a later frame
        pay.findViewById(R.id.rentButton).performClick();

        PayListActivity list = sdk.next(PayListActivity.class);
        // Read after the SDK's first screen is up, so the handler taken is the one SessionManager
        // holds for this payment; it is kept so each message still reaches PayActivity.
        Handler payActivity = SessionManager.getHandler();
        SessionManager.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sdk.replies.add((JSONObject) msg.obj);
                // The reply is stored first, then passed on, so sdk.reply sees it even if
                // PayActivity's handling finishes the screen.
                payActivity.handleMessage(msg);
            }
        });
        ListView methods = list.findViewById(Id.lv_payment);
        AppRun.waitUntil("the bound card among the pay methods", () -> SdkScreens.item(methods, "已绑定银行卡(1张)") != null);
        SdkScreens.tap(methods, "已绑定银行卡(1张)");

        PaySelectActivity select = sdk.next(PaySelectActivity.class);
        // The select screen shows the bound card's last four digits, which the server later
        // records as card_no.
        assertTrue(AppRun.texts(select.getWindow().getDecorView()).contains("尾号：3445"));
        select.findViewById(Id.bt_pay).performClick();
        return sdk.next(PayPwdActivity.class);
    }
}
