/*
 * Opens the doors of the tenant's rooms from the room-control fragment's door list, reusing
 * ControlTest's helpers for the screen and the request log. Before each test a new LockInRange
 * wraps a DingDingLock built from LockApi's defaults. After each test the placed TTLock locks are
 * cleared and the app is reset, so lock state does not carry over. tapKey finds a door row by name
 * once the list has settled and taps its key. The asserts then check the server's requests, the
 * stub locks, the vendor stub's calls and the toasts.
 */
package com.evnotor.home.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.stubdevice.DingDingLock;
import com.evnotor.stubserver.LockApi;
import com.google.gson.JsonObject;
import com.ttlock.bl.sdk.api.TTLockAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The door keys of the tenant's rooms in the room-control fragment (shown inside MainActivity, see ControlTest):
 * online doors open from the server by the room's house type; a "dingding-bluetooth" lock opens through the lock
 * SDK, the vendor's server and Bluetooth; a "sciener-bluetooth" lock through BleLockManager and the TTLock SDK.
 * The lock credentials come from the server's control API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DoorLockTest {

    /** The sciener lock of data.json's room 3101, and the administrator keys it holds. */
    private static final String SCIENER_MAC = "52:54:00:5C:1E:02";
    /**
     * placeLock puts these keys into the TTLock stub; a lock placed with a different lock key
     * stays shut, as aScienerLockHoldingOtherKeysStaysShut shows.
     */
    private static final String SCIENER_ADMIN_PWD = "MTEyMjMzNDQ1NQ==";
    private static final String SCIENER_LOCK_KEY = "NzcxMjM0NTY3OA==";

    /**
     * Rebuilt before every test.
     */
    private LockInRange door;

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void nextAppStartsAfresh() {
        // Locks placed by this test are removed before the app reset.
        TTLockAPI.clearLocks();
        AppRun.reset();
    }

    @Before
    public void bluetoothAndTheDingDingLock() {
        door = new LockInRange(new DingDingLock(LockApi.DEFAULT_UUID, LockApi.DEFAULT_TRANS_KEY));
    }

    /** Signs in, shows the room control, chooses the room and taps the key of its door with this name. */
    private static void tapKey(String room, String door) {
        // This overload does the whole setup, while the other one reuses a control fragment
        // already shown.
        AppRun.signIn("13800138000", "abc12345");
        GuestControlFragment control = ControlTest.showRoomControl();
        ControlTest.chooseRoom(control, room);
        tapKey(control, door);
    }

    private static void tapKey(GuestControlFragment control, String door) {
        RecyclerView list = control.getChildFragmentManager().findFragmentByTag("DoorLockAndDoorGuardFragment")
                .getView().findViewById(R.id.rl_lock);
        // Waits until the RecyclerView has applied its adapter updates and layout, so that
        // children read by index match the data.
        AppRun.waitUntil(door, () -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && AppRun.texts(list).contains(door));
        // Only laid-out children are searched, and every row that matches is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (door.contentEquals(((TextView) row.findViewById(R.id.tv_door_name)).getText())) {
                row.findViewById(R.id.rl_key).performClick();
            }
        }
    }

    @Test
    public void onlineDoorsOpenFromTheServerByHouseType() {
        AppRun.signIn("13800138000", "abc12345");
        GuestControlFragment control = ControlTest.showRoomControl();
        ControlTest.chooseRoom(control, "黄龙小区 主卧");
        tapKey(control, "入户门");
        // Room 3102 is opened with the house-room method, and room 3101 below with the estate-room
        // one.
        JsonObject house = ControlTest.received("openHouseRoomDoor", 1);
        assertEquals(3102, house.get("roomId").getAsLong());
        assertEquals("42001", house.get("deviceId").getAsString());

        ControlTest.chooseRoom(control, "西溪青年公寓·一室");
        tapKey(control, "入户门");
        JsonObject estate = ControlTest.received("openEstateRoomDoor", 1);
        assertEquals(3101, estate.get("roomId").getAsLong());
        assertEquals("41001", estate.get("deviceId").getAsString());
    }

    @Test
    public void dingDingLockOpensThroughTheSdk() {
        tapKey("西溪青年公寓·一室", "单元门");

        // Waits until the stub lock advertises again and the open-door callback has been sent
        // before anything is asserted.
        AppRun.waitUntil("the open-door record", () -> door.advertising() && ControlTest.requests().stream()
                .anyMatch(r -> r.get("method").getAsString().equals("bleOpenDoorCallBack")));

        assertEquals("41002", ControlTest.received("", 1).get("deviceId").getAsString());
        // Exactly one unlock on the stub lock, and command 4 must be among the commands it
        // received.
        assertEquals(1, door.lock.unlocks);
        assertTrue(door.lock.commands.toString(), door.lock.commands.contains(4));
        assertEquals("41002", ControlTest.received("bleOpenDoorCallBack", 1).get("deviceId").getAsString());
        // The vendor stub records request paths: both token calls must appear, and the default
        // lock's used count must be 1.
        LockApi vendor = AppRun.server().lock;
        assertTrue(vendor.received.toString(), vendor.received.contains("/check_accesstoken"));
        assertTrue(vendor.received.toString(), vendor.received.contains("/appapi/v1/ble/token"));
        assertEquals(1, vendor.lock(LockApi.DEFAULT_UUID).used);
        // No logged line may contain any of the three default credentials.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            for (String secret : new String[]{LockApi.DEFAULT_TRANS_KEY, LockApi.DEFAULT_BLE_TOKEN, LockApi.DEFAULT_ACCESS_TOKEN}) {
                assertFalse(line.msg, line.msg.contains(secret));
            }
        }
    }

    @Test
    public void scienerLockOpensThroughTheTtLockSdk() {
        TTLockAPI.placeLock(SCIENER_MAC, SCIENER_ADMIN_PWD, SCIENER_LOCK_KEY);
        tapKey("西溪青年公寓·一室", "阳台门");

        assertEquals("41003", ControlTest.received("bleOpenDoorCallBack", 1).get("deviceId").getAsString());
        // Exactly one lock was unlocked, and it is the one placed above.
        assertEquals(1, TTLockAPI.getUnlockedLocks().size());
        assertEquals(SCIENER_MAC, TTLockAPI.getUnlockedLocks().get(0));
    }

    @Test
    public void aScienerLockHoldingOtherKeysStaysShut() {
        TTLockAPI.placeLock(SCIENER_MAC, SCIENER_ADMIN_PWD, "b3RoZXJrZXk=");
        AppRun.signIn("13800138000", "abc12345");
        GuestControlFragment control = ControlTest.showRoomControl();
        ControlTest.chooseRoom(control, "西溪青年公寓·一室");
        // The toast count is taken before the tap, so only a toast shown after it counts.
        int toasts = ShadowToast.shownToastCount();
        tapKey(control, "阳台门");

        // The blank-method request is still sent; the failure then shows as a new toast, nothing
        // is unlocked and no callback follows.
        ControlTest.received("", 1);
        AppRun.waitUntil("the failure", () -> ShadowToast.shownToastCount() > toasts);
        assertTrue(TTLockAPI.getUnlockedLocks().isEmpty());
        assertTrue(ControlTest.requests().stream().noneMatch(r -> r.get("method").getAsString().equals("bleOpenDoorCallBack")));
    }

    @Test
    public void aDisabledDoorTellsTheTenantToAskTheLandlord() {
        tapKey("西溪青年公寓·一室", "储物间门");

        // A disabled door gives this toast and sends no request with a deviceId param.
        AppRun.waitToast("门锁被禁用,请联系房东");
        assertTrue(ControlTest.requests().stream().noneMatch(r -> r.getAsJsonObject("params").has("deviceId")));
    }
}
