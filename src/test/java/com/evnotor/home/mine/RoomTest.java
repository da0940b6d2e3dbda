package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.mine.room.AddMateNewActivity;
import com.evnotor.home.mine.room.MyHomeConfigurationExpenseActivity;
import com.evnotor.home.mine.room.MyRoomConfigureSelectListActivity;
import com.evnotor.home.mine.room.MyRoomListActivity;
import com.evnotor.home.mine.room.MyRoomListDetailActivity;
import com.evnotor.home.pay.PayActivity;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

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

/** My rooms (from the my-home tab): the rooms, a room's co-tenants, facilities and rent plan, check-out, extra facilities paid for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RoomTest {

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
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppRun.reset();
    }

    @Test
    public void roomDetailShowsRentPlanCoTenantsAndFacilitiesAndAddsAndRemovesACoTenant() {
        MyRoomListDetailActivity detail = openRoom("西溪青年公寓 1幢301");
        AppRun.waitUntil("co-tenants, facilities and rent plan",
                () -> texts(detail).contains("王五") && texts(detail).contains("书桌") && texts(detail).contains("[2/3]"));
        assertTrue(texts(detail).toString(), texts(detail).contains("2100元/月"));

        // 添加同住人：房间详情页带着 roomid 与 housingType 打开的页面
        Intent add = new Intent(detail, AddMateNewActivity.class).putExtra("roomid", 2001L).putExtra("housingType", 1);
        AddMateNewActivity mate = Robolectric.buildActivity(AddMateNewActivity.class, add).setup().get();
        ((TextView) mate.findViewById(R.id.phoneEditText)).setText("13800138009");
        mate.findViewById(R.id.ensureButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the added co-tenant to be saved", mate::isFinishing);
        JsonObject added = guest(2001, "13800138009");
        assertEquals(1, added.get("status").getAsInt());

        // 回到详情页（onResume 重新加载），新同住人显示“添加中”，再移除他
        MyRoomListDetailActivity again = openRoom("西溪青年公寓 1幢301");
        AppRun.waitUntil("the pending co-tenant", () -> texts(again).contains("添加中"));
        ListView tenants = again.findViewById(R.id.roomlivinglistView);
        View pendingRow = null;
        for (int i = 0; i < tenants.getChildCount(); i++) {
            if (AppRun.texts(tenants.getChildAt(i)).contains("添加中")) {
                pendingRow = tenants.getChildAt(i);
            }
        }
        pendingRow.findViewById(R.id.deleteliving).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the co-tenant to be removed", () -> guest(2001, "13800138009") == null);
        AppRun.waitUntil("the list without him", () -> !texts(again).contains("添加中") && texts(again).contains("王五"));
    }

    @Test
    public void checkOutOfARoomIsApplied() {
        MyRoomListDetailActivity detail = openRoom("西溪青年公寓 1幢402");
        detail.findViewById(R.id.rightButton).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退房");
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRun.follow(PersonalCheckoutApplyActivity.class);
        assertEquals(3, room(2004).get("status").getAsInt());

        // 退房中的房间再申请，详情页只提示
        MyRoomListDetailActivity checkingOut = openRoom("西溪青年公寓 1幢402");
        checkingOut.findViewById(R.id.rightButton).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退房");
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("改房间正在退房中"));
    }

    @Test
    public void extraFacilitiesArePreviewedAndTheirBillGoesToPay() {
        MyRoomListDetailActivity detail = openRoom("西溪青年公寓 1幢301");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addconfigureButton).getVisibility());
        detail.findViewById(R.id.addconfigureButton).performClick();
        MyRoomConfigureSelectListActivity select = AppRun.follow(MyRoomConfigureSelectListActivity.class);
        AppRun.waitUntil("the estate's facilities", () -> texts(select).contains("洗衣机"));
        assertFalse(texts(select).contains("电视")); // 另一公寓的物品
        tapRow(select.findViewById(R.id.configurationlist), "空调");
        tapRow(select.findViewById(R.id.configurationlist), "洗衣机");
        select.findViewById(R.id.ensureButton).performClick();

        MyHomeConfigurationExpenseActivity expense = AppRun.follow(MyHomeConfigurationExpenseActivity.class);
        AppRun.waitUntil("the fee summary", () -> texts(expense).contains("西溪青年公寓 1幢 301"));
        JsonObject preview = lastAnswerFree("previewAddFacility");
        assertEquals("[4001,4002]", preview.get("facilityIdList").toString());
        expense.findViewById(R.id.rentButton).performClick();

        Intent pay = nextStarted(PayActivity.class);
        OrderSuccessEntity trade = (OrderSuccessEntity) pay.getSerializableExtra("orderSuccessEntity");
        JsonObject bill = null;
        for (JsonElement one : AppRun.server().data.getAsJsonArray("bills")) {
            if (one.getAsJsonObject().get("billNo").getAsString().equals(trade.orderNo)) {
                bill = one.getAsJsonObject();
            }
        }
        assertEquals(bill.get("billFee").getAsString(), trade.totalFee);
        assertTrue(texts(expense).contains(trade.totalFee));
        assertEquals("facility", AppPrefs.getWhere());
    }

    @Test
    public void unsignedRoomAsksToSignAndUnverifiedUserIsSentToVerify() {
        MyRoomListActivity list = Robolectric.buildActivity(MyRoomListActivity.class).setup().get();
        AppRun.waitUntil("my rooms", () -> texts(list).contains("西溪青年公寓 2幢502"));
        row(list, "西溪青年公寓 2幢502").performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该房间尚未签约"));
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent() == null ? null : started.getComponent().getClassName(),
                    MyRoomListDetailActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()) ? started : null);
        }

        AppPrefs.setAuthStatus(0);
        MyRoomListActivity unverified = Robolectric.buildActivity(MyRoomListActivity.class).setup().get();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("系统检测到您还未完成实名认证，完成实名认证后可立即入住"));
        assertFalse(texts(unverified).contains("西溪青年公寓 1幢301"));
    }

    /** Opens my rooms as the my-home tab does and taps the room's row. */
    static MyRoomListDetailActivity openRoom(String name) {
        MyRoomListActivity list = Robolectric.buildActivity(MyRoomListActivity.class).setup().get();
        AppRun.waitUntil("my rooms", () -> texts(list).contains(name));
        row(list, name).performClick();
        return AppRun.follow(MyRoomListDetailActivity.class);
    }

    static View row(MyRoomListActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    /** Taps the row of a list that shows the text (the row's own click handler). */
    static void tapRow(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(text)) {
                clickable(row).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof android.view.ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        return view;
    }

    static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    static Intent nextStarted(Class<?> next) {
        Intent[] found = new Intent[1];
        AppRun.waitUntil(next.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !next.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return found[0];
    }

    static JsonObject lastAnswerFree(String method) {
        JsonObject last = null;
        for (JsonObject request : AppRun.server().received) {
            if (method.equals(request.get("method").getAsString())) {
                last = request.getAsJsonObject("params");
            }
        }
        return last;
    }

    static JsonObject room(long roomId) {
        for (JsonElement room : AppRun.server().data.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("roomId").getAsLong() == roomId) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject guest(long roomId, String mobile) {
        for (JsonElement guest : AppRun.server().data.getAsJsonArray("guests")) {
            JsonObject one = guest.getAsJsonObject();
            if (one.get("roomId").getAsLong() == roomId && one.get("mobile").getAsString().equals(mobile)) {
                return one;
            }
        }
        return null;
    }
}
