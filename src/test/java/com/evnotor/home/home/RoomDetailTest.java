/*
 * Opens a scattered room's detail screen under Robolectric for house 3001 and room 2001 from the
 * test server. It checks what the screen shows and sends: rent plans with their totals, the
 * campaign page, the report dialog with its addHouseComplain request, the two
 * saveCustomerCallRecord requests of a call, and the chat with the city's housekeeper. The last
 * test reaches a room through AppStart with a view link instead. latest() returns the newest
 * dialog, and each step reads it again because a tap can open a new one.
 */
package com.evnotor.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.app.AppStart;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A scattered room's detail: info, gallery, rent plans, campaign, report, housekeeper call; and the deep link to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RoomDetailTest extends AppTest {

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void roomDetailShowsRentPlansAndTakesAReportAndACallRecord() {
        // Granted before the screen opens, since the call step below uses the phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG");
        // 搜索结果的一行: 小区房 2001 (所在房屋 3001)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispersionDetailsActivity.class)
                .putExtra("extra_house_id", "3001").putExtra("extra_room_id", "2001");
        DispersionDetailsActivity room = Robolectric.buildActivity(DispersionDetailsActivity.class, intent).setup().get();
        AppRun.waitUntil("the room", () -> Screens.texts(room).contains("黄龙小区 主卧"));
        // Recommendations and the campaign icon are awaited separately from the room's name, and
        // only then are all the texts read once.
        AppRun.waitUntil("recommendations and campaign", () -> Screens.texts(room).contains("为你推荐")
                && room.findViewById(R.id.iv_apartment_detail_icon_activity).isShown());
        String shown = Screens.texts(room).toString();
        // Each value must appear somewhere among the screen's texts; the full list is the failure
        // message.
        for (String text : new String[]{"¥1450/月", "18.0㎡", "R2001", "6/7层", "2100元/月", "租房立减300"}) {
            assertTrue(shown, shown.contains(text));
        }

        AppRun.tap(room.findViewById(R.id.rl_house_detail_price));
        AppRun.waitUntil("the rent plans", () -> AppRun.texts(latest().getWindow().getDecorView()).contains("押一付三"));
        // 押一付三: 1450 × 3 + 押金 1450 + 服务费 100
        assertTrue(AppRun.texts(latest().getWindow().getDecorView()).contains("5900元"));
        latest().dismiss();

        AppRun.tap(room.findViewById(R.id.iv_apartment_detail_icon_activity));
        // The campaign icon passes the server's /h5/activity/rent page as urlItem.
        assertEquals(AppRun.server().url() + "/h5/activity/rent", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("urlItem"));

        // 举报: 未选内容时不提交, 选了一条后服务器记下
        long reports = AppRun.count("addHouseComplain");
        AppRun.tap(room.findViewById(R.id.tv_house_detail_report));
        AppRun.waitUntil("the report reasons", () -> AppRun.texts(latest().getWindow().getDecorView()).contains("价格与实际不符"));
        Dialog report = latest();
        AppRun.tapRow(report.getWindow().getDecorView(), "确定");
        assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, AppRun.count("addHouseComplain"));
        AppRun.tapRow(report.getWindow().getDecorView(), "价格与实际不符");
        AppRun.tapRow(report.getWindow().getDecorView(), "确定");
        AppRun.waitUntil("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject complaint = AppRun.lastRequest("addHouseComplain");
        // The chosen reason goes out as reportId 2, with the room id as houseId.
        assertEquals(2, complaint.get("reportId").getAsInt());
        assertEquals("2001", complaint.get("houseId").getAsString());

        // 电话咨询: 确认拨打时记一条通话, 挂断后的反馈带着服务器给的 recordId 更新这一条
        AppRun.tapRow(room.getWindow().getDecorView(), "电话咨询");
        AppRun.click(latest().getWindow().getDecorView(), "确认");
        // The first record is sent once the call is confirmed. It carries room code R2001,
        // feedback 0 and no recordId yet.
        AppRun.answered("saveCustomerCallRecord");
        JsonObject call = AppRun.lastRequest("saveCustomerCallRecord");
        assertEquals("R2001", call.get("positionId").getAsString());
        assertEquals(0, call.get("feedbackRecord").getAsInt());
        assertTrue(!call.has("recordId"));
        // The idle phone state marks the end of the call, after which the screen asks for
        // feedback.
        room.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        AppRun.waitUntil("the call feedback", () -> AppRun.texts(latest().getWindow().getDecorView()).contains("未打通"));
        AppRun.tapRow(latest().getWindow().getDecorView(), "未打通");
        AppRun.waitUntil("the feedback saved", () -> AppRun.count("saveCustomerCallRecord") > 1);
        JsonObject feedback = AppRun.lastRequest("saveCustomerCallRecord");
        // The second request carries feedback 2 for 未打通, together with the recordId the server
        // returned for the first.
        assertEquals(2, feedback.get("feedbackRecord").getAsInt());
        assertTrue(feedback.get("recordId").getAsLong() > 0);
    }

    @Test
    public void onlineConsultOpensTheChatWithTheCitysHousekeeper() {
        AppRun.signIn("13800138000", "abc12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DispersionDetailsActivity.class)
                .putExtra("extra_house_id", "3001").putExtra("extra_room_id", "2001");
        DispersionDetailsActivity room = Robolectric.buildActivity(DispersionDetailsActivity.class, intent).setup().get();
        AppRun.waitUntil("the room", () -> Screens.texts(room).contains("黄龙小区 主卧"));
        // Counting the sessions first makes the new chat the entry at that index.
        int opened = NimStandIn.sessions.size();
        AppRun.tap(room.findViewById(R.id.tv_online_consult));
        AppRun.waitUntil("the chat to open", () -> NimStandIn.sessions.size() > opened);
        assertEquals("im-hk3301", NimStandIn.sessions.get(opened)); // 杭州的管家
    }

    @Test
    public void outsideLinkOpensTheRoom() {
        AppPrefs.setShowGuidePage(true);
        // 房间的分享页链接
        Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://static.example/room-detail/index.html?roomId=2101&housingType=2"))).setup();
        // The link's roomId 2101 and housingType 2 take AppStart through MainActivity to the
        // detail screen of that room, 徐家汇花苑 主卧.
        AppRun.follow(MainActivity.class);
        DispersionDetailsActivity room = AppRun.follow(DispersionDetailsActivity.class);
        AppRun.waitUntil("the linked room", () -> Screens.texts(room).contains("徐家汇花苑 主卧"));
    }}
