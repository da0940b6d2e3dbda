package com.evnotor.home.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.entity.control.DeviceControlEntity;
import com.evnotor.home.entity.control.RoomControlEntity;
import com.evnotor.stubdevice.DingDingLock;
import com.evnotor.stubserver.LockApi;
import com.evnotor.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The door lock's open button: the app's control API hands out the lock vendor's token and the lock's uuid,
 * then the lock SDK (setAccessToken → initialize → matchLock → initialize → openLock) talks to the vendor's
 * server and, over Bluetooth, to the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorLockTest {

    private static final String DEVICE_ID = "DL0001";
    /** The lock vendor's token the app's control API hands out (the test sets it per case). */
    private static volatile String controlToken = LockApi.DEFAULT_ACCESS_TOKEN;

    private DingDingLock lock;
    private BluetoothDevice device;
    private DoorLockAndDoorGuardFragment fragment;

    @BeforeClass
    public static void startServer() {
        AppRun.reset();
        StubServer server = AppRun.server();
        server.route("/control/api/control", "", p -> {
            JsonObject bluetooth = new JsonObject();
            bluetooth.addProperty("token", controlToken);
            bluetooth.addProperty("uuid", LockApi.DEFAULT_UUID);
            bluetooth.addProperty("lockMac", DingDingLock.DEFAULT_ADDRESS);
            return bluetooth;
        }, "roomId", "deviceId", "deviceType");
        server.route("/control/api/control", "bleOpenDoorCallBack", p -> new JsonObject());
    }

    @After
    public void nextAppStartsAfresh() {
        AppRun.reset();
    }

    @Before
    public void showTheLockOfARoom() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        lock = new DingDingLock(LockApi.DEFAULT_UUID, LockApi.DEFAULT_TRANS_KEY);
        device = adapter.getRemoteDevice(lock.getAddress());
        shadowOf(device).setName(DingDingLock.NAME);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(lock.getService());
            shadowOf(gatt).setGattCallback(lock.attach(gatt, shadowOf(gatt).getGattCallback()));
        });

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = DoorLockAndDoorGuardFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        DeviceControlEntity door = new DeviceControlEntity();
        door.deviceId = DEVICE_ID;
        door.deviceName = "入户门";
        door.type = 5;
        door.lodgerStatus = 1;
        door.usageMode = "dingding-bluetooth";
        RoomControlEntity room = new RoomControlEntity();
        room.roomId = 91;
        room.roomName = "蜀绣轩002";
        room.deviceList = new ArrayList<>(Arrays.asList(door));
        fragment.showRoomDevices(room);
    }

    /** Taps the room's door key, as the user does. */
    private void tapOpen() {
        RecyclerView list = fragment.getView().findViewById(R.id.rl_lock);
        AppRun.waitUntil("the door in the list", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(AppRun.texts(list).contains("入户门"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_key).performClick();
    }

    /** While the SDK scans, the lock advertises to every scan it runs. */
    private boolean advertising() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            lock.advertise(callback, device);
        }
        return true;
    }

    @Test
    public void openButtonOpensTheLockThroughTheSdk() {
        controlToken = LockApi.DEFAULT_ACCESS_TOKEN;
        tapOpen();

        AppRun.waitUntil("the open-door record", () -> advertising() && AppRun.server().received.stream()
                .anyMatch(r -> r.get("method").getAsString().equals("bleOpenDoorCallBack")));

        assertEquals(1, lock.unlocks);
        assertTrue(lock.commands.toString(), lock.commands.contains(4));
        JsonObject record = AppRun.server().received.stream()
                .filter(r -> r.get("method").getAsString().equals("bleOpenDoorCallBack")).findFirst().get();
        assertEquals(DEVICE_ID, record.getAsJsonObject("params").get("deviceId").getAsString());
        LockApi vendor = AppRun.server().lock;
        assertTrue(vendor.received.toString(), vendor.received.contains("/check_accesstoken"));
        assertTrue(vendor.received.toString(), vendor.received.contains("/appapi/v1/ble/token"));
        assertEquals(1, vendor.lock(LockApi.DEFAULT_UUID).used);
    }

    @Test
    public void wrongTokenTellsTheUserItFailed() {
        controlToken = "notavalidtoken";
        tapOpen();

        AppRun.waitUntil("the failure tip", () -> "开锁失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lock.unlocks);
        assertTrue(lock.commands.isEmpty());
    }
}
