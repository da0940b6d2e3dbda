/*
 * Exercises the message centre and category lists of a user signed in by the rule, against the
 * data that AppRun.server() holds. Clicks on rows are checked by the activity they start and by
 * the message or guest status the server then holds. row waits until a laid-out row has a text
 * starting with the given words, and message reads a message's current state out of the server's
 * data by id. The invitation tests share acceptInvitation, which leaves the surname dialog open
 * for the test to fill in. The IM test seeds NimStandIn.sessions and compares its size before and
 * after the tap.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.mine.bill.BillDetailNewActivity;
import com.evnotor.home.mine.contract.PersonalBargainActivity;
import com.evnotor.home.mine.order.MyHomeOrderActivity;
import com.evnotor.home.mine.message.MessageAndImActivity;
import com.evnotor.home.mine.message.MessageHostolActivity;
import com.evnotor.home.mine.room.MyRoomListActivity;
import com.evnotor.home.web.CommonWebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimStandIn;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The message centre (opened from a push or the my-home tab), a category's messages and where they lead, the IM contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MessageTest extends AppTest {

    /**
     * Each test runs signed in as this phone and password.
     */
    @Rule
    public final TestRule signedIn = AppRun.signedIn("13800138000", "abc12345");

    @Test
    public void openedPushShowsTheMessageCentreWithEachCategorysUnreadLatest() {
        // Opening a notification whose extra has type 2 leads to the message centre, which
        // AppRun.follow then builds.
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), 7, "您有一条新消息", "{\"type\":\"2\"}");
        MessageAndImActivity centre = AppRun.follow(MessageAndImActivity.class);
        AppRun.waitUntil("the categories", () -> RoomTest.texts(centre).contains("青禾租房服务升级"));
        // The list of texts is printed when the check fails.
        assertTrue(RoomTest.texts(centre).toString(), RoomTest.texts(centre).contains("暂无活动消息")); // 活动消息都已读
    }

    @Test
    public void categoryMessagesAreMarkedReadWhenOpenedAndLeadToTheirTarget() {
        MessageAndImActivity centre = Robolectric.buildActivity(MessageAndImActivity.class).setup().get();
        AppRun.waitUntil("the categories", () -> RoomTest.texts(centre).contains("青禾租房服务升级"));
        centre.findViewById(R.id.cl_official).performClick();
        MessageHostolActivity official = AppRun.follow(MessageHostolActivity.class);
        row(official, "平台服务条款已更新").findViewById(R.id.msg_recieve_content).performClick();
        Intent web = AppRun.started(CommonWebViewActivity.class);
        // The notice URL is built from the server's base URL plus the message id 6001.
        assertEquals(AppRun.server().url() + "/h5/notice/6001", web.getStringExtra("urlItem"));
        // Status 2 is what opening a message sets on the server for that message.
        AppRun.waitUntil("the message to be read", () -> message(6001).get("status").getAsInt() == 2);

        // A freshly built centre reloads the categories. With 6001 read, the platform category has
        // no unread latest message left.
        MessageAndImActivity again = Robolectric.buildActivity(MessageAndImActivity.class).setup().get();
        AppRun.waitUntil("no unread platform message", () -> RoomTest.texts(again).contains("暂无青禾消息"));
        again.findViewById(R.id.cl_apartment).performClick();
        MessageHostolActivity apartment = AppRun.follow(MessageHostolActivity.class);
        row(apartment, "您1月的房租").findViewById(R.id.msg_recieve_content).performClick();
        Intent bill = AppRun.started(BillDetailNewActivity.class);
        // A bill message passes its bill number to the bill screen.
        assertEquals("B202401001", bill.getStringExtra("billNo"));
        AppRun.waitUntil("the bill message to be read", () -> message(6002).get("status").getAsInt() == 2);
        // The same list also serves order and contract messages, each checked only by the screen
        // it starts.
        row(apartment, "您的订单D202401001").findViewById(R.id.msg_recieve_content).performClick();
        AppRun.started(MyHomeOrderActivity.class);
        row(apartment, "您有一份合同待签约").findViewById(R.id.msg_recieve_content).performClick();
        AppRun.started(PersonalBargainActivity.class);
    }

    @Test
    public void checkInInvitationIsAcceptedWithTheRightSurname() {
        acceptInvitation("李四");
        // The dialog shows 三 from the user's name 张三 and asks for the surname: 李 is wrong, 张 is
        // right.
        AlertDialog surname = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(surname.getWindow().getDecorView()).contains("三"));
        ((TextView) surname.findViewById(R.id.surnameEdit)).setText("李");
        AppRun.tap(surname.getButton(DialogInterface.BUTTON_POSITIVE));
        // The refusal opens a new dialog, so the wait is for the latest dialog to change.
        AppRun.waitUntil("the name to be refused", () -> ShadowDialog.getLatestDialog() != surname);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("姓名与邀请信息不符，还可尝试2次"));
        // Confirming the refusal brings back a surname dialog for the next try.
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) retry.findViewById(R.id.surnameEdit)).setText("张");
        AppRun.tap(retry.getButton(DialogInterface.BUTTON_POSITIVE));
        MyRoomListActivity rooms = AppRun.follow(MyRoomListActivity.class);
        AppRun.waitUntil("the room moved into", () -> RoomTest.texts(rooms).contains("西溪青年公寓 3幢208"));
        // An accepted invitation moves guest 2003 to status 4 on the server.
        assertEquals(4, RoomTest.guest(2003, "13800138000").get("status").getAsInt());
    }

    @Test
    public void invitationIsLockedAfterThreeWrongSurnames() {
        acceptInvitation("王五");
        // Makes three wrong tries. After the first two, the refusal's button reopens the surname
        // dialog; after the third it is left alone, so the latest dialog is the lock message.
        for (int i = 0; i < 3; i++) {
            AlertDialog surname = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) surname.findViewById(R.id.surnameEdit)).setText("王");
            AppRun.tap(surname.getButton(DialogInterface.BUTTON_POSITIVE));
            AppRun.waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != surname);
            if (i < 2) {
                AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            }
        }
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您已验证失败3次，无法再次验证，请联系签约人再次发起邀请"));
        // The locked invitation leaves guest 2007 at status 1.
        assertEquals(1, RoomTest.guest(2007, "13800138000").get("status").getAsInt());
    }

    @Test
    public void imContactOpensTheChatAfterTheImSignIn() {
        NimStandIn.sessions.add("im-hk3301"); // 之前与管家聊过
        // The storage, audio and camera permissions are granted before the centre is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        MessageAndImActivity centre = Robolectric.buildActivity(MessageAndImActivity.class).setup().get();
        AppRun.waitUntil("the IM contact", () -> RoomTest.texts(centre).contains("im-hk3301"));
        RecyclerView contacts = centre.findViewById(R.id.rl_im_message);
        // Opening a chat appends the contact's id to the sessions, so the size taken here is the
        // baseline.
        int opened = NimStandIn.sessions.size();
        contacts.getChildAt(0).performClick();
        AppRun.waitUntil("the chat to open", () -> NimStandIn.sessions.size() > opened);
        // The appended session is the tapped contact's.
        assertEquals("im-hk3301", NimStandIn.sessions.get(NimStandIn.sessions.size() - 1));
    }

    @Test
    public void categoryLoadsTenMessagesAPageUntilTheLastPage() {
        // The typeWhere extra chooses the category, here office.
        Intent office = new Intent(RuntimeEnvironment.getApplication(), MessageHostolActivity.class).putExtra("typeWhere", "office");
        MessageHostolActivity messages = Robolectric.buildActivity(MessageHostolActivity.class, office).setup().get();
        RecyclerView rows = messages.findViewById(R.id.swipe_target);
        // The adapter is null until the first page arrives, so the wait checks it before counting.
        AppRun.waitUntil("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 10);
        messages.onLoadMore(); // 上拉加载
        // The second page brings one more row, 11 in all, so it is shorter than ten.
        AppRun.waitUntil("the second page", () -> rows.getAdapter().getItemCount() >= 11);
        // The server's received count, taken after the short page, is the baseline for the last
        // load.
        int requests = AppRun.server().received.size();
        messages.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        // A load after the last page adds no rows and sends no request.
        assertEquals(11, rows.getAdapter().getItemCount());
        assertEquals(requests, AppRun.server().received.size()); // 最后一页后不再请求
    }

    /** Opens the apartment messages, then the invitation from this master, and answers it with 立即入住. */
    private static void acceptInvitation(String master) {
        // The invitations are among the hostol category's messages.
        Intent hostol = new Intent(RuntimeEnvironment.getApplication(), MessageHostolActivity.class).putExtra("typeWhere", "hostol");
        MessageHostolActivity messages = Robolectric.buildActivity(MessageHostolActivity.class, hostol).setup().get();
        row(messages, master + "邀请您入住").findViewById(R.id.msg_recieve_content).performClick();
        AppRun.waitUntil("the invitation", () -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即入住"));
        // The invitation dialog's 立即入住 is clicked by its text.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即入住");
    }

    /** The row of a category's list whose text starts so, once the page is there. */
    static View row(MessageHostolActivity screen, String start) {
        RecyclerView rows = screen.findViewById(R.id.swipe_target);
        View[] found = new View[1];
        // The label lists the row texts present when the wait starts, which is shown if the wait
        // fails.
        AppRun.waitUntil("the message " + start + " in " + AppRun.texts(rows), () -> {
            // Every laid-out row is scanned on each poll. When several rows match, the last one is
            // kept.
            for (int i = 0; i < rows.getChildCount(); i++) {
                for (String text : AppRun.texts(rows.getChildAt(i))) {
                    if (text.startsWith(start)) {
                        found[0] = rows.getChildAt(i);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static JsonObject message(long id) {
        // The message is looked up by id in the server's live data, so the status read reflects
        // the app's requests so far. It returns null when no message has that id.
        for (JsonElement message : AppRun.server().data.getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("id").getAsLong() == id) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }
}
