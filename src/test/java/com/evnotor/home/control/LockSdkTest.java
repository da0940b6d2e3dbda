package com.evnotor.home.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;

import com.evnotor.home.AppRun;
import com.evnotor.stubdevice.DingDingLock;
import com.evnotor.stubserver.LockApi;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.DeviceInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.SPUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock SDK's other public calls (YDBleManager), each to its callback, against the lock vendor's server
 * replacement (LockApi) and, over Bluetooth, the lock stand-in (DingDingLock). The user is signed in to the
 * vendor as the app does it: setAccessToken, then initialize with the lock's uuid.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSdkTest {

    /** A lock of these tests' own, whose owner is the vendor's seeded user. */
    private static final String UUID = "c1d2e3f4a5b60718293a4b5c6d7e8f91";
    private static final String TRANS_KEY = "tk9876543210abcd";
    private static final String ADDRESS = "C0:FF:EE:00:00:22";
    private static final String FRIEND = "13700001111";

    private static LockApi.Lock vendorLock;
    private YDBleManager sdk;
    private final Application app = RuntimeEnvironment.getApplication();
    private DingDingLock lock;
    private BluetoothDevice device;

    @BeforeClass
    public static void startServer() {
        LockApi vendor = AppRun.server().lock;
        vendorLock = vendor.addLock(UUID, TRANS_KEY, 7, "bt9876543210fedcba9876543210fedc", "as9876543210fedc");
        vendorLock.boundPhones.add(LockApi.DEFAULT_PHONE);
    }

    @Before
    public void signInToTheVendor() throws ReflectiveOperationException {
        // the SDK's singletons keep the Application and Bluetooth adapter of the test that made them; each test's
        // app starts as in a new process
        forget(YDBleManager.class, "instance");
        forget(DeviceInfoManager.class, "mManager");
        forget(SPUtil.class, "sInstance");
        sdk = YDBleManager.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        lock = new DingDingLock(UUID, TRANS_KEY, ADDRESS, -50);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(DingDingLock.NAME);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(lock.getService());
            shadowOf(gatt).setGattCallback(lock.attach(gatt, shadowOf(gatt).getGattCallback()));
        });

        Result signedIn = new Result();
        sdk.setAccessToken(app, LockApi.DEFAULT_ACCESS_TOKEN, signedIn);
        signedIn.await("the access token check");
        sdk.mEncryptKey = null;
        assertEquals(0, sdk.initialize(app, UUID));
        AppRun.waitUntil("the crypt secret", () -> sdk.mEncryptKey != null);
    }

    @After
    public void nextAppStartsAfresh() {
        AppRun.reset();
    }

    @Test
    public void grantAKeyToAnotherPhoneListItAndTakeItBack() {
        YDPermission permission = new YDPermission();
        permission.setStatus(1);
        permission.setEnd(1893456000L);
        Result granted = new Result();
        sdk.sendBleKey2User(app, UUID, FRIEND, "李四", permission, granted);
        granted.await("the grant");
        assertEquals("李四", vendorLock.slaves.get(FRIEND).get("nickname").getAsString());

        assertEquals(1, keyList().size());
        Result taken = new Result();
        sdk.delBleKeyOfServer(app, UUID, FRIEND, taken);
        taken.await("the key taken back");
        assertTrue(keyList().isEmpty());

        Result again = new Result();
        sdk.delBleKeyOfServer(app, UUID, FRIEND, again);
        assertEquals(LockApi.ERR_NO_USER, again.awaitError("the refusal"));
    }

    @Test
    public void theBleKeyFromTheServerAndItsReset() {
        Result key = new Result();
        sdk.getBleKeyFromServer(app, UUID, key);
        BleKeyInfo info = (BleKeyInfo) key.await("the BLE key")[0];
        assertEquals(vendorLock.bleToken + " 7", info.getToken() + " " + info.getId());

        String before = vendorLock.bleToken;
        Result reset = new Result();
        sdk.resetBleKey(app, UUID, reset);
        assertTrue(reset.await("the reset")[0] instanceof DeviceInfo);
        assertNotEquals(before, vendorLock.bleToken);
        assertEquals(2, vendorLock.used);

        Result fresh = new Result();
        sdk.getBleKeyFromServer(app, UUID, fresh);
        assertEquals(vendorLock.bleToken, ((BleKeyInfo) fresh.await("the new key")[0]).getToken());

        Result none = new Result();
        sdk.getBleKeyFromServer(app, LockApi.DEFAULT_UUID + "0", none);
        assertEquals(LockApi.ERR_NO_LOCK, none.awaitError("the refusal"));
    }

    @Test
    public void sendANewPasswordAndReadThePasswordsFromTheServer() {
        long end = System.currentTimeMillis() / 1000 + 86400;
        Result sent = new Result();
        sdk.sendNewPassword(app, UUID, 1, "135246", FRIEND, 0, end, sent);
        sent.await("the password sent");

        Result read = new Result();
        sdk.getPasswordsFromServerWithoutUpdate(app, UUID, read);
        @SuppressWarnings("unchecked")
        List<LockPasswordInfo> passwords = (List<LockPasswordInfo>) read.await("the passwords")[0];
        assertEquals(1, passwords.size());
        assertEquals(end, passwords.get(0).getPermission().getEnd());
    }

    @Test
    public void batteryOfAMatchedLockThenDisconnectAndSignOut() {
        assertFalse(sdk.checkMatchStatus(UUID));
        Result matched = new Result();
        sdk.matchLock(app, UUID, matched);
        AppRun.waitUntil("the lock matched", () -> advertising() && matched.done());
        assertEquals("the lock matched", null, matched.error);
        assertTrue(sdk.checkMatchStatus(UUID));

        lock.battery = 64;
        Result battery = new Result();
        sdk.getBatteryInfo(app, UUID, battery);
        assertEquals("64", battery.await("the battery")[1]);
        assertEquals(64, vendorLock.battery);
        assertTrue(lock.commands.toString(), lock.commands.contains(0x91));

        sdk.cancelOperation();
        sdk.stopConnect();
        sdk.delAccessToken(app);
        int requests = AppRun.server().lock.received.size();
        sdk.getBleKeyFromServer(app, UUID, new Result());
        AppRun.waitUntil("a moment", () -> true);
        assertEquals(requests, AppRun.server().lock.received.size());
    }

    private static void forget(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private List<?> keyList() {
        Result list = new Result();
        sdk.getBleKeyListFromServer(app, UUID, list);
        return (List<?>) list.await("the key list")[0];
    }

    /** While the SDK scans, the lock advertises to every scan it runs. */
    private boolean advertising() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            lock.advertise(callback, device);
        }
        return true;
    }

    /** What a call reported to its callback. */
    private static class Result implements YDBleCallback.GeneralCallback, YDBleCallback.matchLockCallback,
            YDBleCallback.OperatePwdCallback, YDBleCallback.HistoryCallback, YDBleCallback.BindLockCallback {
        volatile Object[] values;
        volatile Integer error;

        @Override
        public void onSuccess(Object... args) {
            values = args;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            error = errorCode;
        }

        @Override
        public void onStage(int stage, String message) {
        }

        @Override
        public void onProgress(int progress, String message) {
        }

        boolean done() {
            return values != null || error != null;
        }

        Object[] await(String what) {
            AppRun.waitUntil(what, this::done);
            assertEquals(what, null, error);
            return values;
        }

        int awaitError(String what) {
            AppRun.waitUntil(what, this::done);
            assertEquals(what, null, values);
            return error;
        }
    }
}
