package com.norbetro.ydbleapi.manager;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.util.DingUtils;
import com.norbetro.ydbleapi.util.FileUtils;
import com.norbetro.ydbleapi.util.MyLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import no.nordicsemi.android.nrftoolbox.dfu.DfuService;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YDBleManager implements BluetoothAdapter.LeScanCallback {

    private String TAG = "YDBleManagerYDBleManager";
    private static int mHistoryNum = -1;
    private BluetoothAdapter mBleAdapter = null;
    private BluetoothGatt mCurGatt = null;
    private Context mContext = null;
    private YDBleCallback.GeneralCallback mGeneralCallback = null;
    private YDBleCallback.HistoryCallback mHistoryCallback = null;
    private YDBleCallback.matchLockCallback mMatchLockCallback = null;
    private YDBleCallback.GeneralCallback mBatteryCallback = null;
    private YDBleCallback.OtaCallback mOtaCallback = null;

    private static HttpMethod mHttpMethod = new HttpMethod();
    private String mPhoneNum;
    private String mCurUuid = "";
    private String mCurTranskey = "";
    private byte[] mData;
    private int mOffset;
    private BluetoothGattService mUartService;
    private ArrayList<Integer> mBleKeyIdList = new ArrayList<>();

    private ArrayList<OpenDoorHistoryInfo> mOpenDoorHistory = new ArrayList<>();
    private String mOTaFilePath = "";

    private static DeviceInfoManager mDeviceInfoManger;

    private BluetoothGattCharacteristic mUartROCharatoristic = null;

    private boolean mIsConnect = false;

    public void uploadOpenDoorHistory2Server(Context context, String uuid, YDBleCallback.GeneralCallback callback) {
        mContext = context;
        mCurUuid = uuid;
        mGeneralCallback = callback;
        // The action mode is set before connecting, so it is already in place when the
        // connection's callbacks arrive.
        setActionMode(6);
        String addr = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(addr);
            // A new connection is opened only when there is no GATT object or the link is down.
            // Otherwise the command goes out at once over the existing link.
            if(mCurGatt == null || !mIsConnect){
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
            }
            else{
                sendUpdateHistoryCmd();
            }
        }
        catch (IllegalArgumentException exception) {
            MyLogger.ddLog(TAG).e("get bluetooth device failed");
            return;
        }
    }

    public void sendDeleteHistoryCommand(BluetoothGatt gatt, String uuid, String transKey, long time) {
        // mHistoryNum is static, so this reset applies to every instance, not just this one. The
        // collected history is dropped before the delete command is even built.
        mHistoryNum = -1;
        mOpenDoorHistory.clear();

        HashMap<Integer, byte[]> paramMap = new HashMap<>();
        // Each field is cast to byte, which keeps only the low 8 bits, so a value must lie in
        // 0..255 to arrive intact. For example, minute 59 is sent as 0x3B, while 300 would arrive
        // as 44.
        byte[] timeByte = new byte[6];
        timeByte[0] = (byte)DingUtils.getYear(time);
        timeByte[1] = (byte)DingUtils.getMonth(time);
        timeByte[2] = (byte)DingUtils.getDay(time);
        timeByte[3] = (byte)DingUtils.getHour(time);
        timeByte[4] = (byte)DingUtils.getMinute(time);
        timeByte[5] = (byte)DingUtils.getSecond(time);
        paramMap.put(128, timeByte);
        // mData and mOffset are shared by every command. Building a new message here overwrites
        // any message that is still being sent.
        mData = BleStack.constructSetDeviceStatus(uuid, transKey, 23, paramMap);
        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        // If the service or characteristic is missing, this returns with no callback, but mData
        // has already been replaced.
        if(mUartService == null){
            return;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartROCharatoristic == null){
            return;
        }
        // Writes are sent without asking the peripheral for an acknowledgement.
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // Resets the position so sendData starts at the first byte of the message built above.
        mOffset = 0;
        sendData(gatt);
    }

    private void uploadHistory2Server(String his) {
        MyLogger.ddLog(TAG).e("开始向服务器上传历史记录");
        // This takes two server calls: first the upload, then the completion notice.
        // mHistoryCallback.onSuccess fires only after both succeed.
        mHttpMethod.uploadHistory2Server(mContext, mCurUuid, his, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                mHistoryCallback.onStage(Constants.YD_BLE_ERROR_CODE_SYN_HISTORY_SUCCESS, "上传开门历史记录成功");
                MyLogger.ddLog(TAG).e("上传开门历史记录成功,通知服务器上传历史记录结束");
                mHttpMethod.informUploadHistoryComplete2Server(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... values) {
                        MyLogger.ddLog(TAG).e("upload history completed");
                        mHistoryCallback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MyLogger.ddLog(TAG).e("upload history: inform server failed");
                    }

                    @Override
                    public void onWrong(String wrong) {
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // A failed upload is reported to mGeneralCallback, not to mHistoryCallback.
                mGeneralCallback.onError(code, msg);
            }

            @Override
            public void onWrong(String wrong) {
            }
        });
    }

    public void getBatteryInfo(Context context, String uuid, YDBleCallback.GeneralCallback callback) {
        mContext = context;
        mCurUuid = uuid;
        mBatteryCallback = callback;
        setActionMode(11);
        mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);
        String addr = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(addr);
            if(mCurGatt == null || !mIsConnect){
                MyLogger.ddLog(TAG).e("entry into getBatteryInfo, device is:" + device.toString() + "mCurGatt is null");
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
            }
            else{
                MyLogger.ddLog(TAG).e("entry into getBatteryInfo, device is:" + device.toString() + "mCurGatt has connected");
                sendBatteryCommand(mCurGatt, mCurUuid, mCurTranskey);
            }
        }
        catch (IllegalArgumentException exception) {
            MyLogger.ddLog(TAG).e("get bluetooth device failed");
            return;
        }
    }

    private void startMatchLock(Context context, String uuid, YDBleCallback.GeneralCallback callback){
        mContext = context;
        mCurUuid = uuid;
        mGeneralCallback = callback;
        setActionMode(2);
        startScanTask();
    }

    public void matchLock(Context context, String uuid, YDBleCallback.matchLockCallback callback){
        mContext = context;
        mCurUuid = uuid;
        mMatchLockCallback = callback;
        MyLogger.ddLog(TAG).e("enter matchLock: uuid is:" + mCurUuid);
        // A lock found in the local uuid-to-address file counts as configured, and no server or
        // Bluetooth call is made.
        if(checkMatchStatus(uuid) == true){
            callback.onSuccess("门锁已配置过");
            return;
        }

        checkBindStatus(context, uuid, new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                // values[0] is the bind flag from checkBindStatus. true starts matching by scan;
                // false binds the lock to the user first.
                if((boolean)values[0] == true){
                    startMatchLock(mContext, mCurUuid, new YDBleCallback.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... values) {
                            mMatchLockCallback.onSuccess("连接成功");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            mMatchLockCallback.onError(code, msg);
                        }
                    });
                }
                else{
                    silenceBindLock2User(mContext, mCurUuid, new YDBleCallback.BindLockCallback() {
                        @Override
                        public void onProgress(int stage, String msg) {
                            mMatchLockCallback.onStage(stage, msg);
                        }

                        @Override
                        public void onSuccess(Object... values) {
                            mMatchLockCallback.onSuccess("配置门锁成功");
                        }

                        @Override
                        public void onError(int code, String msg) {
                            mMatchLockCallback.onError(code, msg);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                mMatchLockCallback.onError(code, msg);
            }
        });
    }

    public boolean checkMatchStatus(String uuid){
        // The file is keyed by phone number, so a lock matched under one mPhoneNum is not seen
        // under another. The file is read again on every call.
        if(FileUtils.syncHashMapFromFile(mContext, mPhoneNum + "_uuid_addr").containsKey(uuid)){
            return true;
        }
        return false;
    }

    private void sendGetPwdListCommand(BluetoothGatt gatt, String uuid, String transKey) {
        HashMap<Integer, byte[]> paramMap = new HashMap<>();
        mData = BleStack.constructSetDeviceStatus(uuid, transKey, 3, paramMap);
        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartService == null){
            return;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartROCharatoristic == null){
            return;
        }
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(gatt);
    }

    private void sendDelPwdListCommand(BluetoothGatt gatt, String uuid, int pwd_sn, String transKey) {
        HashMap<Integer, byte[]> paramMap = new HashMap<>();
        mData = BleStack.constructPwdDeleteService(pwd_sn, uuid, transKey);
        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartService == null){
            return;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartROCharatoristic == null){
            return;
        }
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(gatt);
    }

    private void sendUpdateBleKeyList2Lock(BluetoothGatt gatt) {
        mData = BleStack.constructSyncBleKeyIdListService(mBleKeyIdList, mCurUuid, mCurTranskey);
        mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartService == null){
            return;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartROCharatoristic == null){
            return;
        }
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(gatt);
    }

    public void sendNewPassword(Context context, String uuid, int pwdType, String pwd, String keyName, long start, long end, YDBleCallback.GeneralCallback actionListener) {
        // pwdType and start are accepted but not passed to the server call.
        mHttpMethod.sendNewPwd2User(context, uuid, pwd, keyName, end, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                actionListener.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                actionListener.onError(code, msg);
            }

            @Override
            public void onWrong(String wrong) {

            }
        });
    }

    private void checkBindStatus(Context context, String uuid, YDBleCallback.GeneralCallback actionListener){
        MyLogger.ddLog(TAG).e("调用dark_bind时的toekn：" + getAccessToken());
        mHttpMethod.checkAndGetToken(context, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                // The argument shape depends on bind. true passes one value. false passes three:
                // bind, keyName (String) and endTime (long). Callers must cast with this in mind.
                boolean bind = (boolean)values[0];
                MyLogger.ddLog(TAG).e("检查token成功， bind is：" + bind);
                if(bind == true){
                    actionListener.onSuccess(bind);
                }
                else{
                    String keyName = (String)values[1];
                    long endTime = (long)values[2];
                    actionListener.onSuccess(bind, keyName, endTime);
                }
            }

            @Override
            public void onError(int code, String msg) {
                actionListener.onError(code, msg);
            }

            @Override
            public void onWrong(String wrong) {
            }
        });
    }

    public void getBleKeyFromServer(Context context, String uuid, YDBleCallback.GeneralCallback actionListener) {
        mHttpMethod.getBleKey(context, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                int result = (int)values[0];
                // Only result 0 reaches the listener. Any other result yields neither onSuccess
                // nor onError.
                if(result == 0){
                    BleKeyInfo bleKeyInfo = (BleKeyInfo)values[1];
                    MyLogger.ddLog(TAG).e("bleKeyInfo is: " + bleKeyInfo.toString());
                    actionListener.onSuccess(bleKeyInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                actionListener.onError(code, msg);
            }

            @Override
            public void onWrong(String wrong) {
            }
        });
    }

    public void sendAddPwdCommand(BluetoothGatt gatt, LockPasswordInfo pwdInfo, String uuid, String transKey){
        mData = BleStack.constructOwnerPwdAddService(pwdInfo, uuid, transKey);
        // The service is looked up on mCurGatt, while the data is written through the gatt
        // argument.
        mUartService = mCurGatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartService == null){
            Log.e(TAG, "get mUartService null");
            return;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartROCharatoristic == null){
            Log.e(TAG, "get mUartROCharatoristic null");
            return;
        }
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(gatt);
    }

    public void updateFirmware(Context context, String uuid, String otaFilePath, YDBleCallback.OtaCallback callback){
        mContext = context;
        mCurUuid = uuid;
        mOTaFilePath = otaFilePath;
        mOtaCallback = callback;
        setActionMode(13);
        mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);
        String addr = mDeviceInfoManger.getAddressByUuid(mCurUuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(addr);
            if(mCurGatt == null || !mIsConnect){
                MyLogger.ddLog(TAG).e("entry into updateFirmware, device is:" + device.toString() + "mCurGatt is null");
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
            }
            else{
                MyLogger.ddLog(TAG).e("entry into updateFirmware, device is:" + device.toString() + "mCurGatt has connected");
                sendOtaMode();
            }
        }
        catch (IllegalArgumentException exception) {
            MyLogger.ddLog(TAG).e("get bluetooth device failed");
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendOtaMode(){
        HashMap<Integer, byte[]> paramMap = new HashMap<>();
        // Only the current uuid and transkey are used here. A live link in mCurGatt is required,
        // because it is dereferenced without a check.
        mData = BleStack.constructSetDeviceStatus(mCurUuid, mCurTranskey, 24, paramMap);
        mUartService = mCurGatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartService == null){
            Log.e(TAG, "get mUartService null");
            return;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if(mUartROCharatoristic == null){
            Log.e(TAG, "get mUartROCharatoristic null");
            return;
        }
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;
        sendData(mCurGatt);
    }

    private void getDeviceOtaAddress(){
        MyLogger.ddLog(TAG).e("已经进入OTA模式后，开始查找OTA地址");
        // The mode changes before the scan starts, so scan results are handled as an OTA address
        // search rather than as matching.
        setActionMode(16);
        startScanTask();
    }

    /**
     * device is the one found by the OTA scan. If mCurGatt still refers to a live link, the
     * transfer starts at once, without a new connection.
     */
    private void updateOtaFile(BluetoothDevice device){
        MyLogger.ddLog(TAG).e("已经进入OTA模式，开始传输");
        setActionMode(14);
        try {
            if(mCurGatt == null || !mIsConnect){
                MyLogger.ddLog(TAG).e("entry into updateOtaFile, device is:" + device.toString() + "mCurGatt is null");
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
            }
            else{
                MyLogger.ddLog(TAG).e("entry into updateOtaFile, device is:" + device.toString() + "mCurGatt has connected");
                startTransData(device);
            }
        }
        catch (IllegalArgumentException exception) {
            MyLogger.ddLog(TAG).e("get bluetooth device failed");
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTransData(BluetoothDevice device) throws Exception {
        MyLogger.ddLog(TAG).e("isDfuServiceRunning():" + isDfuServiceRunning());
        // The progress listener is registered on every call, even when no file path is set and no
        // transfer starts.
        DfuServiceListenerHelper.registerProgressListener(mContext, mDfuProgressListener);
        isDfuServiceRunning();
        MyLogger.ddLog(TAG).e("设备地址：" + device.getAddress() + "  名称是：" + device.getName());
        MyLogger.ddLog(TAG).e("mOtaFileName:" + mOTaFilePath);
        // With an empty path, nothing is started and no callback fires.
        if(!TextUtils.isEmpty(mOTaFilePath)){
            // hand the firmware zip to the Nordic DFU service
            File file = new File(mOTaFilePath);
            // The DFU service targets the device by MAC address. The bond is not kept, and the
            // service shows no notification.
            DfuServiceInitiator initiator = new DfuServiceInitiator(device.getAddress())
                    .setDeviceName(device.getName())
                    .setDisableNotification(true)
                    .setKeepBond(false);
            // The zip is passed both as a file URI and as an absolute path, so the file must still
            // exist when the service reads it.
            initiator.setZip(Uri.fromFile(file), file.getAbsolutePath());
            initiator.start(mContext, DfuService.class);
            MyLogger.ddLog(TAG).e("启动DfuService");
        }
    }

    /**
     * A service counts as running when its class name matches DfuService. Only the name is
     * compared, not the process.
     */
    private boolean isDfuServiceRunning(){
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)){
            if(DfuService.class.getName().equals(info.service.getClassName())){
                return true;
            }
        }
        return false;
    }

}
