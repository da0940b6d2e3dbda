package com.norbetro.ydbleapi.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.ydbleapi.util.DingUtils;
import com.norbetro.ydbleapi.util.MyLogger;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements the scan callback, but every GATT step runs through one shared state. mActionMode
 * picks which of the five callbacks hears about progress and errors, so it must be set before a
 * connection starts.
 */
@TargetApi(18)
public class YDBleManager implements BluetoothAdapter.LeScanCallback{
    /**
     * Static, so it is shared by every instance of this manager.
     */
    private static DeviceInfoManager mDeviceInfoManger;
    private static HttpMethod mHttpMethod = new HttpMethod();
    private String TAG = "YDBleManagerYDBleManager";

    private BluetoothAdapter mBleAdapter = null;
    private BluetoothGatt mCurGatt = null;
    private Context mContext = null;

    private YDBleCallback.BindLockCallback mBindMethodCallback = null;
    private YDBleCallback.GeneralCallback mGeneralCallback = null;
    private YDBleCallback.OperatePwdCallback mOperatePwdCallback = null;
    private YDBleCallback.HistoryCallback mHistoryCallback = null;
    private YDBleCallback.OtaCallback mOtaCallback = null;

    private byte[] mData;
    private int mOffset;
    private String mPhoneNum;
    private byte[] mReceivedData;
    private BluetoothGattService mUartService;
    private BluetoothGattCharacteristic mUartROCharatoristic = null;

    /**
     * 0 until the first callback, 1 after a connect callback, 2 after a disconnect.
     */
    private int mBleConnectState = 0;
    private int mActionMode = 0;
    private String mCurUuid = "";
    private String mCurTranskey = "";
    private long mHistoryLatestTime = 0L;

    private boolean mIsGetPasswordFromServer = false;
    private boolean mIsConnect = false;

    /**
     * Only asks for a disconnect. The close and the reset of mCurGatt and mIsConnect happen later,
     * in the STATE_DISCONNECTED branch.
     */
    public void cancelOperation(){
        if (mCurGatt != null && mIsConnect){
            mCurGatt.disconnect();
        }
    }

