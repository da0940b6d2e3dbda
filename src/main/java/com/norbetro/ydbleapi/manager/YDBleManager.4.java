package com.norbetro.ydbleapi.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.ScanDeviceInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.ydbleapi.util.DingUtils;
import com.norbetro.ydbleapi.util.MyLogger;
import com.norbetro.ydbleapi.util.SPUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * API 18 is the level that provides the BluetoothAdapter.LeScanCallback interface implemented
 * here.
 */
@TargetApi(18)
public class YDBleManager implements BluetoothAdapter.LeScanCallback {
    /**
     * The class name is repeated in the tag, so log lines read "YDBleManagerYDBleManager".
     */
    private String TAG = "YDBleManager" + "YDBleManager";

    private static DeviceInfoManager mDeviceInfoManger;
    private BluetoothAdapter mBleAdapter = null;
    private BluetoothGatt mCurGatt = null;
    private Context mContext = null;
    private BleKeyInfo mBleKey;

    private BluetoothGattService mUartService;

    /**
     * A single static HttpMethod is shared by all instances.
     */
    private static HttpMethod mHttpMethod = new HttpMethod();

    private YDBleCallback.BindLockCallback mBindMethodCallback = null;
    private YDBleCallback.GeneralCallback mGeneralCallback = null;

    private int mActionMode = 0;
    private List<ScanDeviceInfo> mScanDeviceList = new ArrayList<>();
    private String mCurUuid = "";
    private String mCurTranskey = "";

    private int mBleKeyUsed = 0;
    private String mBleAddress = "";

    private ArrayList<OpenDoorHistoryInfo> mOpenDoorHistory = new ArrayList<>();

    private BluetoothGattCharacteristic mUartROCharatoristic = null;

    /**
     * -1 means no sequence id has been recorded. These fields are static, so all instances share
     * them.
     */
    private static int mSeqIdDeletePwd = -1;
    private static int mSeqIdAddPwd = -1;
    private static int mSeqIdAddBlekey = -1;

    private boolean mIsConnect = false;

    private int mOffset;

    /**
     * Notifications need both steps. Writing the 0x2902 client configuration descriptor makes the
     * peripheral send them, and setCharacteristicNotification delivers them to the local callback.
     * The method returns false at the first step that fails, and later steps are not attempted.
     */
    private boolean setCharacteristicNotification(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic chara, boolean enabled) {
        if (gatt == null) return false;

        UUID uuid_update = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattDescriptor descriptor = chara.getDescriptor(uuid_update);
        if (descriptor == null) return false;

        if (!descriptor.setValue(
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }

        if (!gatt.writeDescriptor(descriptor)) {
            return false;
        }

        if (!gatt.setCharacteristicNotification(chara, enabled)) {
            return false;
        }

        MyLogger.ddLog(TAG).e("set Characteristic Notification successful");
        return true;
    }

    private boolean isBluetoothEnabled() {
        return mBleAdapter.isEnabled();
    }

    protected BluetoothDevice getNearestDevice() {
        if (mScanDeviceList == null || mScanDeviceList.size() == 0) {
            MyLogger.ddLog(TAG).e("mScanDeviceList is null");
            return null;
        }

        // RSSI is in dBm and negative, so a larger value is stronger; -60 wins over -80. On a tie
        // the earlier entry is kept. An empty list returns null.
        int max_signal = mScanDeviceList.get(0).getRssi();
        BluetoothDevice bleDevice = mScanDeviceList.get(0).getBleDevice();
        for (ScanDeviceInfo cSdInfo : mScanDeviceList) {
            if (max_signal < cSdInfo.getRssi()) {
                max_signal = cSdInfo.getRssi();
                bleDevice = cSdInfo.getBleDevice();
            }
        }

        MyLogger.ddLog(TAG).e("Max rssi device is:" + bleDevice);
        return bleDevice;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi,
                         byte[] scanRecord) {

        if (device != null) {
            MyLogger.ddLog(TAG).e("进入扫描回掉" + mActionMode + "name:" + device.getName() + "address:" + device.getAddress());
        }

        // 0xFF is the advertising data type for manufacturer-specific data.
        byte type = (byte) 0x0FF;
        byte[] manufacturer_info = adv_report_parse(type, scanRecord);
        if (manufacturer_info != null) {
            String manufacturer_info_str = DingTextUtils.convertToHexString(manufacturer_info);
            MyLogger.ddLog(TAG).e("厂商信息:" + DingTextUtils.convertToHexString(manufacturer_info)
                    + " length:" + manufacturer_info_str.length());
        }

        // 16: OTA mode
        if (mActionMode == 16 && manufacturer_info != null) {
            String manufacturer_info_str = DingTextUtils.convertToHexString(manufacturer_info);

            // getName() may return null, so it is checked before equals.
            if (!TextUtils.isEmpty(device.getName())) {
                if (device.getName().equals("YD")) {
                    if (manufacturer_info_str.equalsIgnoreCase("15300a")) {
                        MyLogger.ddLog(TAG).e("找到了新的OTA地址：" + device.getAddress());
                        // Scanning is stopped before the update starts, so later adverts from the
                        // same device do not re-enter this branch.
                        stopScanTask();
                        updateOtaFile(device);
                    }
                }
            }
        }

        MyLogger.ddLog(TAG).e("rssi is: " + rssi);
        // Only devices named "DingDing" with RSSI above -85 are collected. Names can be null, so
        // the emptiness check must come before the comparison.
        if (!TextUtils.isEmpty(device.getName())
                && "DingDing".equals(device.getName())
                && rssi > -85) {

            addLeDevice(device, rssi);
        }
    }


    public void sendLongLinkCommand(BluetoothGatt gatt, String uuid, String tranKey) {
        HashMap<Integer, byte[]> infoElements = new HashMap<>();
        // Status command 2 is sent with an empty info element map.
        mData = BleStack.constructSetDeviceStatus(uuid, tranKey, 2, infoElements);

        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null) {
            return;
        }

        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartROCharatoristic == null) {
            return;
        }

