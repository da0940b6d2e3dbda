/*
 * Drives the older room screens under Robolectric as a signed-in user and checks both what the
 * screens show and what the server stored after each action. The first test sets a control room,
 * then adds a co-tenant through AddMateActivity and removes it again from a freshly built room
 * list. The second applies for check-out on one room and for a room change on another, then
 * reopens the change list to find the pending request. Row lookup, screen text and server records
 * come from RoomTest's static helpers. Waits go through AppRun.waitUntil because lists and saves
 * complete asynchronously.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older room screens that the my-home tab opens: rooms and co-tenants, the control room, check-out and room change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PersonalRoomTest extends AppTest {

    /**
     * The rule wraps each test with this account's credentials, so the screens below load that
     * account's rooms.
     */
    @Rule
    public final TestRule signedIn = AppRun.signedIn("13800138000", "abc12345");

    @Test
    public void roomsSetTheControlRoomAndListAddAndRemoveCoTenants() {
        PersonalRoomActivity rooms = Robolectric.buildActivity(PersonalRoomActivity.class).setup().get();
        AppRun.waitUntil("my rooms", () -> RoomTest.texts(rooms).contains("1幢301"));
        ViewGroup list = rooms.findViewById(R.id.swipe_target);
        // The row's set-control button stores the room both as the controlRoom preference string
        // and as the current room id.
        RoomTest.row(list, "1幢301").findViewById(R.id.setControlButton).performClick();
        // The stored entry ends with the room's end day as epoch milliseconds at local midnight.
        // The expected value is therefore built in the system time zone, since a fixed offset
        // would give a different number.
        long endDay = LocalDate.parse("2027-01-09").atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The control room is saved as one comma-separated string: room id, estate, building, room
        // number and end-day millis.
        assertEquals("2001,西溪青年公寓,1幢,301," + endDay, AppContext.userPrefs.getString("controlRoom", ""));
        assertEquals(2001, AppPrefs.getRoomId());

        // Tapping the row body rather than its button shows the room's co-tenants, which load
        // asynchronously.
        RoomTest.row(list, "1幢301").findViewById(R.id.RelativeLayout).performClick();
        AppRun.waitUntil("the room's co-tenants", () -> RoomTest.texts(rooms).contains("王五"));
        rooms.findViewById(R.id.addButton).performClick();
        AddMateActivity add = AppRun.follow(AddMateActivity.class);
        AppRun.type(add, R.id.nameEditText, "孙七");
        AppRun.type(add, R.id.phoneEditText, "13800138007");
        // Gender and card type are filled by typing into their text views; the saved record
        // checked below holds them as numeric codes.
        AppRun.type(add, R.id.chooseGenderTextView, "女");
        AppRun.type(add, R.id.chooseTypeTextView, "身份证");
        AppRun.type(add, R.id.cardEditText, "11010519491231002X");
        add.findViewById(R.id.ensureButton).performClick();
        AppRun.waitUntil("the co-tenant to be added", add::isFinishing);
        JsonObject added = RoomTest.guest(2001, "13800138007");
        // Joining realName, gender, cardType and status into one string makes a single assertion
        // report all four values on failure.
        assertEquals("孙七 2 1 4", added.get("realName").getAsString() + " " + added.get("gender") + " "
                + added.get("cardType") + " " + added.get("status"));

        // A new activity instance reloads the list from the server, so the added co-tenant appears
        // and can be removed.
        PersonalRoomActivity again = Robolectric.buildActivity(PersonalRoomActivity.class).setup().get();
        AppRun.waitUntil("my rooms", () -> RoomTest.texts(again).contains("1幢301"));
        RoomTest.row(again.findViewById(R.id.swipe_target), "1幢301").findViewById(R.id.RelativeLayout).performClick();
        AppRun.waitUntil("the added co-tenant", () -> RoomTest.texts(again).contains("孙七"));
        // The delete icon on the new co-tenant's row asks for confirmation, and clicking the
        // dialog's confirm text sends the removal.
        RoomTest.row(again.findViewById(R.id.tenant_listview), "孙七").findViewById(R.id.deleteImageView).performClick();
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Removal shows on the server as the guest record being gone, not as a changed status, so
        // the wait looks for null.
        AppRun.waitUntil("the co-tenant to be removed", () -> RoomTest.guest(2001, "13800138007") == null);
    }

    @Test
    public void checkOutAndRoomChangeAreApplied() {
        PersonalCheckoutActivity checkout = Robolectric.buildActivity(PersonalCheckoutActivity.class).setup().get();
        AppRun.waitUntil("the rooms one can leave", () -> RoomTest.texts(checkout).contains("1幢503"));
        // The right button opens the check-out rules screen. follow only checks that it was
        // started, and the test carries on in the check-out list.
        checkout.findViewById(R.id.rightButton).performClick();
        AppRun.follow(ComRulesActivity.class);
        // tapRow clicks the row's own click handler, which starts the check-out application screen
        // for that room.
        RoomTest.tapRow(checkout.findViewById(R.id.swipe_target), "1幢503");
        AppRun.follow(PersonalCheckoutApplyActivity.class);
        // Applying for check-out sets the room's server status to 3.
        assertEquals(3, RoomTest.room(2005).get("status").getAsInt());

        PersonalChangeRoomActivity change = Robolectric.buildActivity(PersonalChangeRoomActivity.class).setup().get();
        AppRun.waitUntil("the rooms one can change", () -> RoomTest.texts(change).contains("1幢601"));
        assertTrue(!RoomTest.texts(change).contains("1幢503")); // 退房中的不能换
        RoomTest.tapRow(change.findViewById(R.id.swipe_target), "1幢601");
        MyHomeChangerReasonActivity reason = AppRun.follow(MyHomeChangerReasonActivity.class);
        // The reason typed here is stored on the room record as changeReason.
        AppRun.type(reason, R.id.inputReasonEditText, "离公司太远");
        reason.findViewById(R.id.commitButton).performClick();
        MyHomeChangeRoomApplyActivity applied = AppRun.follow(MyHomeChangeRoomApplyActivity.class);
        JsonObject room = RoomTest.room(2006);
        // A submitted change sets room status 2 and stores the reason; both are checked as one
        // string.
        assertEquals("2 离公司太远", room.get("status").getAsInt() + " " + room.get("changeReason").getAsString());
        // Pressing back on the confirmation screen finishes it.
        applied.onBackPressed();
        assertTrue(applied.isFinishing());

        // A fresh change-room list must show the pending-change label, which comes from the server
        // state set above.
        PersonalChangeRoomActivity pending = Robolectric.buildActivity(PersonalChangeRoomActivity.class).setup().get();
        AppRun.waitUntil("the pending change", () -> RoomTest.texts(pending).contains("换房申请中"));
    }
}
