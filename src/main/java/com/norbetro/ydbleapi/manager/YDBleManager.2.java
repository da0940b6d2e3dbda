package com.norbetro.ydbleapi.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod;
import com.norbetro.ydbleapi.stack.BleCommand;
import com.norbetro.ydbleapi.stack.BleMessage;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.ydbleapi.util.DingUtils;
import com.norbetro.ydbleapi.util.MyLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YDBleManager implements BluetoothAdapter.LeScanCallback {
    private String TAG = "YDBleManagerYDBleManager";

    private BluetoothGattService mUartService;
    private BluetoothGattCharacteristic mUartROCharatoristic = null;

    /**
     * Pending outbound message and the index of the next unsent byte. Both are reset whenever a
     * new message is queued, and mData becomes null once its last chunk is written.
     */
    private byte[] mData;
    private int mOffset;

    private static HttpMethod mHttpMethod = new HttpMethod();

    private byte[] mReceivedData;

    public String mEncryptKey;

    private BleKeyInfo mBleKey;


    private YDBleCallback.BindLockCallback mBindMethodCallback = null;
    private YDBleCallback.GeneralCallback mGeneralCallback = null;
    private YDBleCallback.OperatePwdCallback mOperatePwdCallback = null;

    private BluetoothGatt mCurGatt = null;

    private Context mContext = null;
    /**
     * The current operation mode; selects the request built in doSendReq().
     */
    private int mActionMode = 0;

    private String mCurUuid = "";
    private String mCurTranskey = "";

    /**
     * Static, so these sequence ids and mPwdId are shared by every instance. The initial -1 marks
     * that no request of that kind has been sent yet.
     */
    private static int mSeqIdAddBlekey = -1;
    private static int mSeqIdAddPwd = -1;
    private static int mSeqIdDeletePwd = -1;

    private int mBleKeyUsed = 0;
    private String mBleAddress = "";

    private ArrayList<Integer> mBleKeyIdList = new ArrayList<>();
    private ArrayList<LockPasswordInfo> mLockPasswords = new ArrayList<>();

    private LockPasswordInfo mPwd = null;

    private long mHistoryLatestTime = 0;


    private boolean mForceDelPwd = false;
    private static int mPwdId = 0;
    private long mRspStamp = 0;

    public int doSendReq() {
        MyLogger.ddLog(TAG).e("doSendReq mActionMode:"+mActionMode);
        switch (mActionMode) {
            case 1: {
                // The empty default address is not null, so an unset address still takes the
                // configured branch. The unconfigured branch is reached only when the address has
                // been set to null.
                if (mBleAddress != null)
                {
                    MyLogger.ddLog(TAG).e("门锁已配置过");
                    if (mBleKeyUsed == 1)
                    {
                        // If this returns null, the break leads to the common write below, where
                        // sendData() finds mData null and returns -1 without writing.
                        mData = BleStack.constructUnlock(mBleKey,-255,1);
                        if (mData == null) {
                            Log.d(TAG, "sendData data" + mData);
                            break;
                        }
                    }
                    else if (mBleKeyUsed == 2)
                    {
                       // 同步钥匙
                       MyLogger.ddLog(TAG).e("sync bleKey");
                       sendBleKeyCommand(mCurGatt,mBleKey,mCurUuid,mCurTranskey);
                        return 0;
                    }
                }else{
                    MyLogger.ddLog(TAG).e("门锁尚未配置");
                    mData = BleStack.constructGetUuid();
                }




            }
            break;
            case 2: {
                mData = BleStack.constructGetUuid();

            }
            break;
            case 3: {
                MyLogger.ddLog(TAG).e("YD_BLE_MODE_MANAGER_PWD");

                sendGetPwdListCommand(mCurGatt,mCurUuid,mCurTranskey);

                return 0;
            }
            case 4:{
                sendAddPwdCommand(mCurGatt,mPwd,mCurUuid,mCurTranskey);
                return 0;

            }
            case 5:{
                sendGetPwdListCommand(mCurGatt,mCurUuid,mCurTranskey);
                return 0;
            }
            case 6:{
                // Final so the anonymous callback below can capture it. The time command may run
                // only after the transkey fetch completes.
                final long localLastTime;
                // Zero means the server has no history yet, so a fixed start date is used.
                // Otherwise the server time is in milliseconds and the lock expects seconds, e.g.
                // 1500000000000 becomes 1500000000.
                if (mHistoryLatestTime == 0) {
                    localLastTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
                } else {
                    localLastTime = mHistoryLatestTime / 1000;
                }
                MyLogger.ddLog(TAG).e("服务器最新历史记录时间 mHistoryLatestTime is: " + mHistoryLatestTime);
                if (mCurTranskey != null) {
                    sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, localLastTime);

                } else {
                    mHttpMethod.fetchTransKey(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            if ((int) args[0] == 0) {
                                String transKey = (String) args[1];
                                try {
                                    mCurTranskey = transKey;

                                    sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, localLastTime);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                MyLogger.ddLog(TAG).e("transKey fetched");
                            }
                        }

                        @Override
                        public void onError(int errno, String error) {

                        }

                        @Override
                        public void onWrong(String error) {

                        }
                    });
                }
                // Returns before the common write, because the time command sends itself and may
                // run later from the HTTP callback.
                return 0;
            }case 7:{

                MyLogger.ddLog(TAG).e("构建配置请求");
                mData = BleStack.constructRequestConfig(1);

            }
            break;case 10:{
                mData = BleStack.constructSyncBleKeyIdListService(mBleKeyIdList,mCurUuid,mCurTranskey);
                break;
            }
            case 11:{
                sendBatteryCommand(mCurGatt,mCurUuid,mCurTranskey);
                return 0;
            }case 12:{

                MyLogger.ddLog(TAG).e("开始暗绑");
                mHttpMethod.checkAndGetToken(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        // The send path runs only when args[0] is false. args[1] holds the AES-CBC
                        // encrypted token and args[2] a time in milliseconds, divided by 1000 into
                        // seconds.
                        if(!(boolean)args[0]) {
                            String encryptToken = (String) args[1];
                            String token = null;
                            try {
                                token = AesUtil.cbcDecrypt(encryptToken, mEncryptKey);
                                if(TextUtils.isEmpty(token)){
                                    mBindMethodCallback.onError(-1,"连接门锁失败，请稍候重试");
                                    return;
                                }
                            } catch (Exception e) {
                                // If decryption throws, token stays null and is still passed to
                                // hexString2Bytes below.
                                e.printStackTrace();
                            }
                            long time = (long)args[2]/1000;
                            HashMap<Integer, byte[]> areaDataMap = new HashMap<>();
                            // Six single-byte fields in the order year, month, day, hour, minute,
                            // second. Each value is truncated to its low 8 bits by the cast.
                            byte[] timeBytes = {(byte) DingUtils.getYear(time),(byte) DingUtils.getMonth(time),
                                    (byte) DingUtils.getDay(time),(byte) DingUtils.getHour(time),
                                    (byte) DingUtils.getMinute(time),(byte) DingUtils.getSecond(time)};
                            areaDataMap.put(128,timeBytes);
                            areaDataMap.put(110, BytesUtilsBE.hexString2Bytes(token));
                            MyLogger.ddLog(TAG).e("token decrypted");
                            mData = BleStack.constructCheckToken(33, areaDataMap);
                            // This callback runs after doSendReq() has returned, so it looks up
                            // the characteristic and writes on its own instead of using the common
                            // tail.
                            mUartService = mCurGatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
                            if (mUartService == null) {
                                return;
                            }

                            mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                            if (mUartROCharatoristic == null) {
                                return;
                            }
                            mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                            mOffset = 0;
                            sendData(mCurGatt);
                            MyLogger.ddLog(TAG).e("暗绑命令已发送");
                        }else{
                            mBindMethodCallback.onError(-1,"连接门锁失败，请稍候重试");
                        }
                    }

                    @Override
                    public void onError(int errno, String error) {
                        mGeneralCallback.onError(errno,error);
                    }

                    @Override
                    public void onWrong(String error) {

                    }
                });
                return 0;
            }
            case 13:
            {
                MyLogger.ddLog(TAG).e("开始发送打开ota模式命令");
                sendOtaMode();
                break;
            }
            case 14:
            {
                try {
                    startTransData(mCurGatt.getDevice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 15:
            {
                sendSyncVersion();
                return 0;
            }

            default:
                break;
        }
        // Common tail for modes that only filled mData. The lookup is repeated each time because
        // the GATT service list belongs to the current connection.
        mUartService = mCurGatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null) {
            return -1;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartROCharatoristic == null) {
            return -1;
        }
        // Writes without waiting for a response. mOffset is reset so chunking starts at the first
        // byte of the new mData.
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;

        sendData(mCurGatt);
        return 0;
    }

    /**
     * 发送命令
     */
    public int sendData(BluetoothGatt gatt) {
        byte[] data = null;
        int byteRemaining = 0;
        int currentOffset = 0;
        int byteSent = 0;
        // The payload limit of one write with the default ATT MTU of 23 bytes.
        int fixedLen = 20;
        // Any earlier received buffer is discarded whenever a chunk is sent.
        mReceivedData = null;
        if (mData == null) {
            return -1;
        } else {
            byteRemaining = mData.length - mOffset;
            currentOffset = mOffset;
        }

        // Writes at most 20 bytes per call; the rest stays in mData for the next call
        if ((byteRemaining - fixedLen) > 0) {
            byte[] newData = new byte[fixedLen];
            System.arraycopy(mData, currentOffset, newData, 0, fixedLen);
            mOffset += fixedLen;
            data = newData;
        } else {
            byte[] newData = new byte[byteRemaining];
            System.arraycopy(mData, currentOffset, newData, 0, byteRemaining);

            mData = null;
            mOffset = 0;
            data = newData;
        }


        MyLogger.ddLog(TAG).e("send data every is: " + BytesUtilsBE.bytes2HexString(data));

        // Requires mUartROCharatoristic to be set by a prior service lookup; every caller does
        // that before calling sendData().
        if (!mUartROCharatoristic.setValue(data)) {
            Log.e(TAG, "uart WR charactoristic setValue error");
            return -1;
        }
        if (!gatt.writeCharacteristic(mUartROCharatoristic)) {
            return -1;
        }

        // byteSent is never updated, so success returns 0 and failure returns -1.
        return byteSent;
    }

    /**
     * 接收数据
     */
    public int receiveData(byte[] data) {
        MyLogger.ddLog(TAG).e("received ble data: "+ DingTextUtils.convertToHexString(data));
        BleMessage msg = BleStack.parse(data);

        if (msg == null) {
            return -1;
        }


        MyLogger.ddLog(TAG).e("msg type:"+msg.msgType+" cmd.seqId:"+msg.seqId);

        // the message is an ack of a request sent before
        if (msg.msgType == 1)
        {
                // Acks are told apart only by comparing seqId with the ids recorded when each
                // request was built. An ack whose seqId matches none of them is dropped.
                if(msg.seqId==mSeqIdAddPwd)
                {
                    if(mActionMode==3||mActionMode==4)
                    {
                        // An id of 999 suppresses the success report for this add.
                        if (mPwdId != 999) {
                            mOperatePwdCallback.onSuccess("添加密码成功");
                        }
                    }

                }
                else if(msg.seqId==mSeqIdAddBlekey)
                {
                    // The meaning of a key-add ack depends on the mode: binding modes finish
                    // registration, mode 2 updates the used state, and mode 1 continues with an
                    // unlock.
                    if(mActionMode==7 || mActionMode == 12)
                    {
                        sendRegisterFinishCommand(mCurGatt, mCurUuid, mCurTranskey);
                    }
                    else if(mActionMode==2)
                    {
                        updateBleUsedState(mCurUuid);
                    }
                    else if(mActionMode==1)
                    {
                        MyLogger.ddLog("").e("SENDUNLOCK");
                        sendUnlockCommand(mCurGatt, mBleKey,-255,1);
                    }
                }
                else if(msg.seqId == mSeqIdDeletePwd)
                {
                    if(mActionMode==5)
                    {
                        // Removes only the first local entry with that id. The remaining list is
                        // then uploaded with mRspStamp so the server matches the lock.
                        for(int i=0;i<mLockPasswords.size();i++)
                        {
                            if(mLockPasswords.get(i).getId()==mPwdId)
                            {
                                mLockPasswords.remove(i);

                                break ;
                            }
                        }
                        MyLogger.ddLog(TAG).e("删除密码过程中，开始上传密码列表");
                        mHttpMethod.uploadPwdList2Server(mContext, mCurUuid, mLockPasswords,mRspStamp, new HttpInterface.GeneralCallback() {
                            @Override
                            public void onSuccess(Object... args) {
                                // A forced delete also removes the password on the server, but
                                // only after the list upload has succeeded.
                                if(mForceDelPwd)
                                {
                                    mOperatePwdCallback.onStage(0,"密码同步完成");
                                    MyLogger.ddLog(TAG).e("密码同步完成,开始强制删除");
                                    mHttpMethod.forceDeletePwdOfServer(mContext, mCurUuid, mPwdId, new HttpInterface.GeneralCallback() {
                                        @Override
                                        public void onSuccess(Object... args) {
                                            MyLogger.ddLog(TAG).e("强制删除密码成功");
                                            mOperatePwdCallback.onSuccess("密码已强制删除");
                                        }

                                        @Override
                                        public void onError(int errno, String error) {
                                            MyLogger.ddLog(TAG).e("强制删除密码失败");
                                            mOperatePwdCallback.onError(errno,"强制删除密码失败");
                                        }

                                        @Override
                                        public void onWrong(String error) {

                                        }
                                    });

                                }else{
                                    mOperatePwdCallback.onSuccess("密码已删除");
                                }
                            }

                            @Override
                            public void onError(int errno, String error) {
                                mOperatePwdCallback.onError(errno,"删除密码失败");
                            }

                            @Override
                            public void onWrong(String error) {

                            }
                        });

                    }
                }
                // Acks are not acknowledged themselves; only non-ack messages reach sendAck below.
                return 0;
            }

        // send ack
        sendAck(msg.seqId, true);

        // Every non-ack message is treated as a BleCommand.
        handleCommand((BleCommand) msg);

        return 0;
    }


    /**
     * 发送ACK
     */
    public int sendAck(int sequence, boolean status) {
        byte[] ackData = BleStack.constructAck(sequence, status);
        MyLogger.ddLog(TAG).e("sendAck len="+ackData.length);
        // Replaces mData and resets mOffset, so any request still being sent in chunks is dropped
        // in favour of the ack.
        mData = ackData;

        mOffset = 0;
        sendData(mCurGatt);
        return 0;
    }

    /**
     * 发送UUID
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendUuidCommand(BluetoothGatt gatt, String uuid,String transKey) {
        // Stored so later ack handling and commands use the same lock uuid.
        mCurUuid = uuid;
        byte[] data = BleStack.constructSendUuid(uuid,transKey);
        mData = data;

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

    /**
     * 获取UTC时间
     */
    private void sendUtcTimeCommand(final BluetoothGatt gatt, final String uuid, final String timeKey, final long timestamp) {

        byte[] data = BleStack.constructGetUtcTime(uuid, timeKey, timestamp);
        mData = data;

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

        // The first chunk is written one second later on mCurGatt rather than the gatt argument.
        // mData must stay untouched until then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendData(mCurGatt);
            }
        }, 1000);

    }


    /**
     * 上报设备状态
     */
    public void sendBatteryCommand(final BluetoothGatt gatt, String uuid, String timekey) {

        HashMap<Integer, byte[]> areaDataMap = new HashMap<>();
        // Sent with an empty area map; 21 is the status command passed through to BleStack.
        byte[] data = BleStack.constructSetDeviceStatus(uuid, timekey, 21, areaDataMap);
        MyLogger.ddLog(TAG).e("data is: " + BytesUtilsBE.bytes2HexString(data));
        mData = data;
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
        // Delayed by one second like the UTC time request. Any other send in between overwrites
        // mData first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendData(gatt);
            }
        }, 1000);


    }

}