        // Writes go without a response, so no write acknowledgement comes back from the
        // peripheral.
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // The offset returns to zero so that sendData starts from the beginning of the newly built
        // mData.
        mOffset = 0;
        sendData(gatt);
    }


    /**
     * 解析广播包
     */
    private byte[] adv_report_parse(byte type, byte[] adv_info) {
        byte[] buffer = null;
        int index = 0;
        int length = adv_info.length;

        // Advertising data is a run of [length][type][payload] structures, where length counts the
        // type byte plus the payload. Parsing stops at a zero length or at a structure that would
        // run past the end. It returns the first match, or null if no structure of the type is
        // found.
        while (index < length - 1) {
            int len = adv_info[index] & 0xFF;
            // This bound keeps the copy below from reading past the end of adv_info.
            if (len == 0 || index + 1 + len > length) {
                break;
            }
            byte adv_type = adv_info[index + 1];

            if (adv_type == type) { // 表示找到了相应的数据格式
                // The payload is len - 1 bytes because len includes the type byte. For example, 04
                // FF AA BB CC gives len 4 and a 3-byte buffer AA BB CC.
                buffer = new byte[len - 1];
                for (int i = 0; i < buffer.length; ++i) {
                    buffer[i] = adv_info[index + 2 + i];
                }
                break;
            }
            index += (len + 1);
        }
        return buffer;
    }


    private void addLeDevice(BluetoothDevice device, int rssi) {

        if (mScanDeviceList == null) {
            mScanDeviceList = new ArrayList<>();
        }

        // Devices are de-duplicated by address. The RSSI seen first is kept, and later stronger
        // readings are not recorded.
        for (ScanDeviceInfo sdi : mScanDeviceList) {
            if (TextUtils.equals(sdi.getBleDevice().getAddress(), device.getAddress())) {
                return;
            }
        }

        if (rssi >= -95) {
            ScanDeviceInfo sdi = new ScanDeviceInfo();
            sdi.setBleDevice(device);
            sdi.setRssi(rssi);

            mScanDeviceList.add(sdi);
        }
    }

    /**
     * Binding is followed by fetching the server time, which is then sent to the lock, so the lock
     * is set from the server clock rather than the phone clock. A non-zero code in onSuccess stops
     * the chain without any callback. Both error branches report
     * YD_BLE_PROGRESS_CODE_REGIST_FAILED.
     */
    private void bindUserDevice() {
        mHttpMethod.bindUserDevice(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                int code = (int) args[0];
                if (code == 0) {
                    mHttpMethod.fetchServerTime(mContext, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... args) {

                            int code = (int) args[0];
                            if (code == 0) {
                                long serverTime = (long) args[1];

                                sendUtcTimeCommand(mCurGatt, mCurUuid, mCurTranskey, serverTime);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (code == 4001) {
                                mBindMethodCallback.onProgress(
                                        Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,
                                        msg);
                            } else {
                                mBindMethodCallback.onProgress(
                                        Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,
                                        msg);
                            }
                        }

                        @Override
                        public void onWrong(String msg) {

                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code == 4001) {
                    mBindMethodCallback.onProgress(
                            Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,
                            msg);
                } else {
                    mBindMethodCallback.onProgress(
                            Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,
                            msg);
                }
            }

            @Override
            public void onWrong(String msg) {

            }
        });
    }

    private byte[] mData;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void sendBleKeyCommand(BluetoothGatt gatt, BleKeyInfo bleKey, String uuid, String transkey) {
        mData = BleStack.constructBLEAddService(bleKey, uuid, transkey);

        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null) {
            return;
        }

        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartROCharatoristic == null) {
            return;
        }

        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(gatt);
    }


    public void sendTimeCommand(BluetoothGatt gatt, String uuid, String transKey, long nowTime) {
        // Previously collected open-door history is discarded each time a time command is sent.
        mOpenDoorHistory.clear();

        HashMap<Integer, byte[]> infoElements = new HashMap<Integer, byte[]>();
        int year = DingUtils.getYear(nowTime);
        int month = DingUtils.getMonth(nowTime);
        int day = DingUtils.getDay(nowTime);
        int hours = DingUtils.getHour(nowTime);
        int minutes = DingUtils.getMinute(nowTime);
        int seconds = DingUtils.getSecond(nowTime);

        // Each field is cast to one byte and keeps only its low 8 bits. Any value above 255 wraps;
        // for example, 300 becomes 44.
        byte[] time = new byte[6];
        time[0] = (byte) year;
        time[1] = (byte) month;
        time[2] = (byte) day;
        time[3] = (byte) hours;
        time[4] = (byte) minutes;
        time[5] = (byte) seconds;
        // The six time bytes go under info element key 128.
        infoElements.put(128, time);
        mData = BleStack.constructSetDeviceStatus(uuid, transKey, 34, infoElements);

        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null) {
            Log.e(TAG, "get mUartService null");
            return;
        }

        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartROCharatoristic == null) {
            return;
        }

        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(gatt);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendRemoteRspCommand(BluetoothGatt gatt, String uuid, String transKey, int extendData, int extendLength, int type) {
        byte[] data = BleStack.constructRemoteRsp(uuid, transKey, extendData, extendLength);
        if (type == 1) {
            // Bytes 6 and 7 of the built frame, read big-endian, are stored as the sequence id for
            // this type. Types other than 1, 2 and 3 return here and send nothing.
            mSeqIdAddBlekey = BytesUtilsBE.getShort(data[6], data[7]);
        } else if (type == 2) {
            mSeqIdAddPwd = BytesUtilsBE.getShort(data[6], data[7]);
            MyLogger.ddLog(TAG).e("sendRemoteRspCommand mSeqIdAddPwd is: " + mSeqIdAddPwd);
        } else if (type == 3) {
            mSeqIdDeletePwd = BytesUtilsBE.getShort(data[6], data[7]);
        } else {
            return;
        }
        // mData is a single shared buffer. Each send method overwrites it, so a command built
        // later replaces one not yet sent.
        mData = data;

        Log.d(TAG, "mData:" + DingTextUtils.convertToHexString(mData));

        mUartService = mCurGatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null) {
            Log.e(TAG, "get mUartService null");
            return;
        }

        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartROCharatoristic == null) {
            Log.e(TAG, "get mUartROCharatoristic null");
            return;
        }

        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        // The send runs one second later on mHandler rather than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendData(gatt);
            }
        }, 1000);
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendRegisterFinishCommand(BluetoothGatt gatt, String uuid, String transKey){
        HashMap<Integer, byte[]> infoElements = new HashMap<>();
        // Status command 22 is sent with an empty info element map.
        mData = BleStack.constructSetDeviceStatus(uuid, transKey, 22, infoElements);

        Log.d(TAG, "mData:" + DingTextUtils.convertToHexString(mData));

        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null) {
            return;
        }

        mUartROCharatoristic = mUartService.getCharacteristic(UUID. fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartROCharatoristic == null) {

            return;
        }

        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(gatt);
    }

    private String mAccessToken;
    private String mPhoneNum;

    /**
     * Loaded lazily from SPUtil with "" as the default. If nothing is stored, the lookup repeats
     * on every call.
     */
    public String getAccessToken() {
        if (TextUtils.isEmpty(mAccessToken)) {
            mAccessToken = (String) SPUtil.getInstance(mContext).get("access_token", "");
        }
        return mAccessToken;
    }

    /**
     * Loaded the same way as the access token, and likewise re-read while the value is empty.
     */
    public String getPhoneNum() {
        if (TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNum = (String) SPUtil.getInstance(mContext).get("phone_number", "");
        }
        return mPhoneNum;
    }

    /**
     * The value is set in memory only; nothing here writes it to SPUtil.
     */
    public void setPhoneNum(String mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
    }

    /**
     * If no address is stored for the uuid, a scan starts and nothing else happens here. Otherwise
     * the BLE key comes from local storage, or from the server when none is stored locally. Once a
     * key is available, it is sent on the current connection if one is up, or a new GATT
     * connection is opened.
     */
    public void openLock(Context context, String uuid, final YDBleCallback.GeneralCallback actionListener) {
        mContext = context;
        mCurUuid = uuid;
        mGeneralCallback = actionListener;

        MyLogger.ddLog(TAG).e("strat open lock, uuid is: " + uuid);
        MyLogger.ddLog(TAG).e("strat open lock, mCurTranskey is: " + mCurTranskey);
        MyLogger.ddLog(TAG).e("strat open lock, GeneralCallback is: " + (mCurTranskey == null ? "null" : "success"));

        // 1: open door mode
        setActionMode(1);
        BluetoothDevice device = null;
        mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);
        mBleAddress = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        if (TextUtils.isEmpty(mBleAddress)) {
            MyLogger.ddLog(TAG).e("锁没有配置过，开始扫描");
            startScanTask();
        } else {
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed address. In that
                // case device stays null.
                device = mBleAdapter.getRemoteDevice(mBleAddress);
            } catch (IllegalArgumentException e) {
                MyLogger.ddLog(TAG).e("get bluetoothdevice failed");
            }

            final BleKeyInfo bleKey = mDeviceInfoManger.getBleKey(mCurUuid);
            if (bleKey == null) {
                MyLogger.ddLog(TAG).e("本地没有蓝牙钥匙，开始从服务器上取钥匙");
                final BluetoothDevice finalDevice = device;
                mHttpMethod.getBleKey(context, mCurUuid, new HttpInterface.GeneralCallback() {

                    @Override
                    public void onSuccess(Object... args) {
                        int code = (int) args[0];
                        if (code == 0) {
                            BleKeyInfo info = (BleKeyInfo) args[1];
                            mBleKey = info;
                            // The used flag is kept in mBleKeyUsed, and the key is stored locally
                            // so the next openLock call can skip the server.
                            mBleKeyUsed = info.getUsed();
                            mDeviceInfoManger.addBleKey(info);

                            MyLogger.ddLog(TAG).e("ble token is:" + mBleKey.getToken());

                            // The existing GATT is reused only when mIsConnect is true. Otherwise
                            // a direct connection is opened (autoConnect false), and the new
                            // handle replaces mCurGatt.
                            if (mCurGatt != null && mIsConnect) {
                                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is connected");
                                sendBleKeyCommand(mCurGatt, mBleKey, mCurUuid, mCurTranskey);
                            } else {
                                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");
                                mCurGatt = finalDevice.connectGatt(mContext, false,
                                        new MyBluetoothGattCallback());
                            }
                        } else {
                            // A non-zero code from getBleKey triggers a token reset, and the reset
                            // result is stored the same way as a fetched key.
                            MyLogger.ddLog(TAG).e("从服务器上获取蓝牙钥匙失败，开始reset");

                            mHttpMethod.resetBleToken(context, uuid, new HttpInterface.GeneralCallback() {
                                @Override
                                public void onSuccess(Object... args) {
                                    int code = (int) args[0];
                                    if (code == 0) {
                                        BleKeyInfo info = (BleKeyInfo) args[1];
                                        mBleKey = info;
                                        MyLogger.ddLog(TAG).e("ble token is:" + mBleKey.getToken());
                                        mBleKeyUsed = info.getUsed();
                                        mDeviceInfoManger.addBleKey(info);

                                        if (mCurGatt != null && mIsConnect) {
                                            MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is connected");

                                            sendBleKeyCommand(mCurGatt, mBleKey, mCurUuid, mCurTranskey);
                                        } else {
                                            MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");

                                            mCurGatt = finalDevice.connectGatt(mContext, false,
                                                    new MyBluetoothGattCallback());
                                        }
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {

                                }

                                @Override
                                public void onWrong(String msg) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        actionListener.onError(code, msg);
                    }

                    @Override
                    public void onWrong(String msg) {

                    }
                });
            } else {//从本地获取到了bleKey
                MyLogger.ddLog(TAG).e("本地有蓝牙钥匙，开始开锁");
                mBleKeyUsed = bleKey.getUsed();
                mBleKey = bleKey;
                MyLogger.ddLog(TAG).e("ble token is:" + mBleKey.getToken());

                if (mCurGatt != null && mIsConnect) {
                    // A key already marked used (1) goes straight to the unlock command. Any other
                    // value first sends the key to the lock through sendBleKeyCommand.
                    if (mBleKeyUsed == 1) {
                        MyLogger.ddLog(TAG).e("本地锁使用过");
                        sendUnlockCommand(mCurGatt, mBleKey, 0xFFFFFF01, 1);
                    } else {
                        MyLogger.ddLog(TAG).e("本地锁没有使用过");
                        sendBleKeyCommand(mCurGatt, mBleKey, mCurUuid, mCurTranskey);
                    }
                } else {
                    MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");

                    mCurGatt = device.connectGatt(mContext, false,
                            new MyBluetoothGattCallback());
                }
            }
        }
    }

}
