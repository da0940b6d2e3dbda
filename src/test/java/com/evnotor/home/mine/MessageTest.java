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
import com.evnotor.home.R;
import com.evnotor.home.mine.bill.BillDetailNewActivity;
import com.evnotor.home.mine.message.MessageAndImActivity;
import com.evnotor.home.mine.message.MessageHostolActivity;
import com.evnotor.home.mine.room.MyRoomListActivity;
import com.evnotor.home.web.CommonWebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimStandIn;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The message centre (opened from a push or the my-home tab), a category's messages and where they lead, the IM contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MessageTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Before
    public void signIn() {
        AppRun.signIn("13800138000", "abc12345");
    }

    @After
    public void reset() {
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.reset();
    }

    @Test
    public void openedPushShowsTheMessageCentreWithEachCategorysUnreadLatest() {
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), 7, "您有一条新消息", "{\"type\":\"2\"}");
        MessageAndImActivity centre = AppRun.follow(MessageAndImActivity.class);
        AppRun.waitUntil("the categories", () -> RoomTest.texts(centre).contains("青禾租房服务升级"));
        assertTrue(RoomTest.texts(centre).toString(), RoomTest.texts(centre).contains("暂无活动消息")); // 活动消息都已读
    }

    @Test
    public void categoryMessagesAreMarkedReadWhenOpenedAndLeadToTheirTarget() {
        MessageAndImActivity centre = Robolectric.buildActivity(MessageAndImActivity.class).setup().get();
        AppRun.waitUntil("the categories", () -> RoomTest.texts(centre).contains("青禾租房服务升级"));
        centre.findViewById(R.id.cl_official).performClick();
        MessageHostolActivity official = AppRun.follow(MessageHostolActivity.class);
        row(official, "平台服务条款已更新").findViewById(R.id.msg_recieve_content).performClick();
        Intent web = RoomTest.nextStarted(CommonWebViewActivity.class);
        assertEquals("http://h5.stub/notice/6001", web.getStringExtra("urlItem"));
        AppRun.waitUntil("the message to be read", () -> message(6001).get("status").getAsInt() == 2);

        MessageAndImActivity again = Robolectric.buildActivity(MessageAndImActivity.class).setup().get();
        AppRun.waitUntil("no unread platform message", () -> RoomTest.texts(again).contains("暂无青禾消息"));
        again.findViewById(R.id.cl_apartment).performClick();
        MessageHostolActivity apartment = AppRun.follow(MessageHostolActivity.class);
        row(apartment, "您1月的房租").findViewById(R.id.msg_recieve_content).performClick();
        Intent bill = RoomTest.nextStarted(BillDetailNewActivity.class);
        assertEquals("B202401001", bill.getStringExtra("billNo"));
        AppRun.waitUntil("the bill message to be read", () -> message(6002).get("status").getAsInt() == 2);
    }

    @Test
    public void checkInInvitationIsAcceptedWithTheRightSurname() {
        Intent hostol = new Intent(RuntimeEnvironment.getApplication(), MessageHostolActivity.class).putExtra("typeWhere", "hostol");
        MessageHostolActivity messages = Robolectric.buildActivity(MessageHostolActivity.class, hostol).setup().get();
        row(messages, "李四邀请您入住").findViewById(R.id.msg_recieve_content).performClick();
        AppRun.waitUntil("the invitation", () -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即入住"));
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即入住");
        AlertDialog surname = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(surname.getWindow().getDecorView()).contains("三"));
        ((TextView) surname.findViewById(R.id.surnameEdit)).setText("李");
        surname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.waitUntil("the name to be refused", () -> ShadowDialog.getLatestDialog() != surname);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("姓名与邀请信息不符，还可尝试2次"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) retry.findViewById(R.id.surnameEdit)).setText("张");
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyRoomListActivity rooms = AppRun.follow(MyRoomListActivity.class);
        AppRun.waitUntil("the room moved into", () -> RoomTest.texts(rooms).contains("西溪青年公寓 3幢208"));
        assertEquals(4, RoomTest.guest(2003, "13800138000").get("status").getAsInt());
    }

    @Test
    public void imContactOpensTheChatAfterTheImSignIn() {
        NimStandIn.sessions.add("hk501"); // 之前与管家聊过
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        MessageAndImActivity centre = Robolectric.buildActivity(MessageAndImActivity.class).setup().get();
        AppRun.waitUntil("the IM contact", () -> RoomTest.texts(centre).contains("hk501"));
        RecyclerView contacts = centre.findViewById(R.id.rl_im_message);
        int opened = NimStandIn.sessions.size();
        contacts.getChildAt(0).performClick();
        AppRun.waitUntil("the chat to open", () -> NimStandIn.sessions.size() > opened);
        assertEquals("hk501", NimStandIn.sessions.get(NimStandIn.sessions.size() - 1));
    }

    /** The row of a category's list whose text starts so, once the page is there. */
    static View row(MessageHostolActivity screen, String start) {
        RecyclerView rows = screen.findViewById(R.id.swipe_target);
        View[] found = new View[1];
        AppRun.waitUntil("the message " + start + " in " + AppRun.texts(rows), () -> {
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
        for (JsonElement message : AppRun.server().data.getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("id").getAsLong() == id) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }
}