    private class MyBluetoothGattCallback extends  BluetoothGattCallback {
        /**
         * A new callback object is made for each connectGatt, so this log counter starts again at
         * 0 for every connection.
         */
        private int count = 0;
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            MyLogger.ddLog(TAG).e("onConnectionStateChanged status: " + status + " newState: " + newState
                    + " addr:" + gatt.getDevice().getAddress() + count++);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mBleConnectState = 1;
                // A connect callback with a failure status is reported to the caller for the
                // current mode, then the link is torn down here instead of waiting for a
                // disconnect callback.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // connection failed, discover failed, sub failed
                    if (7 == mActionMode) {
                        if (mBindMethodCallback != null) {
                            mBindMethodCallback.onError(
                                    Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                    "连接设备失败");
                        }
                    } else if (3 == mActionMode){
                        if (mOperatePwdCallback != null){
                            mOperatePwdCallback.onStage(
                                    Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                    "设备断开，开始读取服务器上的历史数据");

                            // The flag is cleared before the server fetch, so the failure here and
                            // the later disconnect callback fall back to the server list at most
                            // once.
                            if (mIsGetPasswordFromServer) {
                                mIsGetPasswordFromServer = false;
                                MyLogger.ddLog(TAG).e("connect lock failed, and get pwd list from serverr");
                                getPasswordsFromServerWithoutUpdate(mContext, mCurUuid, mOperatePwdCallback);
                            }
                        }
                    } else if (5 == mActionMode){
                        if (mOperatePwdCallback != null){
                            mOperatePwdCallback.onStage(
                                    Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                    "设备断开，请将手机尽量靠近设备");
                        }
                    } else if (6 == mActionMode){
                        // history mode reports no error here
                    } else if (12 == mActionMode){
                        if (mBindMethodCallback != null){
                            mBindMethodCallback.onProgress(-1, "连接设备失败");
                        }
                    } else if (13 == mActionMode){
                        if (mOtaCallback != null){
                            mOtaCallback.onError(-1,"连接设备失败");
                        }
                    } else {
                        if (mGeneralCallback != null) {
                            mGeneralCallback.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                    "连接设备失败");
                        }
                    }
                    MyLogger.ddLog(TAG).e("connection is wrong, status is: " + status);
                    gatt.disconnect();
                    // The gatt object passed in and mCurGatt may be the same object. Only mCurGatt
                    // is closed and cleared.
                    if (mCurGatt != null){
                        mCurGatt.disconnect();
                        mCurGatt.close();
                        mCurGatt = null;
                    }
                    mIsConnect = false;
                    return;
                }
                // Set only after a successful connect. onServicesDiscovered and onDescriptorWrite
                // call mCurGatt.disconnect() and rely on it being non-null.
                mCurGatt = gatt;
                mIsConnect = true;
                if (mOperatePwdCallback != null){
                    mOperatePwdCallback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "连接设备成功");
                }

                if (mActionMode == 6) {
                    if (mHistoryCallback != null) {
                        mHistoryCallback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "连接设备成功");
                    }
                }

                // Waits 300 ms on the GATT callback thread before service discovery. No other
                // callback on this connection is handled meanwhile.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Every mode, including the default, starts service discovery the same way.
                switch (mActionMode) {
                    case 1:
                        gatt.discoverServices();
                        break;
                    case 7:
                        gatt.discoverServices();
                        break;
                    default:
                        gatt.discoverServices();
                        break;
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mBleConnectState = 2;
                MyLogger.ddLog(TAG).e("BluetoothProfile.STATE_DISCONNECTED " + gatt);
                if (mActionMode == 7) {
                    if (mBindMethodCallback != null) {
                        mBindMethodCallback.onProgress(
                                Constants.YD_BLE_PROGRESS_CODE_DISCONNETCT,
                                "连接已断开");
                    }
                } else if (mActionMode == 3){
                    if (mOperatePwdCallback != null){
                        mOperatePwdCallback.onStage(
                                Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                "连接已断开");
                        // Same once-only server fallback as in the failed-connect branch above.
                        if (mIsGetPasswordFromServer) {
                            mIsGetPasswordFromServer = false;
                            MyLogger.ddLog(TAG).e("connect lock failed, and get pwd list from server");
                            getPasswordsFromServerWithoutUpdate(mContext, mCurUuid, mOperatePwdCallback);
                        }
                    }
                } else if (mActionMode == 5){
                    if (mOperatePwdCallback != null){
                        mOperatePwdCallback.onStage(
                                Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                "连接已断开");
                    }
                } else if (mActionMode == 6){
                    if (mHistoryCallback != null){
                        mHistoryCallback.onStage(
                                Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                "连接设备失败，请重试");

                        MyLogger.ddLog(TAG).e("connect lock failed, and get pwd list from server");
                    }
                } else if (mActionMode == 12){
                    if (mBindMethodCallback != null){
                        mBindMethodCallback.onError(-1, "连接已断开");
                    }
                } else if (mActionMode == 1) {
                    // Mode 1 reports an error only if the link never reached a successful connect.
                    // This reads mIsConnect before it is reset below, so that order must stay.
                    if (mGeneralCallback != null && !mIsConnect){
                        mGeneralCallback.onError(-1, "连接已断开");
                    }
                }

                // Closing here ends every connection. mCurGatt is cleared so that cancelOperation
                // and later sends do not reuse a closed handle.
                gatt.close();
                if (mCurGatt != null){
                    mCurGatt = null;
                }
                mIsConnect = false;
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            MyLogger.ddLog(TAG).e("onReadRemoteRssi rssi=" + rssi + " status=" + status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            MyLogger.ddLog(TAG).e("onServiceDiscovered status: " + status);

            // Steps run in a fixed order: connect, discover services, enable notify on 6e400003,
            // then onDescriptorWrite sends the request.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // progress: set subscribe uart rx charactoristic
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BluetoothGattService dingdingService = gatt.getService(
                        UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
                // If the service is missing, the found services are only logged and no callback is
                // told.
                if (dingdingService == null){
                    List<BluetoothGattService> listService = gatt.getServices();
                    for (int i = 0; i < listService.size(); i++){
                        Log.d(TAG, "service:" + listService.get(i).getUuid());
                    }
                    MyLogger.ddLog(TAG).e("not get dingding service");
                    return;
                }
                BluetoothGattCharacteristic dingdingChatoristic = dingdingService.getCharacteristic(
                        UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
                if (!setCharacteristicNotification(gatt, dingdingChatoristic, true)){
                    MyLogger.ddLog(TAG).e("setCharacteristicNotification error");
                    return;
                }
            }else if (status != BluetoothGatt.GATT_SUCCESS){
                // Only the bind callback hears about a failed discovery.
                if (mBindMethodCallback != null){
                    mBindMethodCallback.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                            "连接设备失败");
                }
                mCurGatt.disconnect();
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            MyLogger.ddLog(TAG).e("onDescriptorWrite descriptor:" + descriptor.getUuid().toString()
                    + " in charatoristic:" + descriptor.getCharacteristic().getUuid().toString() );
            String charatoristicUuid = descriptor.getCharacteristic().getUuid().toString();
            if ("6e400003-b5a3-f393-e0a9-e50e24dcca9e".equals(charatoristicUuid)){
                MyLogger.ddLog(TAG).e("write uart rx charactor notify status:"
                        + status);
                // progress: write request command
                if (status == BluetoothGatt.GATT_SUCCESS){
                    doSendReq();
                }else {
                    // A failed subscription is reported to both the bind and the general callback,
                    // whichever is set.
                    mCurGatt.disconnect();
                    if (mBindMethodCallback != null){
                        mBindMethodCallback.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                "连接设备失败");
                    }

                    if (mGeneralCallback != null){
                        mGeneralCallback.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                                "连接设备失败");
                    }

                }
            } else {
                MyLogger.ddLog(TAG).e("should not write to this charactoristic: " + charatoristicUuid);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            String charatoristicUuid = characteristic.getUuid().toString();
            if ("6e400002-b5a3-f393-e0a9-e50e24dcca9e".equals(charatoristicUuid)){
                // Each acknowledged write on 6e400002 triggers sendData for the next piece of
                // mData. A failed write is only logged, and it stops the rest of the transfer.
                if (status == BluetoothGatt.GATT_SUCCESS){
                    sendData(gatt);
                    MyLogger.ddLog(TAG).e("onCharacteristicWrite write data");
                } else {
                    MyLogger.ddLog(TAG).e("onCharacteristicWrite write failed");
                }
            } else {
                MyLogger.ddLog(TAG).e(" onCharacteristicWrite not support charactoristic: " + charatoristicUuid);
            }

        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Stored before the UUID check, so mReceivedData holds the last notification from any
            // characteristic.
            mReceivedData = characteristic.getValue();

            MyLogger.ddLog(TAG).d("onCharacteristicChanged: "
                    + DingTextUtils.convertToHexString(mReceivedData));
            String charatoristicUuid = characteristic.getUuid().toString();
            if ("6e400003-b5a3-f393-e0a9-e50e24dcca9e".equals(charatoristicUuid)){
                // progress: parse received data
                receiveData(mReceivedData);
            } else {
                MyLogger.ddLog(TAG).e(" onCharacteristicChanged not support charactoristic: " + charatoristicUuid);
            }
        }
    }

    // 连接设备以获取固件版本信息
    private void getFirmwareInfo(){
        MyLogger.ddLog(TAG).e("开始取设备固件信息");
        setActionMode(15);
        String macAddr = mDeviceInfoManger.getAddressByUuid(mCurUuid, mPhoneNum);
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC address, for
            // example when no address is stored for mCurUuid.
            BluetoothDevice device = mBleAdapter.getRemoteDevice(macAddr);
            // mCurGatt is assigned right away, before the connect callback. autoConnect false
            // means a single direct attempt.
            mCurGatt = device.connectGatt(mContext, false, new

                    MyBluetoothGattCallback());
        }catch (IllegalArgumentException e){
            MyLogger.ddLog(TAG).e("get bluetooth device failed");
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发送 OTA完成后向锁请求版本号 命令
    private void sendSyncVersion(){
        MyLogger.ddLog(TAG).e("发送 OTA完成后向锁请求版本号 命令");
        HashMap map = new HashMap<>();
        mData = BleStack.constructSetDeviceStatus(mCurUuid, mCurTranskey,
                6, map);

        // Needs an open connection whose services are already discovered. Otherwise getService
        // finds nothing and the method returns without sending.
        mUartService = mCurGatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null){
            MyLogger.ddLog(TAG).e("get mUartService null");
            return;
        }

        mUartROCharatoristic = mUartService.getCharacteristic(
                UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));

        if (mUartROCharatoristic == null){
            MyLogger.ddLog(TAG).e("get mUartROCharatoristic null");
            return;
        }

        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // Restarts the transfer at the first byte of the new mData. Later pieces are sent from
        // onCharacteristicWrite.
        mOffset = 0;
        sendData(mCurGatt);
    }

    // 上传固件信息到服务器
    private void uploadFirmwareInfo(String versionName, String versionCode,
                                       String fireWareName, String fileSize){
        MyLogger.ddLog(TAG).e("开始向服务器上传固件版本信息");
        // Upload failures are only logged. Nothing is retried, and the caller is not told.
        mHttpMethod.uploadFirmwareInfo2Server(mContext, mCurUuid, versionName, versionCode,
                fireWareName, fileSize,
                new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                MyLogger.ddLog(TAG).e("上传固件信息成功: ");
            }

            @Override
            public void onError(int code, String error) {
                MyLogger.ddLog(TAG).e("uploadFirmwareInfo2Server: " + error);
                return;
            }

            @Override
            public void onWrong(String error) {
                MyLogger.ddLog(TAG).e("uploadFirmwareInfo2Server: " + error);
                return;
            }
        });
    }

    // 向锁发送历史记录起始时间命令
    private void sendUpdateHistoryCmd(){
        // Assigned exactly once on each branch, so it stays effectively final and can be captured
        // by the anonymous callback below. Assigning it a second time would stop that from
        // compiling.
        long localLastTime;
        // 0 means there is no server history time, so a fixed start date from DingUtils is used
        // instead.
        if (mHistoryLatestTime == 0){
            localLastTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
        } else {
            // Server time is in milliseconds and the lock command takes seconds. For example,
            // 1500000000000 becomes 1500000000.
            localLastTime = mHistoryLatestTime/1000;
        }

        MyLogger.ddLog(TAG).e("服务器最新历史记录时间 mHistoryLatestTime is: " + mHistoryLatestTime);

        // mCurTranskey starts as "" and is not null, so the server fetch below runs only when the
        // key has been set to null.
        if (mCurTranskey != null){
            sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, localLastTime);
            return;
        }

        // 发请求去服务器取transkey
        mHttpMethod.fetchTransKey(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // args[0] is a result code, where 0 means success, and args[1] is the key. On any
                // other result, or on error, no time command is sent and no callback is told.
                int ret = (Integer)args[0];
                if (ret == 0){
                    String  transKey = (String)args[1];
                    try {
                        // The fetched key is cached, so the next call skips the server request.
                        mCurTranskey = transKey;

                        sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, localLastTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MyLogger.ddLog(TAG).e("transKey is:" + mCurTranskey);
                }
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onWrong(String error) {
            }
        });

    }


}
