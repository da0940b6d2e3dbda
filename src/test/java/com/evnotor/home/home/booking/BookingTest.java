/*
 * Books viewings through OrderTableRoomActivity under Robolectric against the test server and the
 * SMS codes AccountApi stores. book fills the form as 张三 and confirms the offered slot in a
 * dialog. A signed-in user then gets the result dialog, while a guest first gets a code popup
 * (guestCode) whose code decides whether the booking and sign-in go through. The self-viewing test
 * picks a slot in OrderTableTimeActivity instead, then finds the same slot refused. answer waits
 * for the result dialog by its title and moves on only from 预约成功, which leads to the appointments
 * list.
 */
package com.evnotor.home.home.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.ordertablehouse.LookTopDetailEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.mine.LookHouseRouteActivity;
import com.evnotor.stubserver.AccountApi;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Booking a viewing from a room's detail page (jobs 26, 27): the form, the slot, the guest's SMS code, the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BookingTest extends AppTest {

    @Test
    public void bookViewingThenSeeItAmongAppointments() {
        AppRun.signIn("13800138000", "abc12345");
        book("2001");
        answer("预约成功");
        // The request names the room as positionId and carries a sessionId.
        JsonObject sent = AppRun.lastRequest("tenantBooking");
        assertEquals("2001", sent.get("positionId").getAsString());
        assertTrue(sent.has("sessionId"));
        LookHouseRouteActivity route = AppRun.follow(LookHouseRouteActivity.class);
        RecyclerView list = route.findViewById(R.id.swipe_target);
        // Names are read from the adapter's data rather than from laid-out rows.
        AppRun.waitUntil("the booked house among the appointments", () -> names(list).contains("黄龙小区 主卧"));
    }

    @Test
    public void guestConfirmsWithSmsCodeAndIsSignedIn() {
        // Not signed in, so book ends at the code popup.
        View popup = guestCode("1001");
        ((TextView) popup.findViewById(R.id.codeEdit)).setText(AccountApi.sms.get("13800138000"));
        // The code AccountApi recorded for the phone is typed in, and confirming books the viewing
        // and signs the guest in.
        popup.findViewById(R.id.ensureTextView).performClick();

        answer("预约成功");
        assertTrue(AppContext.getInstance().isLoggedIn());
        AppRun.follow(LookHouseRouteActivity.class);
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        View popup = guestCode("1002");
        // Any code other than the one sent: if that was 000000 the test types 111111, otherwise
        // 000000.
        String wrong = AccountApi.sms.get("13800138000").equals("000000") ? "111111" : "000000";
        ((TextView) popup.findViewById(R.id.codeEdit)).setText(wrong);
        popup.findViewById(R.id.ensureTextView).performClick();

        answer("预约失败");
        // The 预约失败 dialog is left showing, and the guest stays signed out.
        assertTrue(!AppContext.getInstance().isLoggedIn());
    }

    @Test
    public void pickSelfViewingSlotThenTheSlotIsTaken() {
        AppRun.signIn("13800138000", "abc12345");
        // With housingType 1 and isIntelligent true, the booking button opens the slot screen
        // rather than the dialog book confirms.
        OrderTableRoomActivity form = open("5001", 1, true);
        fill(form, "张三", "13800138000");
        form.findViewById(R.id.tableorderButton).performClick();
        OrderTableTimeActivity times = AppRun.follow(OrderTableTimeActivity.class);
        TextView slot = nextDaySlot(times, "10:00");
        slot.performClick();
        AppRun.tap(times.findViewById(R.id.rightButton));
        // Confirming a free slot closes the slot screen and writes the slot into idTypeText,
        // ending in its time.
        assertTrue(times.isFinishing());
        assertTrue(((TextView) form.findViewById(R.id.idTypeText)).getText().toString().endsWith("10:00"));
        form.findViewById(R.id.bookButton).performClick();

        answer("预约成功");
        assertEquals("true", AppRun.lastRequest("tenantBooking").get("isIntelligent").getAsString());
        // A new slot screen for the same room type 5001 loads the slots again; 10:00 of the next
        // day is now taken, so confirming leaves the screen open.
        OrderTableTimeActivity again = Robolectric.buildActivity(OrderTableTimeActivity.class,
                new Intent(form, OrderTableTimeActivity.class).putExtra("estateRoomTypeId", "5001")).setup().get();
        TextView taken = nextDaySlot(again, "10:00");
        taken.performClick();
        AppRun.tap(again.findViewById(R.id.rightButton));
        assertTrue(!again.isFinishing());
    }

    /** The Intent the detail pages' booking button builds. */
    private static OrderTableRoomActivity open(String id, int housingType, boolean intelligent) {
        LookTopDetailEntity house = new LookTopDetailEntity();
        house.id = id;
        house.housingType = housingType;
        house.name = "看房";
        // The house entity and both flags travel in one Bundle; the id doubles as estateRoomTypeId
        // for the slot screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseDetail", house);
        bundle.putBoolean("isIntelligent", intelligent);
        bundle.putString("estateRoomTypeId", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTableRoomActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(OrderTableRoomActivity.class, intent).setup().get();
    }

    private static void fill(OrderTableRoomActivity form, String name, String phone) {
        AppRun.type(form, R.id.nameText, name);
        AppRun.type(form, R.id.phoneText, phone);
    }

    /** Books this house's first slot offered, as 张三 with the test user's phone. */
    private static void book(String id) {
        OrderTableRoomActivity form = open(id, 2, false);
        fill(form, "张三", "13800138000");
        form.findViewById(R.id.tableorderButton).performClick();
        // The dialog that follows the booking button is confirmed with 确定.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        form.findViewById(R.id.bookButton).performClick();
    }

    /** A guest's booking of this house, up to the SMS code popup with the code sent. */
    private static View guestCode(String id) {
        book(id);
        View popup = popup().getContentView();
        AccountApi.sms.remove("13800138000"); // an earlier test's code is not this SMS
        popup.findViewById(R.id.sendCodeButton).performClick();
        // The wait ends once a new code is stored for the phone and the send button has been
        // disabled.
        AppRun.waitUntil("the SMS code", () -> AccountApi.sms.containsKey("13800138000") && !popup.findViewById(R.id.sendCodeButton).isEnabled());
        return popup;
    }

    /** Waits for the booking's answer dialog with this title and presses its button. */
    private static void answer(String title) {
        AppRun.waitUntil("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only success taps the positive button, which the tests follow to LookHouseRouteActivity;
        // other titles are left showing.
        if (title.equals("预约成功")) {
            AppRun.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    private static PopupWindow popup() {
        // The popup appears only after a tap, so its presence is awaited before it is read.
        AppRun.waitUntil("the code popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The slot of the next day with this time, once the slots have loaded. */
    private static TextView nextDaySlot(OrderTableTimeActivity times, String time) {
        RecyclerView days = times.findViewById(R.id.swipe_target);
        // Exactly two day rows are expected, and the second, index 1, is the next day's.
        AppRun.waitUntil("the slots", () -> days.getChildCount() == 2);
        // A one-element array lets the lambda hand out the match; if several items show the time,
        // the last one wins.
        TextView[] found = new TextView[1];
        AppRun.waitUntil("the slot " + time, () -> {
            RecyclerView next = days.getChildAt(1).findViewById(R.id.orderTimeRv);
            for (int i = 0; i < next.getChildCount(); i++) {
                TextView item = next.getChildAt(i).findViewById(R.id.itemTime);
                if (time.contentEquals(item.getText())) {
                    found[0] = item;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The names of the houses the appointments list holds. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // With no adapter yet the list is empty, so a caller's condition stays false instead of
        // throwing.
        if (list.getAdapter() != null) {
            for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                // Each item is cast to SearchHouseEntity.ResultListBean, so an item of any other
                // type throws.
                names.add(((SearchHouseEntity.ResultListBean) item).name);
            }
        }
        return names;
    }
}
