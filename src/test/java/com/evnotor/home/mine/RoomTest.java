/*
 * Covers the newer my-rooms screens and holds the static helpers that PersonalRoomTest and
 * ServiceTest also use. Each test finds rows by their visible text and clicks them, then waits for
 * asynchronous loads with AppRun.waitUntil. It then checks the screen text and the server's data
 * arrays: rooms, guests and bills. openRoom repeats the path from the room list into a room's
 * detail page. row, tapRow and clickable locate and click rows, while texts, room and guest read
 * the screen and the server records.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My rooms (from the my-home tab): the rooms, a room's co-tenants, facilities and rent plan, check-out, extra facilities paid for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RoomTest extends AppTest {

    @Rule
    public final TestRule signedIn = AppRun.signedIn("13800138000", "abc12345");

    @Test
    public void roomDetailShowsRentPlanCoTenantsAndFacilitiesAndAddsAndRemovesACoTenant() {
        MyRoomListDetailActivity detail = openRoom("西溪青年公寓 1幢301");
        // All three must appear together: a co-tenant, a facility and the rent plan's [2/3]
        // marker. Only then is the whole detail loaded.
        AppRun.waitUntil("co-tenants, facilities and rent plan",
                () -> texts(detail).contains("王五") && texts(detail).contains("书桌") && texts(detail).contains("[2/3]"));
        // The screen text is passed as the failure message, so a missing monthly rent shows what
        // was on screen instead.
        assertTrue(texts(detail).toString(), texts(detail).contains("2100元/月"));

        // 添加同住人：房间详情页带着 roomid 与 housingType 打开的页面
        Intent add = new Intent(detail, AddMateNewActivity.class).putExtra("roomid", 2001L).putExtra("housingType", 1);
        AddMateNewActivity mate = Robolectric.buildActivity(AddMateNewActivity.class, add).setup().get();
        // typed in groups, saved as digits
        AppRun.type(mate, R.id.phoneEditText, "138 0013 8009");
        // Confirming opens an AlertDialog. Its positive button sends the request, and the screen
        // finishes once the save is done.
        mate.findViewById(R.id.ensureButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the added co-tenant to be saved", mate::isFinishing);
        JsonObject added = guest(2001, "13800138009");
        // A co-tenant added this way is saved with status 1, which the detail page later shows as
        // pending.
        assertEquals(1, added.get("status").getAsInt());

        // 回到详情页（onResume 重新加载），新同住人显示“添加中”，再移除他
        MyRoomListDetailActivity again = openRoom("西溪青年公寓 1幢301");
        AppRun.waitUntil("the pending co-tenant", () -> texts(again).contains("添加中"));
        // The pending row's delete icon opens another AlertDialog, and its positive button sends
        // the removal.
        row(again.findViewById(R.id.roomlivinglistView), "添加中").findViewById(R.id.deleteliving).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil("the co-tenant to be removed", () -> guest(2001, "13800138009") == null);
        // Both conditions are needed. The pending label being gone proves the list reloaded after
        // removal, and the remaining co-tenant proves it did not simply come back empty.
        AppRun.waitUntil("the list without him", () -> !texts(again).contains("添加中") && texts(again).contains("王五"));
    }

    @Test
    public void checkOutOfARoomIsApplied() {
        MyRoomListDetailActivity detail = openRoom("西溪青年公寓 1幢402");
        // The right button opens a menu dialog. Choosing check-out opens a confirm dialog, and
        // confirming starts the application screen.
        detail.findViewById(R.id.rightButton).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退房");
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRun.follow(PersonalCheckoutApplyActivity.class);
        // The check-out application sets the room's server status to 3.
        assertEquals(3, room(2004).get("status").getAsInt());

        // 退房中的房间再申请，详情页只提示
        MyRoomListDetailActivity checkingOut = openRoom("西溪青年公寓 1幢402");
        // A second attempt on a room that is already checking out ends in a message dialog; its
        // text is checked rather than a new screen.
        checkingOut.findViewById(R.id.rightButton).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退房");
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("改房间正在退房中"));
    }

    @Test
    public void extraFacilitiesArePreviewedAndTheirBillGoesToPay() {
        MyRoomListDetailActivity detail = openRoom("西溪青年公寓 1幢301");
        // The add-facility button must be visible for this room before clicking it means anything.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addconfigureButton).getVisibility());
        detail.findViewById(R.id.addconfigureButton).performClick();
        MyRoomConfigureSelectListActivity select = AppRun.follow(MyRoomConfigureSelectListActivity.class);
        AppRun.waitUntil("the estate's facilities", () -> texts(select).contains("洗衣机"));
        assertFalse(texts(select).contains("电视")); // 另一公寓的物品
        // Two facilities are selected, and their ids are checked below in the facilityIdList of
        // the last previewAddFacility request.
        tapRow(select.findViewById(R.id.configurationlist), "空调");
        tapRow(select.findViewById(R.id.configurationlist), "洗衣机");
        select.findViewById(R.id.ensureButton).performClick();

        MyHomeConfigurationExpenseActivity expense = AppRun.follow(MyHomeConfigurationExpenseActivity.class);
        // The fee summary is ready once the room's address line appears. The preview request has
        // been sent by then.
        AppRun.waitUntil("the fee summary", () -> texts(expense).contains("西溪青年公寓 1幢 301"));
        JsonObject preview = AppRun.lastRequest("previewAddFacility");
        assertEquals("[4001,4002]", preview.get("facilityIdList").toString());
        expense.findViewById(R.id.rentButton).performClick();

        // started only returns the Intent that was started; PayActivity itself does not run. The
        // Intent carries the order as a serializable OrderSuccessEntity.
        Intent pay = AppRun.started(PayActivity.class);
        OrderSuccessEntity trade = (OrderSuccessEntity) pay.getSerializableExtra("orderSuccessEntity");
        // Looks for the server bill whose billNo equals the order number. If none matches, bill
        // stays null and the assertion below throws NullPointerException.
        JsonObject bill = null;
        for (JsonElement one : AppRun.server().data.getAsJsonArray("bills")) {
            if (one.getAsJsonObject().get("billNo").getAsString().equals(trade.orderNo)) {
                bill = one.getAsJsonObject();
            }
        }
        // The order's fee must equal the bill's fee and be shown on the expense screen. The pay
        // flow is also marked as coming from facilities.
        assertEquals(bill.get("billFee").getAsString(), trade.totalFee);
        assertTrue(texts(expense).contains(trade.totalFee));
        assertEquals("facility", AppPrefs.getWhere());
    }

    @Test
    public void onlyTheMasterOfASignedRoomOpensItAndUnverifiedUsersAreSentToVerify() {
        MyRoomListActivity list = Robolectric.buildActivity(MyRoomListActivity.class).setup().get();
        AppRun.waitUntil("my rooms", () -> texts(list).contains("西溪青年公寓 2幢502") && texts(list).contains("西溪青年公寓 6幢102"));
        // The latest dialog is kept so that a tap which shows nothing can be detected: the same
        // dialog is still the latest afterwards.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        row(list.findViewById(R.id.swipe_target), "西溪青年公寓 6幢102").performClick(); // 同住人的房间：点了没反应
        assertTrue(before == ShadowDialog.getLatestDialog());
        row(list.findViewById(R.id.swipe_target), "西溪青年公寓 2幢502").performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该房间尚未签约"));
        // Drains every started Intent. assertNull receives an Intent only when it targets the
        // detail page, so any such start fails and is printed in the message.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent() != null && started.getComponent().getClassName()
                    .equals(MyRoomListDetailActivity.class.getName()) ? started : null);
        }

        // With auth status 0, building the list shows the verification prompt and leaves the
        // signed room off the list.
        AppPrefs.setAuthStatus(0);
        MyRoomListActivity unverified = Robolectric.buildActivity(MyRoomListActivity.class).setup().get();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("系统检测到您还未完成实名认证，完成实名认证后可立即入住"));
        assertFalse(texts(unverified).contains("西溪青年公寓 1幢301"));
    }

    /** Opens my rooms as the my-home tab does and taps the room's row. */
    static MyRoomListDetailActivity openRoom(String name) {
        MyRoomListActivity list = Robolectric.buildActivity(MyRoomListActivity.class).setup().get();
        // The list loads asynchronously, so the row is waited for before it is clicked.
        AppRun.waitUntil("my rooms", () -> texts(list).contains(name));
        row(list.findViewById(R.id.swipe_target), name).performClick();
        return AppRun.follow(MyRoomListDetailActivity.class);
    }

    /** The row of a list that shows the text. */
    static View row(ViewGroup list, String text) {
        // Scans only direct children. The text may sit anywhere inside a row, but the row must be
        // a child of list, and when two rows share the text the first one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error lists every text in the list to show what was there instead.
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }

    /** Taps the row of a list that shows the text (the row's own click handler). */
    static void tapRow(ViewGroup list, String text) {
        AppRun.tap(clickable(row(list, text)));
    }

    /**
     * Searches depth first for a view with a click listener. A view that has one, or any leaf, is
     * returned as it is. Otherwise the first child result that has a listener wins, and if none
     * has one the row itself is returned. For example, a row layout with no listener whose second
     * child is a button with one returns that button.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        return view;
    }

    /**
     * Reads only the activity's own window, so dialogs, which have their own windows, are not
     * included.
     */
    static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /**
     * Linear search of the server's rooms array by id. Returns null when no room matches, so
     * callers that chain get() would throw.
     */
    static JsonObject room(long roomId) {
        for (JsonElement room : AppRun.server().data.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("roomId").getAsLong() == roomId) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Both the room id and the mobile must match, so the same mobile in another room is not
     * returned. null means the co-tenant is gone, which the tests wait for.
     */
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
