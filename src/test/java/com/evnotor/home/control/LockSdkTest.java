/*
 * Tests YDBleManager's calls end to end: each test hands a call a Result, waits for it through
 * AppRun.waitUntil, then checks both the vendor server's LockApi record and the DingDingLock's own
 * state. Before each test the SDK's static singletons are cleared by reflection and a fresh lock
 * is put in range. The user then signs in with the access token, and initialize fetches the
 * encrypt key. Calls that reach the lock over Bluetooth run match() first, and their waits poll
 * inRange.advertising() so the lock answers the scans the SDK starts in the meantime. After each
 * test AppRun is reset and the singletons are cleared again.
 */
package com.evnotor.home.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evnotor.home.AppRun;
import com.evnotor.stubdevice.DingDingLock;
import com.evnotor.stubserver.LockApi;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.DeviceInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.SPUtil;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.nrftoolbox.dfu.DfuService;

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
    /**
     * Given to both the vendor's record and the DingDingLock, so the server and the lock agree on
     * it.
     */
    private static final String TRANS_KEY = "tk9876543210abcd";
    /**
     * The lock's Bluetooth address; the firmware test expects it in the intent that starts the DFU
     * service.
     */
    private static final String ADDRESS = "C0:FF:EE:00:00:22";
    /**
     * The phone that the key and password tests grant access to.
     */
    private static final String FRIEND = "13700001111";

    /**
     * Static because startServer adds it once per class; tests change its tokens, passwords and
     * bound phones, and the refusal test puts back what it removes.
     */
    private static LockApi.Lock vendorLock;
    private YDBleManager sdk;
    private final Application app = RuntimeEnvironment.getApplication();
    private LockInRange inRange;
    private DingDingLock lock;

    @BeforeClass
    public static void startServer() {
        LockApi vendor = AppRun.server().lock;
        // The 7 here is the id that theBleKeyFromTheServerAndItsReset expects back from
        // getBleKeyFromServer.
        vendorLock = vendor.addLock(UUID, TRANS_KEY, 7, "bt9876543210fedcba9876543210fedc", "as9876543210fedc");
        // Binding the seeded user's phone is what lets match() succeed;
        // matchingALockNotBoundToThePhone... removes it for its own run.
        vendorLock.boundPhones.add(LockApi.DEFAULT_PHONE);
    }

    @Before
    public void signInToTheVendor() throws ReflectiveOperationException {
        // The singletons are cleared first so getInstance builds a manager on this test's
        // Application.
        startAfresh();
        sdk = YDBleManager.getInstance();
        // A new lock for each test, so passwords, history, battery and OTA mode don't carry over
        // from one test to the next.
        inRange = new LockInRange(new DingDingLock(UUID, TRANS_KEY, ADDRESS, -50));
        lock = inRange.lock;

        Result signedIn = new Result();
        sdk.setAccessToken(app, LockApi.DEFAULT_ACCESS_TOKEN, signedIn);
        signedIn.await("the access token check");
        // Nulled so the wait below sees the key that initialize fetches and not one left over from
        // earlier.
        sdk.mEncryptKey = null;
        // initialize returns 0 at once while the key fetch goes on asynchronously, hence the wait
        // that follows.
        assertEquals(0, sdk.initialize(app, UUID));
        AppRun.waitUntil("the crypt secret", () -> sdk.mEncryptKey != null);
    }

    @After
    public void nextAppStartsAfresh() throws ReflectiveOperationException {
        AppRun.reset();
        startAfresh();
    }

    /**
     * The SDK's singletons keep the Application and Bluetooth adapter of the test that made them; forgetting them
     * lets each test's app start as in a new process.
     */
    private static void startAfresh() throws ReflectiveOperationException {
        forget(YDBleManager.class, "instance");
        forget(DeviceInfoManager.class, "mManager");
        forget(SPUtil.class, "sInstance");
    }

    @Test
    public void bindAFactoryLockToTheUser() {
        String newUuid = "d1e2f3a4b5c60718293a4b5c6d7e8f92";
        // A second lock at another address with an empty uuid and trans key replaces the one from
        // @Before; bindLock2User gives it newUuid.
        inRange = new LockInRange(new DingDingLock("", "", "C0:FF:EE:00:00:33", -40));
        lock = inRange.lock;

        Result bound = new Result();
        sdk.bindLock2User(app, newUuid, bound);
        // advertising() runs first on each poll, so the scan that bindLock2User starts finds the
        // new lock.
        AppRun.waitUntil("the lock bound", () -> inRange.advertising() && bound.done());
        assertEquals("the lock bound", null, bound.error);

        LockApi.Lock registered = AppRun.server().lock.lock(newUuid);
        assertEquals(newUuid, lock.getUuid());
        // Checks in one string that the server's record got the lock's serial, the state "ok" and
        // the lock's battery, so a failure shows all three.
        assertEquals(DingDingLock.SERIAL + " ok " + lock.battery, registered.device.get("sn") + " " + registered.registerState + " " + registered.battery);
        assertTrue(registered.boundPhones.contains(LockApi.DEFAULT_PHONE));
        assertEquals(1, registered.used);
        // Binding leaves the new uuid matched without a separate matchLock call.
        assertTrue(sdk.checkMatchStatus(newUuid));
    }

    @Test
    public void grantAKeyToAnotherPhoneListItAndTakeItBack() {
        YDPermission permission = new YDPermission();
        permission.setStatus(1);
        permission.setEnd(1893456000L);
        Result granted = new Result();
        sdk.sendBleKey2User(app, UUID, FRIEND, "李四", permission, granted);
        granted.await("the grant");
        // The grant shows up in the server record's slaves map, keyed by the friend's phone.
        assertEquals("李四", vendorLock.slaves.get(FRIEND).get("nickname").getAsString());

        // The list holds only the key just granted; after delBleKeyOfServer it is empty.
        assertEquals(1, keyList().size());
        Result taken = new Result();
        sdk.delBleKeyOfServer(app, UUID, FRIEND, taken);
        taken.await("the key taken back");
        assertTrue(keyList().isEmpty());
    }

    @Test
    public void theBleKeyFromTheServerAndItsReset() {
        Result key = new Result();
        sdk.getBleKeyFromServer(app, UUID, key);
        BleKeyInfo info = (BleKeyInfo) key.await("the BLE key")[0];
        // Token and id are compared in one string so a failure shows both.
        assertEquals(vendorLock.bleToken + " 7", info.getToken() + " " + info.getId());

        String before = vendorLock.bleToken;
        Result reset = new Result();
        sdk.resetBleKey(app, UUID, reset);
        // resetBleKey answers with a DeviceInfo, and the server issues a new bleToken and counts a
        // second use.
        assertTrue(reset.await("the reset")[0] instanceof DeviceInfo);
        assertNotEquals(before, vendorLock.bleToken);
        assertEquals(2, vendorLock.used);

        Result fresh = new Result();
        sdk.getBleKeyFromServer(app, UUID, fresh);
        // The next fetch returns the new token, so the SDK doesn't keep answering with the old
        // one.
        assertEquals(vendorLock.bleToken, ((BleKeyInfo) fresh.await("the new key")[0]).getToken());
    }

    @Test
    public void updateTheLocksBleKeyList() {
        // Writing to the lock needs its address, which match() leaves with the SDK.
        match();
        Result updated = new Result();
        sdk.updateBleKeyListOfLock(app, UUID, new ArrayList<>(java.util.Arrays.asList(7, 9)), updated);
        updated.await("the key list on the lock");
        // Both the lock and the server must end with ids 7 and 9, in that order.
        assertEquals("[7, 9] [7, 9]", lock.bleKeyIds + " " + vendorLock.bleIds);
    }

    @Test
    public void sendANewPasswordAndReadThePasswordsFromTheServer() {
        // One day ahead in seconds, the unit the read-back permission end is compared in.
        long end = System.currentTimeMillis() / 1000 + 86400;
        Result sent = new Result();
        sdk.sendNewPassword(app, UUID, 1, "135246", FRIEND, 0, end, sent);
        sent.await("the password sent");

        Result read = new Result();
        // Runs without match(), so reading the server's list doesn't need the lock.
        sdk.getPasswordsFromServerWithoutUpdate(app, UUID, read);
        @SuppressWarnings("unchecked")
        List<LockPasswordInfo> passwords = (List<LockPasswordInfo>) read.await("the passwords")[0];
        assertTrue(passwords.stream().anyMatch(p -> p.getPermission().getEnd() == end));
    }

    @Test
    public void writeAPasswordToTheLockSyncTheListAndDeleteIt() {
        match();
        LockPasswordInfo password = new LockPasswordInfo();
        password.setId(5);
        password.setPwdValue("246810");
        password.setStatus(1);
        YDPermission always = new YDPermission();
        always.setStatus(1);
        password.setPermission(always);
        Result written = new Result();
        sdk.writePassword2Lock(app, UUID, password, written);
        written.await("the password written");
        // The lock keeps each password as bytes with the digits starting at offset 2; the first
        // two bytes aren't checked.
        assertEquals("246810", new String(lock.passwords.get(5), 2, 6));

        Result synced = new Result();
        sdk.getPasswordsFromServer(app, UUID, synced);
        @SuppressWarnings("unchecked")
        List<LockPasswordInfo> onServer = (List<LockPasswordInfo>) synced.await("the lock's passwords on the server")[0];
        // After this call the server holds exactly the one password written to the lock, id 5.
        assertEquals(1, onServer.size());
        assertEquals(5, onServer.get(0).getId());

        Result deleted = new Result();
        sdk.delPasswordOfLock(app, UUID, 5, false, deleted);
        deleted.await("the password deleted");
        // Deleting id 5 empties both the lock's and the server's password tables.
        assertTrue(lock.passwords.isEmpty());
        assertTrue(vendorLock.passwords.isEmpty());
    }

    @Test
    public void batteryOfAMatchedLockThenDisconnectAndSignOut() {
        // A fresh SDK has no match, since startAfresh dropped the previous test's manager.
        assertFalse(sdk.checkMatchStatus(UUID));
        match();
        assertTrue(sdk.checkMatchStatus(UUID));

        lock.battery = 64;
        Result battery = new Result();
        sdk.getBatteryInfo(app, UUID, battery);
        // The battery arrives as the second callback value, as a string, and the SDK also reports
        // it to the server.
        assertEquals("64", battery.await("the battery")[1]);
        assertEquals(64, vendorLock.battery);
        // The message lists every command the lock received if 0x91 is not among them.
        assertTrue(lock.commands.toString(), lock.commands.contains(0x91));

        sdk.cancelOperation();
        sdk.stopConnect();
        sdk.delAccessToken(app);
        // With the token deleted, the number of requests the server has received must not grow.
        int requests = AppRun.server().lock.received.size();
        sdk.getBleKeyFromServer(app, UUID, new Result()); // without a token the SDK sends nothing
        assertEquals(requests, AppRun.server().lock.received.size());
    }

    @Test
    public void matchingALockNotBoundToThePhoneFailsWhileItsBindTokenCantBeDecrypted() {
        vendorLock.boundPhones.remove(LockApi.DEFAULT_PHONE);
        try {
            // the encrypt key not fetched yet
            sdk.mEncryptKey = null;
            Result refused = new Result();
            sdk.matchLock(app, UUID, refused);
            AppRun.waitUntil("the bind refused", () -> inRange.advertising() && refused.done());
            assertEquals(Integer.valueOf(-1), refused.error);
        } finally {
            // Restored in finally because vendorLock is shared by every test in the class.
            vendorLock.boundPhones.add(LockApi.DEFAULT_PHONE);
        }
    }

    @Test
    public void openDoorRecordsFromTheLockToTheServerAndBack() throws ReflectiveOperationException {
        match();
        // Seconds since the epoch, the unit of the first element in each history entry below.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Two records, two hours and one hour old; the second is a Bluetooth opening.
        lock.history.add(new int[]{now - 7200, 2, 3});
        lock.history.add(new int[]{now - 3600, DingDingLock.OPEN_BLUETOOTH, 0});
        // the trans key not fetched yet: the upload fetches it
        Field transKey = YDBleManager.class.getDeclaredField("mCurTranskey");
        transKey.setAccessible(true);
        transKey.set(sdk, "");
        Result uploaded = new Result();
        sdk.uploadOpenDoorHistory2Server(app, UUID, uploaded);
        uploaded.await("the records uploaded");
        assertEquals(2, vendorLock.events.size());

        Result synced = new Result();
        sdk.getOpenDoorHistoryFromServer(app, UUID, now, 0, 10, synced);
        synced.await("the history synchronised");
        // The lock's records are deleted after the sync's callback has fired, hence a wait of its
        // own.
        AppRun.waitUntil("the lock's synchronised records deleted", lock.history::isEmpty);

        Result read = new Result();
        sdk.getOpenDoorHistoryFromServerWithoutUpdate(app, UUID, now, 0, 10, read);
        @SuppressWarnings("unchecked")
        List<OpenDoorHistoryInfo> records = (List<OpenDoorHistoryInfo>) read.await("the records")[0];
        assertEquals(2, records.size());
        // Newest first: the record from one hour ago leads the list.
        assertEquals(now - 3600, records.get(0).getTime());
    }

    @Test
    public void firmwareUpdateHandsTheFileToTheDfuService() throws java.io.IOException {
        match();
        java.io.File firmware = java.io.File.createTempFile("lock-firmware", ".zip");
        // Only the file's path is checked against the DFU intent, not its content.
        java.nio.file.Files.write(firmware.toPath(), new byte[]{0x50, 0x4b, 0x05, 0x06});
        sdk.updateFirmware(app, UUID, firmware.getAbsolutePath(), new YDBleCallback.OtaCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Any OTA error fails the test from inside the callback.
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        });
        AppRun.waitUntil("the lock in OTA mode", () -> lock.otaMode);
        // Renamed once the lock reports OTA mode, so the SDK's following scan sees the device
        // under OTA_NAME.
        shadowOf(inRange.device).setName(DingDingLock.OTA_NAME);

        android.content.Intent[] dfu = new android.content.Intent[1];
        AppRun.waitUntil("the DFU service started", () -> inRange.advertising()
                && (dfu[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(DfuService.class.getName(), dfu[0].getComponent().getClassName());
        assertEquals(ADDRESS + " " + firmware.getAbsolutePath(), dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS)
                + " " + dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
    }

    /** Matches the lock as the app's open path does, which keeps its address for the calls that connect to it. */
    private void match() {
        Result matched = new Result();
        sdk.matchLock(app, UUID, matched);
        // Polling advertising() lets the lock answer the scan that matchLock starts.
        AppRun.waitUntil("the lock matched", () -> inRange.advertising() && matched.done());
        assertEquals("the lock matched", null, matched.error);
    }

    /**
     * Sets a static field to null by reflection; getDeclaredField throws when the field is absent,
     * so the setup fails instead of leaving a stale singleton.
     */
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

    /** What a call reported to its callback. */
    private static class Result implements YDBleCallback.GeneralCallback, YDBleCallback.matchLockCallback,
            YDBleCallback.OperatePwdCallback, YDBleCallback.HistoryCallback, YDBleCallback.BindLockCallback {
        /**
         * volatile so values set on an SDK thread are visible to the test thread that polls
         * done().
         */
        volatile Object[] values;
        volatile Integer error;

        @Override
        public void onSuccess(Object... args) {
            values = args;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Only the code is kept; a second onSuccess or onError overwrites the earlier result.
            error = errorCode;
        }

        @Override
        public void onStage(int stage, String message) {
        }

        @Override
        public void onProgress(int progress, String message) {
        }

        boolean done() {
            // A success with no arguments still counts, since the varargs array is then empty but
            // not null.
            return values != null || error != null;
        }

        Object[] await(String what) {
            AppRun.waitUntil(what, this::done);
            // Fails with the description if the call reported an error, so callers get values only
            // after a success.
            assertEquals(what, null, error);
            return values;
        }
    }
}
