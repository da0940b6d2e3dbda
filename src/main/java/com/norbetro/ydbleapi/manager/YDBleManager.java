/*
 * Drives a smart lock over Bluetooth LE and a remote server from one process-wide instance. Each
 * public entry point stores its context, lock uuid and listener in fields and sets a numeric
 * action mode. It then either scans for the nearest advertising lock or connects straight to the
 * address stored for that uuid. Once connected, MyBluetoothGattCallback discovers the UART-style
 * service, subscribes to its notify characteristic and calls doSendReq to build the first command
 * for the mode; commands leave in 20-byte writes from the shared mData buffer, and notifications
 * flow through receiveData to an ack match or handleCommand. handleCommand and the HTTP callbacks
 * chain each flow's next step (bind, unlock, password and history sync, battery, firmware update),
 * so operations must not overlap: they share mData, mOffset, mCurGatt, the mode and the listener
 * fields.
 */
package com.norbetro.ydbleapi.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.CommandDataInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.ScanDeviceInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod;
import com.norbetro.ydbleapi.util.MyLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import android.app.ActivityManager;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.net.Uri;
import android.os.Build;
import com.norbetro.ydbleapi.R;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.DeviceInfo;
import com.norbetro.ydbleapi.bean.UserInfo;
import com.norbetro.ydbleapi.bean.UuidAndSecretInfo;
import com.norbetro.ydbleapi.stack.BleCmdBatteryRet;
import com.norbetro.ydbleapi.stack.BleCmdEncryptRet;
import com.norbetro.ydbleapi.stack.BleCmdPostDeviceRet;
import com.norbetro.ydbleapi.stack.BleCmdRequestConfigRet;
import com.norbetro.ydbleapi.stack.BleCmdSendUuidRet;
import com.norbetro.ydbleapi.stack.BleCmdSignErrorRet;
import com.norbetro.ydbleapi.stack.BleCmdUnlockRet;
import com.norbetro.ydbleapi.stack.BleCmdUuidRet;
import com.norbetro.ydbleapi.stack.BleCommand;
import com.norbetro.ydbleapi.stack.BleMessage;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.stack.StackL2;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.ydbleapi.util.DingUtils;
import com.norbetro.ydbleapi.util.FileUtils;
import com.norbetro.ydbleapi.util.SPUtil;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.nrftoolbox.dfu.DfuService;

/**
 * 描述: 封装开锁逻辑<br>
 */
@TargetApi(18)
public class YDBleManager implements BluetoothAdapter.LeScanCallback {

    private String TAG = "YDBleManagerYDBleManager";

    /**
     * Singleton created lazily by getInstance. The Handler field below is built with the
     * no-argument constructor, so it binds to the Looper of whichever thread first creates the
     * instance; that thread must have a Looper, such as the main thread, or Android throws at
     * construction.
     */
    private static YDBleManager instance;
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBleAdapter = null;
    private BluetoothGattService mUartService;
    /**
     * The one active GATT connection. Every command sender writes through it, handleCommand
     * returns early while it is null, and the disconnect path of the GATT callback closes and
     * clears it.
     */
    private BluetoothGatt mCurGatt = null;
    private Context mContext = null;
    /**
     * Static so that uploadOpenDoorHistory2Server and getFirmwareInfo, which do not fetch it
     * themselves, can use the instance set by initialize or by an earlier entry point.
     */
    private static DeviceInfoManager mDeviceInfoManger;

    /**
     * Listeners stored by the public entry points. Apart from mHistoryCallback, which
     * uploadOpenDoorHistory2Server resets, none is set back to null when an operation ends, so a
     * later failure path such as the 30-second scan timeout may still notify a listener left by an
     * earlier call.
     */
    private YDBleCallback.BindLockCallback mBindMethodCallback = null;
    private YDBleCallback.GeneralCallback mGeneralCallback = null;
    private YDBleCallback.OperatePwdCallback mOperatePwdCallback = null;
    private YDBleCallback.HistoryCallback mHistoryCallback = null;
    private YDBleCallback.matchLockCallback mMatchLockCallback = null;
    private YDBleCallback.GeneralCallback mBatteryCallback = null;
    private YDBleCallback.OtaCallback mOtaCallback = null;

    /**
     * Connection state values; the GATT callback writes 1 into mBleConnectState on connect and 2
     * on disconnect.
     */
    private static final int BLE_CONNECT_STATE_IDLE = 0;
    private static final int BLE_CONNECT_STATE_CONNECTED = 1;
    private static final int BLE_CONNECT_STATE_DISCONNECTED = 2;
    private int mBleConnectState = BLE_CONNECT_STATE_IDLE;

    /**
     * Message codes for mHandler: 100 starts one scan burst, 102 ends a burst and checks its
     * results, 101 ends the whole scan task at the overall deadline, and 103 repeats the reset-key
     * check.
     */
    private static final int MSG_SCAN_BLE_DEVICE = 100;
    private static final int MSG_STOP_SCAN_BLE_DEVICE = 101;
    private static final int MSG_SCAN_BLE_TIMEOUT = 102;
    private static final int MSG_GET_BLE_KEY_FROM_SERVER = 103;

    /**
     * Public result codes. The unlock branch of handleCommand maps the lock's own codes onto these
     * same numbers, so for example a lock code 4 reaches the listener as 3, the value of
     * BLE_CMD_ERROR_TOKEN_INVALID.
     */
    public static final int BLE_CMD_ERROR_UNLOCK_FAIL = 1;
    public static final int BLE_CMD_ERROR_SUCCESS = 0;
    public static final int BLE_CMD_ERROR_EXPIRED = 2;
    public static final int BLE_CMD_ERROR_TOKEN_INVALID = 3;
    public static final int BLE_CMD_ERROR_LOCK_RESET = 4;
    public static final int BLE_CMD_ERROR_UNKNOW = 6;

    public static final int BLE_CMD_ERROR_UUID_ERROR = 5;

    private static final int OPEN_TYPE_MANUAL = 1;

    private static final int BLE_PWD_MANAGE_TYPE_ADD = 1;
    private static final int BLE_PWD_MANAGE_TYPE_DEL = 2;
    private static final int BLE_PWD_MANAGE_TYPE_UPDATE = 3;

    /**
     * Repeating timer for scan bursts. stopScanTask cancels it and sets it to null, so
     * startScanTask builds a fresh Timer after every stop; a cancelled java.util.Timer cannot take
     * new tasks.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * A scan burst starts every 3000 ms and the whole scan gives up after 30000 ms, so about ten
     * bursts run (at 0, 3, ..., 27 s) before MSG_STOP_SCAN_BLE_DEVICE reports the failure.
     */
    private static int TASK_SCAN_BLE_PEROID = 3000;                 // 扫描BLE设备的时间间隔
    private static int TASK_SCAN_BLE_EXPIRED_WITHOUT_GATEWAY = 30000;    // 没有网关情况下扫描锁超时时间

    /**
     * Current flow; doSendReq, handleCommand, receiveData and the GATT callback all branch on it.
     * Values set in this class: 1 open lock, 2 match, 3 read passwords for the server, 4 add
     * password, 5 delete password, 6 history, 7 bind, 10 key id list, 11 battery, 12 silent bind,
     * 13 enter OTA mode, 14 DFU transfer, 15 read firmware version, 16 scan for the OTA device.
     */
    private int mActionMode = 0;

    /**
     * Devices seen while scanning, one per address. It is cleared only when a new scan task
     * starts, so results accumulate across all bursts of one task.
     */
    private List<ScanDeviceInfo> mScanDeviceList = new ArrayList<ScanDeviceInfo>();
    /**
     * Despite its name this holds the 6e400002 characteristic that commands are written to; every
     * sender looks it up again and sets no-response writes before sending the first chunk.
     */
    private BluetoothGattCharacteristic mUartROCharatoristic = null;

    /**
     * Lower RSSI bound for collected devices; addLeDevice compares with the same -95 literal.
     */
    private static final int BLE_LOWEST_ADDDEVICE_RSSI = -95;

    private List<CommandDataInfo> mPwdCmdList = new ArrayList<CommandDataInfo>();
    /**
     * Ids of the passwords the lock reported at tag 68; its size is the count mLockPasswords must
     * reach before the password list is treated as complete.
     */
    private java.util.List<Integer> mPwdIdList = new ArrayList<Integer>();
    /**
     * Lock uuid of the current flow. Decryption uses mCurUuid.substring(10), so it must have at
     * least 10 characters or substring throws StringIndexOutOfBoundsException.
     */
    private String mCurUuid = "";
    /**
     * Transport key for encrypted commands. It starts empty and is filled by the trans-key request
     * in initialize, by getServerUuid while binding, or by the fetchTransKey calls that several
     * senders make while it is still empty.
     */
    private String mCurTranskey = "";
    /**
     * Static protocol state with -1 meaning unset. mHistoryNum keeps the record count of the first
     * reply in a history batch, and the three sequence ids keep the frame sequence of the last
     * remote response of each type, so receiveData can match the lock's ack to it.
     */
    private static int mHistoryNum = -1;
    private static int mSeqIdAddBlekey = -1;
    private static int mSeqIdDeletePwd = -1;
    private static int mSeqIdAddPwd = -1;
    /**
     * Lock description built from the configuration reply (command 129, info type 2) and sent
     * along with the server uuid request and the battery uploads.
     */
    private LockerInfo mBindLockerInfo;
    private String mAccessToken;
    private String mCurtransSecretKey;
    /**
     * Key returned by getEncryptKey in initialize. Silent bind (mode 12) uses it to AES-decrypt
     * the token from checkAndGetToken, so that request must have finished first.
     */
    public String mEncryptKey;
    private BleKeyInfo mBleKey;
    private String mPhoneNum;
    /**
     * Used state of the current key. doSendReq unlocks directly on 1 and writes the key to the
     * lock again on 2; openLock, on an open connection, unlocks on 1 and writes the key otherwise.
     */
    private int mBleKeyUsed = 0;
    /**
     * Stored address of the lock for mode 1. openLock sets it from DeviceInfoManager, and an empty
     * result makes it scan instead of connecting directly.
     */
    private String mBleAddress = "";
    /**
     * Key ids that mode 10 writes to the lock.
     */
    private ArrayList<Integer> mBleKeyIdList = new ArrayList<Integer>();
    /**
     * Records gathered across the replies of one history batch; sendTimeCommand and
     * sendDeleteHistoryCommand clear it.
     */
    private ArrayList<OpenDoorHistoryInfo> mOpenDoorHistory = new ArrayList<OpenDoorHistoryInfo>();
    /**
     * Passwords gathered from tag-71 replies. handleCommand only appends, so the password entry
     * points clear it before a read starts.
     */
    private ArrayList<LockPasswordInfo> mLockPasswords = new ArrayList<LockPasswordInfo>();
    /**
     * Password that mode 4 writes to the lock.
     */
    private LockPasswordInfo mPwd = null;
    /**
     * Static password id. delPasswordOfLock sets it, the lock's tag-87 and tag-88 replies
     * overwrite it with the id they report, and the delete ack removes the list entry with this
     * id.
     */
    private static int mPwdId;
    /**
     * Server's latest history time in milliseconds, 0 when none is known. Senders divide it by
     * 1000 before building the time command, so 5000 becomes 5.
     */
    private long mHistoryLatestTime = 0;
    private String mBleKeyName;
    /**
     * When true, a delete also asks the server to force-delete the password once the remaining
     * list has been uploaded.
     */
    private boolean mForceDelPwd = false;
    private String mOTaFilePath = "";
    /**
     * Shared HTTP client; every server call in this class goes through it.
     */
    private static HttpMethod mHttpMethod = new HttpMethod();
    private YDPermission mPermission = null;
    /**
     * Timestamp of the last remote-service response (command 139); the upload after a password
     * delete sends it as the list's timestamp.
     */
    private long mRspStamp = 0l;

    public static final int BLE_GAP_AD_TYPE_CONFIG = 0xff;	    /* 0xff data type to be used in advertising data which indicates change mode to config
                                                                        when device enter config state, config terminal can easily scan which device exist
                                                                        within reach */

    /** 以下字段是为处理多包命令发送使用，请勿修改 */
    private byte[] mData;
    /**
     * mData, mOffset and this field form one outgoing buffer shared by every sender: a sender
     * stores the whole frame in mData and sets mOffset to 0, sendData writes the next 20 bytes,
     * and a new command or an ack replaces whatever was still pending.
     */
    private byte[] mReceivedData;
    private int mOffset;
    /**
     * Record count of a full history batch: when the first reply of a batch reported exactly this
     * many records, another batch is requested from the lock.
     */
    public static int MAX_PACKET_ITEM_NUM = 40;
    /**
     * Advertisement payload strings in hex; onLeScan compares the manufacturer data with the same
     * text as OTA_MODEL when it looks for a lock in OTA mode.
     */
    public static final String CONFIG_MODEL = "d9d90a";
    public static final String NORMAL_MODEL = "000000";
    public static final String OTA_MODEL = "15300a";
    /**
     * Set by getPasswordsFromServer so that, once the lock's list has been uploaded or the
     * connection has failed, the list is read back from the server one time and the flag cleared.
     */
    private boolean mIsGetPasswordFromServer = false;
    /**
     * Paging arguments stored by the history entry points for the server history query.
     */
    private long mHistoryEndTime = 0;
    private int mHistoryOffset = 0;
    private int mHistoryLimit = 0;
    /**
     * True only between a successful connect and the next disconnect or connect failure; entry
     * points test it together with mCurGatt to choose between sending at once and connecting
     * first.
     */
    private boolean mIsConnect = false;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private YDBleManager() {}

    /**
     * Double-checked locking on the class: the outer check skips the lock once the instance
     * exists, and the inner one stops two threads that both saw null from creating two instances.
     */
    public static YDBleManager getInstance() {
        if ( instance == null ){
            synchronized ( YDBleManager.class ){
                if ( instance == null ){
                    instance = new YDBleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化蓝牙相关，提供在连接蓝牙前必要的过程
     *
     * @param context
     * @param uuid
     * @return
     */
    public int initialize(final Context context, final String uuid) {
        // Returns 0 when ready, -1 for an empty uuid or a phone without BLE, -2 without a
        // BluetoothManager and -3 without an adapter. The key requests are asynchronous: the
        // encrypt-key request goes first and only its success starts the trans-key request, while
        // this method sleeps 500 ms and continues without waiting for either.
        MyLogger.ddLog(TAG).enableLog(true);
        if (!TextUtils.isEmpty(uuid)) {
            MyLogger.ddLog(TAG).e("initailize Token is: " + (TextUtils.isEmpty(getAccessToken()) ? "empty" : "***"));
            MyLogger.ddLog(TAG).e("initialize uuid is: " + uuid);
            MyLogger.ddLog(TAG).e("initialize phone is: " + getPhoneNum());
            MyLogger.ddLog(TAG).e("initialize mCurTranskey is: " + (TextUtils.isEmpty(mCurTranskey) ? "empty" : "***"));
            // The uuid is stored before the requests, so later flows use it even when the key
            // requests fail.
            mCurUuid = uuid;
            // The current time in milliseconds, as text, is sent as the key argument of
            // getEncryptKey.
            final String key = System.currentTimeMillis() + "";
            mHttpMethod.getEncryptKey(context, key, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... s) {
                    // 返回加密秘钥后再调用重新读取transkey的接口
                    mEncryptKey = (String) s[0];
                    MyLogger.ddLog(TAG).e("获取encryptkey成功");
                    MyLogger.ddLog(TAG).e("重新读取transkey时的token：" + (TextUtils.isEmpty(getAccessToken()) ? "empty" : "***"));
                    mHttpMethod.fetchTransKey(context, uuid, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... s) {
                            // Result 0 means s[1] holds the trans key; any other result leaves
                            // mCurTranskey unchanged.
                            int ret = (Integer) s[0];
                            if (0 == ret) {
                                final String transKey = (String) s[1];
                                mCurTranskey = transKey;
                                MyLogger.ddLog(TAG).e("服务器上获得的 transKey");
                            }
                        }

                        @Override
                        public void onError(int ret, String error) {
                            MyLogger.ddLog(TAG).e("获取transkey失败");
                        }

                        @Override
                        public void onWrong(String errMsg) {
                            MyLogger.ddLog(TAG).e("获取transkey失败");
                        }
                    });

                }

                @Override
                public void onError(int ret, String error) {
                    MyLogger.ddLog(TAG).e("获取encryptkey失败");
                }

                @Override
                public void onWrong(String errMsg) {
                    MyLogger.ddLog(TAG).e("获取encryptkey失败");
                }
            });
            // Gives the key requests a head start; nothing checks afterwards that they finished.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //  获取 bluetoothmanager
            mContext = context;

            // Stored in the static field so other entry points can look up stored addresses and
            // keys through it.
            mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

            if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                MyLogger.ddLog(TAG).e("device not support ble.");
                return -1;
            }
            // The manager and adapter are fetched once and kept, so a second initialize call skips
            // these lookups; later methods rely on mBleAdapter, which only this method sets.
            if (mBluetoothManager == null) {
                mBluetoothManager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                if (mBluetoothManager == null) {
                    MyLogger.ddLog(TAG).e("initialize BluetoothManager failed.");
                    return -2;
                }
            }

            //  get BluetoothAdapter
            if (mBleAdapter == null) {
                mBleAdapter = mBluetoothManager.getAdapter();
                if (mBleAdapter == null) {
                    MyLogger.ddLog(TAG).e("get a BluetoothAdapter failed.");
                    return -3;
                }
            }

            // A disabled adapter is switched on and the thread waits 3000 ms for it; the method
            // then returns 0 without checking that the adapter came on.
            if (!mBleAdapter.isEnabled()) {
                mBleAdapter.enable();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            MyLogger.ddLog(TAG).e("Initialzed scanner successful.");

            return 0;
        } else {
            return -1;
        }
    }


    private void setActionMode(int mode) {
        mActionMode = mode;
    }

    /**
     * 激活锁
     * @param context
     * @param uuid
     * @param actionListener
     */
    public void bindLock2User( Context context,  String uuid,  YDBleCallback.BindLockCallback actionListener) {
        // Mode 7 bind: scans for the nearest lock, and once connected doSendReq asks it for its
        // configuration, which starts the chain handled at command 129 in handleCommand.
        mContext = context;
        mCurUuid = uuid;
        mBindMethodCallback = actionListener;
        setActionMode(7);
        startScanTask();
    }

    /**
     * 绑定锁
     * @param context
     * @param uuid
     * @param actionListener
     */
    private void silenceBindLock2User( Context context,  String uuid,  YDBleCallback.BindLockCallback actionListener) {
        // Mode 12 silent bind, used by matchLock when the server reports the lock as not yet
        // bound; once connected doSendReq sends a token check instead of a configuration request.
        mContext = context;
        mCurUuid = uuid;
        mBindMethodCallback = actionListener;
        setActionMode(12);
        startScanTask();
    }

    /**
     * 分发权限
     * @param context
     * @param uuid
     * @param mPhoneNum
     * @param objectName
     * @param permission
     * @param actionListener
     */
    public void sendBleKey2User( Context context,  String uuid,  String mPhoneNum,
                                 String objectName,  YDPermission permission,  final YDBleCallback.GeneralCallback actionListener) {
        // Server only, with no Bluetooth traffic; the fields set here are just stored. The
        // permission object is sent as Gson JSON, and an onWrong answer reaches neither listener
        // method.
        this.mContext = context;
        this.mCurUuid = uuid;
        this.mPhoneNum = mPhoneNum;
        this.mBleKeyName = objectName;
        this.mPermission = permission;
        String permissionJson = new Gson().toJson(permission);
        mHttpMethod.authorizeBleKey2User(mContext, uuid, mPhoneNum, objectName, permissionJson,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... s) {
                        actionListener.onSuccess();
                    }

                    @Override
                    public void onError(int ret, String error) {
                        actionListener.onError(ret, error);
                    }

                    @Override
                    public void onWrong(String errMsg) {

                    }
                });
    }

    private void startScanTask() {
        // Results of a previous scan are discarded first. The timer task only posts to mHandler,
        // so each scan burst starts on the handler's thread, not on the Timer thread.
        mScanDeviceList.clear();
        if (null == mTimer) {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(MSG_SCAN_BLE_DEVICE);
                }
            }
        };
        // The first burst runs at once (delay 0), then one every TASK_SCAN_BLE_PEROID ms.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, TASK_SCAN_BLE_PEROID);
        Message stopMsg = new Message();
        stopMsg.what = MSG_STOP_SCAN_BLE_DEVICE;
        // Overall deadline; stopScanTask removes this message when a device is found before it
        // fires.
        mHandler.sendMessageDelayed(stopMsg, TASK_SCAN_BLE_EXPIRED_WITHOUT_GATEWAY);
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Scans only while the adapter is on, but always schedules the one-second burst end, which
        // stops the scan and looks for a device.
        if (mBleAdapter.getState() == BluetoothAdapter.STATE_ON) {
            mBleAdapter.startLeScan(this);
        }
        Message msg = new Message();
        msg.what = MSG_SCAN_BLE_TIMEOUT;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // Nothing to stop without an enabled adapter; classic discovery is cancelled as well as
        // the LE scan.
        if (null == mBleAdapter || !mBleAdapter.isEnabled()) {
            MyLogger.ddLog(TAG).e("BluetoothAdapter is disable.");
            return;
        }
        if (mBleAdapter.isDiscovering()) {
            mBleAdapter.cancelDiscovery();
        }
        mBleAdapter.stopLeScan(this);
        MyLogger.ddLog(TAG).e("BleTouchService stop ble scan");
    }

    /**
     * 停止后将扫描定时器销毁
     */
    private void stopScanTask() {
        // Stops future bursts and removes the overall deadline; a burst-end message already posted
        // stays queued.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        mHandler.removeMessages(MSG_STOP_SCAN_BLE_DEVICE);
    }

    /**
     * 扫描结束后，检查搜索结果。
     */
    private void checkScanResult() {
        // With nothing found the repeating task keeps running and the next burst tries again. With
        // a device, scanning stops for good and the connect is posted 50 ms later on the handler.
        final BluetoothDevice device = getNearestDevice();
        if (null == device) {
            MyLogger.ddLog(TAG).e("not found device");
            return;
        }
        stopScanTask();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurGatt = connectGatt(device);
            }
        }, 50);
    }

    public BluetoothGatt connectGatt(BluetoothDevice gatt) {
        // Returns null when Bluetooth is off or no device is given; otherwise it starts an
        // asynchronous connect without autoConnect, whose progress arrives in a new
        // MyBluetoothGattCallback.
        if (!isBluetoothEnabled()) return null;
        if (gatt == null) return null;

        mCurGatt = gatt.connectGatt(mContext, false, new MyBluetoothGattCallback());
        return mCurGatt;
    }

    /**
     * Runs on the Looper of the thread that created the singleton; all scan steps and delayed
     * sends go through it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // End of a one-second burst: scanning stops and the strongest device found so far
                // is connected.
                case MSG_SCAN_BLE_TIMEOUT:
                    stopScan();
                    checkScanResult();
                    break;
                // Overall timeout: scanning stops and the general and match listeners, when set,
                // each get -1.
                case MSG_STOP_SCAN_BLE_DEVICE:
                    stopScanTask();
                    if (mGeneralCallback != null) {
                        MyLogger.ddLog(TAG).e("开锁连接超时了，开始回调.");
                        mGeneralCallback.onError(-1, "连接门锁失败");
                    }
                    if (mMatchLockCallback != null) {
                        MyLogger.ddLog(TAG).e("配置连接门锁超时了，开始回调.");
                        mMatchLockCallback.onError(-1, "连接门锁失败");
                    }
                    break;
                case MSG_SCAN_BLE_DEVICE:
                    startScan();
                    break;
                // Repeat of the reset-key check, posted by that check's onWrong branch.
                case MSG_GET_BLE_KEY_FROM_SERVER:
                    checkAndResetBleKey(mContext, mCurUuid);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Progress listener for the DFU service; startTransData registers it and the completion path
     * unregisters it.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.d(TAG, "connecting");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Log.d(TAG, "Disconnecting");
            MyLogger.ddLog(TAG).e("Disconnecting...");
        }

        // On success the listener is removed and, 500 ms later, the lock is connected again in
        // mode 15 so its new firmware version can be read and uploaded.
        @Override
        public void onDfuCompleted(String deviceAddress) {
            MyLogger.ddLog(TAG).e("升级成功啦");
            mOtaCallback.onSuccess("升级成功啦");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DfuServiceListenerHelper.unregisterProgressListener(mContext, mDfuProgressListener);
                    getFirmwareInfo();
                }
            }, 500);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {

        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {

        }

        // Only the percentage is passed on to the OTA listener.
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            mOtaCallback.onProgress(percent);


        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
        }

        // Errors go to the OTA listener; on this path the listener stays registered.
        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            MyLogger.ddLog(TAG).e("升级失败了");
            mOtaCallback.onError(error, message);
        }
    };

    /**
     * Called from onDescriptorWrite once notifications are enabled, to build the first command of
     * the current mode. Modes that call their own sender return 0 at once; modes that only fill
     * mData break to the shared tail, which looks up the write characteristic and sends the first
     * chunk. Returns -1 when that service or characteristic is missing.
     */
    public int doSendReq() {
        MyLogger.ddLog(TAG).e("doSendReq mActionMode:"+mActionMode);
        switch (mActionMode) {
            case 1: {
                // With a stored address, key state 1 unlocks at once and 2 writes the key to the
                // lock first; without one the lock is asked for its uuid.
                if (mBleAddress != null)
                {
                    MyLogger.ddLog(TAG).e("门锁已配置过");
                    if (mBleKeyUsed == 1)
                    {
                        // -255 is the same int as 0xFFFFFF01, which openLock and
                        // updateBleUsedState pass for this argument.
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
                // Mode 2 matching starts by reading the lock's uuid; command 5 in handleCommand
                // compares it with mCurUuid.
                mData = BleStack.constructGetUuid();

            }
            break;
            case 3: {
                MyLogger.ddLog(TAG).e("YD_BLE_MODE_MANAGER_PWD");

                // Modes 3 and 5 both begin by reading the lock's password list; handleCommand
                // decides afterwards whether to upload or delete.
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
                // Start time for the lock's history read, in seconds: the fixed fallback when the
                // server knows no record, otherwise the server's latest time divided by 1000.
                final long localLastTime;
                if (mHistoryLatestTime == 0) {
                    localLastTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
                } else {
                    localLastTime = mHistoryLatestTime / 1000;
                }
                MyLogger.ddLog(TAG).e("服务器最新历史记录时间 mHistoryLatestTime is: " + mHistoryLatestTime);
                // Sends at once when the trans key is cached, otherwise fetches it and sends from
                // the callback; fetch errors reach no listener.
                if (!TextUtils.isEmpty(mCurTranskey)) {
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
                return 0;
            }case 7:{

                MyLogger.ddLog(TAG).e("构建配置请求");
                // Mode 7 asks for the configuration; handleCommand handles the answer as command
                // 129 with info type 2.
                mData = BleStack.constructRequestConfig(1);

            }
            break;case 10:{
                // Builds the key id list frame and falls through to the shared send.
                mData = BleStack.constructSyncBleKeyIdListService(mBleKeyIdList,mCurUuid,mCurTranskey);
                break;
            }
            case 11:{
                sendBatteryCommand(mCurGatt,mCurUuid,mCurTranskey);
                return 0;
            }case 12:{

                MyLogger.ddLog(TAG).e("开始暗绑");
                // Silent bind: args[0] is the server's bind state; when it is false, args[1] is
                // the encrypted token and args[2] a time in milliseconds.
                mHttpMethod.checkAndGetToken(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... args) {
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
                                // A token that can't be decrypted fails the bind like an empty one.
                                e.printStackTrace();
                                mBindMethodCallback.onError(-1,"连接门锁失败，请稍候重试");
                                return;
                            }
                            // The time is turned into seconds and split into six one-byte fields;
                            // tag 128 carries the time and tag 110 the token bytes decoded from
                            // hex.
                            long time = (long)args[2]/1000;
                            HashMap<Integer, byte[]> areaDataMap = new HashMap<>();
                            byte[] timeBytes = {(byte) DingUtils.getYear(time),(byte) DingUtils.getMonth(time),
                                    (byte) DingUtils.getDay(time),(byte) DingUtils.getHour(time),
                                    (byte) DingUtils.getMinute(time),(byte) DingUtils.getSecond(time)};
                            areaDataMap.put(128,timeBytes);
                            areaDataMap.put(110, BytesUtilsBE.hexString2Bytes(token));
                            MyLogger.ddLog(TAG).e("token decrypted");
                            // Command 33 is the token-check frame. The send steps repeat the
                            // shared tail here because this runs in the HTTP callback after
                            // doSendReq has already returned.
                            mData = BleStack.constructCheckToken(33, areaDataMap);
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
                            // A server answer that the lock is already bound ends silent bind with
                            // an error.
                            mBindMethodCallback.onError(-1,"连接门锁失败，请稍候重试");
                        }
                    }

                    @Override
                    public void onError(int errno, String error) {
                        mBindMethodCallback.onError(errno,error);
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
                return 0;
            }
            case 14:
            {
                try {
                    // Mode 14 starts the DFU transfer to the connected device; exceptions are only
                    // printed.
                    startTransData(mCurGatt.getDevice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
            case 15:
            {
                // Mode 15 asks the reconnected lock for its version information after an update.
                sendSyncVersion();
                return 0;
            }

            default:
                break;
        }
        // Shared tail for the modes that only filled mData; mOffset is reset so sendData starts
        // from the first byte.
        mUartService = mCurGatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartService == null) {
            return -1;
        }
        mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (mUartROCharatoristic == null) {
            return -1;
        }
        mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mOffset = 0;

        sendData(mCurGatt);
        return 0;
    }

    /**
     * 发送命令
     */
    public int sendData(BluetoothGatt gatt) {
        // Writes the next slice of mData and is called again by onCharacteristicWrite after each
        // completed write, which drives a multi-chunk frame out. Once the last slice is taken
        // mData becomes null, so the next call returns -1 and the chain stops. Returns 0 after a
        // write is queued and -1 when nothing is pending or the write is refused.
        byte[] data = null;
        int byteRemaining = 0;
        int currentOffset = 0;
        int byteSent = 0;
        int fixedLen = 20;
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

        // A false result from setValue or writeCharacteristic leaves mOffset already advanced past
        // this chunk.
        if (!mUartROCharatoristic.setValue(data)) {
            Log.e(TAG, "uart WR charactoristic setValue error");
            return -1;
        }
        if (!gatt.writeCharacteristic(mUartROCharatoristic)) {
            return -1;
        }

        return byteSent;
    }

    /**
     * 接收数据
     */
    public int receiveData(byte[] data) {
        // Each notification is parsed on its own by BleStack.parse; a null result drops it with
        // -1.
        MyLogger.ddLog(TAG).e("received ble data: "+ DingTextUtils.convertToHexString(data));
        BleMessage msg = BleStack.parse(data);

        if (msg == null) {
            return -1;
        }


        MyLogger.ddLog(TAG).e("msg type:"+msg.msgType+" cmd.seqId:"+msg.seqId);

        // the message is an ack of a request sent before
        if (msg.msgType == 1)
        {
                // An ack is matched against the three sequence ids saved by sendRemoteRspCommand,
                // and the mode decides the follow-up; an ack matching none of them is dropped.
                if(msg.seqId==mSeqIdAddPwd)
                {
                    if(mActionMode==3||mActionMode==4)
                    {
                        // An add acknowledgement reports success unless the lock's tag-87 reply
                        // set mPwdId to 999.
                        if (mPwdId != 999) {
                            mOperatePwdCallback.onSuccess("添加密码成功");
                        }
                    }

                }
                else if(msg.seqId==mSeqIdAddBlekey)
                {
                    // After the key has been stored on the lock, the binding modes send
                    // register-finish, mode 2 marks the key used on the server and then unlocks,
                    // and mode 1 unlocks directly.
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
                        // Removes the first entry whose id equals mPwdId, which is the id the lock
                        // reported in its tag-88 reply, then uploads the remaining list with the
                        // lock's response time.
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
                                // Force mode also removes the password on the server, but only
                                // after the list upload succeeded.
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
                // Acks are not acknowledged back.
                return 0;
            }

        // send ack
        sendAck(msg.seqId, true);

        // Every other message is acked before it is handled, and the ack frame replaces anything
        // still pending in mData.
        handleCommand((BleCommand) msg);

        return 0;
    }


    /**
     * 发送ACK
     */
    public int sendAck(int sequence, boolean status) {
        // Puts the ack frame in the shared buffer and sends its first chunk; it uses the
        // characteristic found by the last sender instead of looking it up.
        byte[] ackData = BleStack.constructAck(sequence, status);
        MyLogger.ddLog(TAG).e("sendAck len="+ackData.length);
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
        // Writes the server-assigned uuid to the lock together with the key passed as transKey
        // (the trans secret key when binding); mCurUuid switches to that uuid so later decryption
        // uses it. handleCommand treats the lock's answer as command 129 with info type 1.
        mCurUuid = uuid;
        byte[] data = BleStack.constructSendUuid(transKey, uuid);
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

        // Builds the time frame from the server time; the first chunk is sent 1000 ms later
        // through mCurGatt, not the gatt argument.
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

        // Status command 21 with no parameters asks the lock to report its state; the battery
        // value comes back in command 134 at tag 16. The first chunk is sent 1000 ms later.
        HashMap<Integer, byte[]> areaDataMap = new HashMap<>();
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
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendData(gatt);
            }
        }, 1000);


    }
	
	private void handleCommand(BleCommand cmd)
	{
		// Dispatches a parsed lock command by its id and carries on the flow of the current mode,
		// mostly through a server call whose callback sends the next command to the lock.
		MyLogger.ddLog(TAG).e("start handleCommand cmd.cmdid is: " + cmd.cmdid);
		if (mCurGatt == null || cmd == null) return;
		switch (cmd.cmdid)
		{
		case 145: //加密数据返回
		{
			BleCmdEncryptRet encryptRet = (BleCmdEncryptRet)cmd;
			long curTime = encryptRet.timeStamp;
			String abandonUuidPart1 = mCurUuid.substring(10);

			MyLogger.ddLog(TAG).e("error code  is: " + encryptRet.errorCode);
			// The binding modes answer with a battery request; mode 12 first waits 500 ms on this
			// thread.
			if (mActionMode == 7)
			{
				sendBatteryCommand(mCurGatt, mCurUuid, mCurTranskey);
			}
			else if (mActionMode == 12)
			{
				//发送电量请求
				MyLogger.ddLog(TAG).e("向锁发送电量请求");

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendBatteryCommand(mCurGatt, mCurUuid, mCurTranskey);
			}
			else if (mActionMode == 13 && encryptRet.encryptData != null)
			{
				// In mode 13 this reply means the lock took the OTA command; 300 ms later a scan
				// starts for the lock in OTA mode.
				MyLogger.ddLog(TAG).e("进入OTA模式返回结果");
				String abandonUuidPart = mCurUuid.substring(10);
				StackL2.decryptData(encryptRet.encryptData, abandonUuidPart, curTime, mCurTranskey);
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getDeviceOtaAddress();
					}
				}, 300);
			}
		}
			break;
		case 134: //门锁上报设备数据
		{
			BleCmdPostDeviceRet deviceRet = (BleCmdPostDeviceRet)cmd;
			long curTime = deviceRet.timeStamp;
			// The encrypted payload is decrypted with the uuid from index 10 on, the frame time
			// and the trans key into a map keyed by tag; the first tag found, in the order tested
			// below, picks the branch.
			String abandonUuidPart1 = mCurUuid.substring(10);
			MyLogger.ddLog(TAG).e("接收到post_device_data 数据" + deviceRet.toString());
			HashMap result = null;
			if (deviceRet.encryptData != null)
			{
				result = StackL2.decryptData(deviceRet.encryptData, abandonUuidPart1, curTime, mCurTranskey);
			}
			
			if (result == null)
			{
				return;
			}
			if (result.containsKey(16)) //电量
			{
				BleCmdBatteryRet batteryRet = new BleCmdBatteryRet(cmd.seqId, result);
				// Bind (mode 7): upload battery, then have the server reset the key, then write
				// the returned key to the lock; the lock's tag-94 reply to command 139 continues
				// the chain.
				if (mActionMode == 7)
				{
					MyLogger.ddLog(TAG).e("向服务器上传电量" + batteryRet.battery);
					mHttpMethod.uploadBattery(mContext, mBindLockerInfo, mCurUuid, batteryRet.battery, new HttpInterface.GeneralCallback() {
						
						@Override
						public void onWrong(String reason) {
							mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
						}
						
						@Override
						public void onSuccess(Object... result) {
							int errorCode = (Integer)result[0];
							if (errorCode == 0) {
								MyLogger.ddLog(TAG).e("服务器生成蓝牙钥匙");
								mHttpMethod.resetBleToken(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
									
									@Override
									public void onWrong(String reason) {
										mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
									}
									
									@Override
									public void onSuccess(Object... result) {
										int errorCode = (Integer)result[0];
										
										if (errorCode == 0) {
											
											// The mode is read again when the reset answer
											// arrives: outside modes 7 and 12 only mode 1 acts,
											// starting a history read from the newest stored
											// record, while in 7 or 12 the key is written to the
											// lock.
											if (mActionMode != 7 && mActionMode != 12) {
												if (mActionMode == 1) {
													ArrayList<OpenDoorHistoryInfo> localHistory = DeviceInfoManager.getInstance(mContext).syncHistoryFromFile(mCurUuid);
													long lastTime = 0;
													if (localHistory == null || localHistory.size() == 0)
													{
														lastTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
													}
													else {
														lastTime = localHistory.get(0).getTime()/1000;
													}
													sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, lastTime);
												}
											}
											else {
												BleKeyInfo bleKeyInfo = (BleKeyInfo)result[1];
												MyLogger.ddLog(TAG).e("bleKeyInfo is: " + bleKeyInfo.toString());
												bleKeyInfo.setUuid(mCurUuid);
												bleKeyInfo.setAddress(mCurGatt.getDevice().getAddress());
												bleKeyInfo.setTransKey(mCurTranskey);
												
												// is_default is 1 for the binding modes and 0
												// otherwise.
												if (mActionMode != 7 && mActionMode != 12) {
													bleKeyInfo.setIs_default(0);
												}
												else {
													bleKeyInfo.setIs_default(1);
												}
												
												MyLogger.ddLog(TAG).e("向门锁下发牙钥匙, mCurGatt is: " + String.valueOf(mCurGatt));
												sendBleKeyCommand(mCurGatt, bleKeyInfo, mCurUuid, mCurTranskey);
											}
										}
									}
									
									@Override
									public void onError(int errorCode, String reason) {
										mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
									}
								});
							}
						}
						
						@Override
						public void onError(int errorCode, String reason) {
							if (errorCode == 4001) {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
							}
							else {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
							}
						}
					});
				}
				else if (mActionMode == 12)
				{
					// Silent bind skips the key write: once the battery upload succeeds the lock
					// is told that registration is finished.
					MyLogger.ddLog(TAG).e("暗绑过程中向服务器上传电量" + batteryRet.battery);
					mHttpMethod.uploadBattery(mContext, mBindLockerInfo, mCurUuid, batteryRet.battery, new HttpInterface.GeneralCallback() {
						
						
						@Override
						public void onError(int errorCode, String reason) {
							if (errorCode == 4001) {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
							}
							else {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
							}
						}
						
						@Override
						public void onSuccess(Object... result) {
							MyLogger.ddLog(TAG).e("暗绑过程中向服务器上传电量结束");
							int errorCode = (Integer)result[0];
							if (errorCode == 0) {
								MyLogger.ddLog(TAG).e("向锁发送注册完成命令");
								sendRegisterFinishCommand(mCurGatt, mCurUuid, mCurTranskey);
							}
						}

						@Override
						public void onWrong(String reason) {
							mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED,reason);
						}
						
					});
				}
				else if (mActionMode == 11)
				{
					// Mode 11 hands the battery value, as text, to the battery listener once the
					// upload succeeds.
					mHttpMethod.uploadBattery(mContext, mBindLockerInfo, mCurUuid, batteryRet.battery, new HttpInterface.GeneralCallback() {
						
						
						@Override
						public void onError(int errorCode, String reason) {
							mBatteryCallback.onError(errorCode, reason);
						}
						
						@Override
						public void onSuccess(Object... result) {
							mBatteryCallback.onSuccess(0,""+batteryRet.battery);
						}

						@Override
						public void onWrong(String reason) {
							
						}
					});
				}
			}
			else if (result.containsKey(164))
			{
				// Tag 164 carries the key ids held by the lock; they are parsed as an id list and
				// sent to the server, and the general listener gets the outcome.
				List<Integer> pwdIdList = StackL2.parsePwdIdList((byte[]) result.get(164));
				mHttpMethod.uploadBleKeyIdList2Server(mContext, mCurUuid, pwdIdList, new HttpInterface.GeneralCallback() {
					
					@Override
					public void onSuccess(Object... result) {
						mGeneralCallback.onSuccess();
					}
					
					@Override
					public void onError(int errorCode, String reason) {
						mGeneralCallback.onError(errorCode, reason);
					}

					@Override
					public void onWrong(String reason) {

					}
				});
			}
			else if (result.containsKey(68)) {
				mPwdIdList = StackL2.parsePwdIdList((byte[]) result.get(68));
				MyLogger.ddLog(TAG).e("mPwdIdList size:" + mPwdIdList.size());
			}
			else if (result.containsKey(71))
			{
				MyLogger.ddLog(TAG).e("密码列表返回结果:");
				// Tag 71 may arrive over several replies and passwords accumulate until their
				// count equals the id count; for example, 5 ids with pages of 3 and 2 complete on
				// the second page.
				ArrayList<LockPasswordInfo> pwdList = StackL2.parsePwdList((byte[]) result.get(71));
				if (pwdList != null) {
					MyLogger.ddLog(TAG).e("pwdList size:" + pwdList.size());
					mLockPasswords.addAll(pwdList);
				}
				MyLogger.ddLog(TAG).e("mLockPasswords size:" + mLockPasswords.size() + " mPwdIdList size is: " + mPwdIdList.size());
				if (mLockPasswords.size() == mPwdIdList.size()) {
					// Every entry is marked operation 1 and stage 3 before the upload.
					for (int i = 0; i < mLockPasswords.size(); i++) {
						mLockPasswords.get(i).setOperation(1);
						mLockPasswords.get(i).setOperation_stage(3);
					}
					if (mActionMode == 3) {
						// Mode 3 uploads the complete list with this reply's time.
						mHttpMethod.uploadPwdList2Server(mContext, mCurUuid, mLockPasswords,curTime, new HttpInterface.GeneralCallback() {
							
							@Override
							public void onWrong(String reason) {
								
							}
							
							@Override
							public void onSuccess(Object... result){
								mOperatePwdCallback.onStage(0, "密码列表已经更新");
								if (mIsGetPasswordFromServer) {
									mIsGetPasswordFromServer = false;
									getPasswordsFromServerWithoutUpdate(mContext, mCurUuid, mOperatePwdCallback);
								}
							}
							
							@Override
							public void onError(int errorCode, String reason) {
								mOperatePwdCallback.onStage(-1, "更新密码列表失败");
							}
						});
					}
					else if(mActionMode == 5)
					{
						MyLogger.ddLog(TAG).e("取得锁里的密码列表，开始删除指定密码， pwdid is："+mPwdId);
						// Mode 5 asks the lock to delete mPwdId 500 ms later; handleCommand
						// handles the answer at command 139, tag 88.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								sendDelPwdListCommand(mCurGatt, mCurUuid, mPwdId, mCurTranskey);
							}
						}, 500);
					}
				}
			}
			else if (result.containsKey(113)) //开门历史记录
			{

				// Tag 113 carries the records, and tag 241 starts with a two-byte count of records
				// in this reply; a count of 0 marks the end of the batch.
				byte[] historyList = (byte[]) result.get(113);
				MyLogger.ddLog(TAG).e("历史记录列表返回结果: " + BytesUtilsBE.byte2HexStr(historyList));
				historyList = (byte[]) result.get(241);
				int itemNum = BytesUtilsBE.getShort(historyList[0], historyList[1]);
				MyLogger.ddLog(TAG).e("本次返回记录条数："+itemNum);
				// Only the first reply of a batch sets mHistoryNum; sendDeleteHistoryCommand puts
				// it back to -1.
				if(mHistoryNum == -1)
					mHistoryNum = itemNum;

				historyList = (byte[]) result.get(113);
				ArrayList<OpenDoorHistoryInfo> historyInfos = StackL2.parseHistoryList(historyList);
				if (historyInfos != null)
					mOpenDoorHistory.addAll(historyInfos);

				if (itemNum == 0)
				{
					// The lock's records are reversed, the records stored in the file are
					// appended, and the merged list is written back to the file before any upload.
					Collections.reverse(mOpenDoorHistory);
					mOpenDoorHistory.addAll(DeviceInfoManager.getInstance(mContext).syncHistoryFromFile(mCurUuid));
					DeviceInfoManager.getInstance(mContext).syncHistoryToFile(mOpenDoorHistory, mCurUuid);

					if(mActionMode == 6)
					{
						// A first reply of exactly MAX_PACKET_ITEM_NUM (40) records makes the code
						// ask for another batch, starting from the newest stored record; any other
						// count ends the sync.
						if(mHistoryNum == MAX_PACKET_ITEM_NUM) {
							MyLogger.ddLog(TAG).e("本次大包同步完成，再请求下个大包");
							ArrayList<OpenDoorHistoryInfo> localHistory = DeviceInfoManager.getInstance(mContext).syncHistoryFromFile(mCurUuid);
							long lastTime = 0;
							if (localHistory == null || localHistory.size() == 0)
							{
								lastTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
							}
							else {
								lastTime = localHistory.get(0).getTime()/1000;
							}
							sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, lastTime);
						} else{
							if(mActionMode == 6 && mHistoryCallback != null)
							{
								mHistoryCallback.onStage(Constants.YD_BLE_ERROR_CODE_SUCCESS,"同步历史记录成功");
							}
							MyLogger.ddLog(TAG).e("所有历史记录同步完成，开始上传服务器");
							// Compares the records with the server's newest time so that only
							// records the server lacks are uploaded, then tells the lock to delete
							// its records up to that time.
							mHttpMethod.getLatestHistoryTimeStampFromServer(mContext, mCurUuid, new HttpInterface.GeneralCallback() {

								@Override
								public void onWrong(String reason) {

								}

								@Override
								public void onSuccess(Object... result) {
									int errorCode = (Integer)result[0];
									if (errorCode == 0) {
										long timeStamp = (Long)result[1];
										MyLogger.ddLog(TAG).e("把新的历史记录上传到服务器" + mOpenDoorHistory.size());
										if (mOpenDoorHistory != null && mOpenDoorHistory.size() > 0)
										{
											int index = mOpenDoorHistory.size();
											// The list is newest first: finds the first record no
											// newer than the server's latest timestamp, and only
											// the records before it are sent (none if no record is
											// newer).
											for(int i = 0; i < mOpenDoorHistory.size(); i++) {
												if(mOpenDoorHistory.get(i).getTime() <= timeStamp) {
													index = i;
													break;
												}
											}

											// Example: server time 1000 and record times 1300,
											// 1200, 900 give index 2, so the two newer records are
											// uploaded; if every record is newer, index stays at
											// the list size and all are sent.
											List<OpenDoorHistoryInfo> newHistory = new ArrayList<OpenDoorHistoryInfo>();

											// The subList view is turned into a JSON string at
											// once, so clearing mOpenDoorHistory later in
											// sendDeleteHistoryCommand does not change what is
											// uploaded.
											newHistory = mOpenDoorHistory.subList(0, index);

											Gson gson = new Gson();
											MyLogger.ddLog(TAG).e("上传的历史记录数据："+ gson.toJson(newHistory));
											uploadHistory2Server(gson.toJson(newHistory));
										}
										else {
											MyLogger.ddLog(TAG).e("没有要上传的历史记录数据");
											if(mActionMode == 2){
												mGeneralCallback.onSuccess();
											}
											else if(mActionMode == 6)
											{
												// 同步历史记录（HistoryCallback）或上传历史记录（GeneralCallback）
												if (mHistoryCallback != null) mHistoryCallback.onSuccess(); else mGeneralCallback.onSuccess();
											}
										}
										MyLogger.ddLog(TAG).e("向锁发送删除锁里的旧的记录的命令");
										// The server time is divided by 1000 into seconds, the
										// unit the time commands use.
										sendDeleteHistoryCommand(mCurGatt, mCurUuid, mCurTranskey, timeStamp/1000);
									}
									else {
										// With server code 1004, 2001-01-01 serves as the cutoff,
										// so every record newer than that is uploaded; the other
										// codes, and 1004 with nothing to upload, are errors.
										Long minTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
										if (errorCode == 1004 && mOpenDoorHistory != null && mOpenDoorHistory.size() > 0)
										{
											// Example: record times 5, 20, 30 with a cutoff of 10
											// give index 1, so 20 and 30 are sent; when no record
											// is above the cutoff index stays 0 and all are sent.
											int index = 0;
											for(int i = 0; i < mOpenDoorHistory.size(); i++) {
												if(mOpenDoorHistory.get(i).getTime() > minTime) {
													index = i;
													break;
												}
											}
											List<OpenDoorHistoryInfo> newHistory = mOpenDoorHistory.subList(index, mOpenDoorHistory.size());
											Gson gson = new Gson();
											uploadHistory2Server(gson.toJson(newHistory));
											// Returns before the lock is asked to delete its
											// records.
											return;
										}
										if (errorCode == 4001) {
											mGeneralCallback.onError(errorCode, "token 无效");
										}
										else if (errorCode == 1002) {
											mGeneralCallback.onError(errorCode, "网络连接错误");
										}
										else {
											mGeneralCallback.onError(errorCode, "上传开门历史记录失败");
										}
									}
								}

								@Override
								public void onError(int errorCode, String reason) {

								}
							});
						}
					}
					else if(mActionMode == 1) {
						// Mode 1 ends its history pass by sending the server time to the lock.
						mHttpMethod.getServerTime(mContext, new HttpInterface.GeneralCallback() {

							@Override
							public void onWrong(String reason) {

							}

							@Override
							public void onSuccess(Object... result) {
								int errorCode = (Integer)result[0];
								if (errorCode == 0)
								{
									// getServerTime returns the time as text, while
									// fetchServerTime elsewhere returns a Long.
									Long serverTime = Long.parseLong((String)result[1]);
									sendUtcTimeCommand(mCurGatt, mCurUuid, mCurTranskey, serverTime);
								}
							}

							@Override
							public void onError(int errorCode, String reason) {
								mGeneralCallback.onError(errorCode, "get server time failed");
							}
						});
					}
				}
			}
			else if(result.containsKey(47)) //固件版本信息
			{
				MyLogger.ddLog(TAG).e("取得了固件版本信息，开始解析数据");
				// Tag 47 holds a nested tag map; tags 46, 51, 52 and 53 are decoded as text with
				// the platform charset into protocol, hardware, app and zigbee versions, each
				// empty when missing.
				result = StackL2.parseMap((byte[]) result.get(47));
				byte[] abandonByte = null;
				String protocolVersion = "";
				String hardwareVersion = "";
				String appVersion = "";
				String zigbeeVersion = "";
				
				if (result.containsKey(46))
				{
					abandonByte = (byte[]) result.get(46);
					if (abandonByte != null && abandonByte.length > 0)
					{
						protocolVersion = new String(abandonByte);
						Log.d(TAG, "protocolVersion:" + protocolVersion);
					}				
				}
				if (result.containsKey(51))
				{
					abandonByte = (byte[]) result.get(51);
					if (abandonByte != null && abandonByte.length > 0)
					{
						hardwareVersion = new String(abandonByte);
						Log.d(TAG, "hardwareVersion:" + hardwareVersion);
					}	
				}
				if (result.containsKey(52))
				{
					abandonByte = (byte[]) result.get(52);
					if (abandonByte != null && abandonByte.length > 0)
					{
						appVersion = new String(abandonByte);
						Log.d(TAG, "appVersion:" + appVersion);
					}	
				}
				if (result.containsKey(53))
				{
					abandonByte = (byte[]) result.get(53);
					if (abandonByte != null && abandonByte.length > 0)
					{
						zigbeeVersion = new String(abandonByte);
						Log.d(TAG, "zigbeeVersion:" + zigbeeVersion);
					}	
				}
				// The strings go in by position: app version as versionName, zigbee version as
				// versionCode, hardware version as fireWareName and protocol version as fileSize.
				uploadFirmwareInfo(appVersion,zigbeeVersion,hardwareVersion,protocolVersion);
			}
			else{
				// Any other tag is treated as the end of registration. This lock's address is
				// stored under its uuid in the per-phone map file, then mode 12 reports bind
				// success after deviceRegisterOk and mode 7 after updateBleUsedState.
				HashMap uuidAddrMap = FileUtils.syncHashMapFromFile(mContext, mPhoneNum + "_uuid_addr");
				if (uuidAddrMap.containsValue(mCurUuid)) 
				{
					uuidAddrMap.remove(mCurUuid);
				}
				uuidAddrMap.put(mCurUuid, mCurGatt.getDevice().getAddress());
				FileUtils.syncHashMapToFile(mContext, uuidAddrMap, mPhoneNum + "_uuid_addr");
				MyLogger.ddLog(TAG).e("registFinish");
				if(mActionMode == 12) {
					mHttpMethod.deviceRegisterOk(mContext, mCurUuid, "ok", new HttpInterface.GeneralCallback() {

						@Override
						public void onWrong(String reason) {

						}

						@Override
						public void onSuccess(Object... result) {
							int errorCode = (Integer) result[0];
							MyLogger.ddLog(TAG).e("registFinish errorCode" + errorCode);
							if (errorCode == 0) {
								mBindMethodCallback.onSuccess(Constants.YD_BLE_PROGRESS_CODE_BIND_SUCCESS, "设备绑定成功");
							}
						}

						@Override
						public void onError(int errorCode, String reason) {
						}
					});
				}
				else if(mActionMode == 7) {
					mHttpMethod.updateBleUsedState(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
						
						@Override
						public void onWrong(String reason) {
							
						}
						
						@Override
						public void onSuccess(Object... result) {
							mBindMethodCallback.onSuccess();			
						}
						
						@Override
						public void onError(int errorCode, String reason) {
							mBindMethodCallback.onError(errorCode, reason);
						}
					});
				}
			}
		}
			break;
		case 129: //门锁配置信息及发送uuid结果
		{
			MyLogger.ddLog(TAG).e("门锁配置信息:" + cmd.lockInfoType);
			// Info type 2 is the configuration reply and type 1 the result of writing the uuid.
			if (cmd.lockInfoType == 2)
			{
				BleCmdRequestConfigRet configRet = (BleCmdRequestConfigRet)cmd;
				mBindLockerInfo = new LockerInfo();
				mBindLockerInfo.setSn(configRet.device_sn);
				mBindLockerInfo.setMac(configRet.device_mac);
				mBindLockerInfo.setModelName(configRet.device_model);
				/*配置信息*/
				mBindLockerInfo.setHardware_version(configRet.hardware_version);
				mBindLockerInfo.setProtocol_version(configRet.protocol_version);
				mBindLockerInfo.setHas_super(configRet.has_super);
				mBindLockerInfo.setFactory_state(configRet.factory_state);
				mBindLockerInfo.setApp_version(configRet.app_version);
				mBindLockerInfo.setZigbee_version(configRet.zigbee_version);
				Log.d(TAG, "mBindLockerInfo:" + mBindLockerInfo.getSn() + "mac:" + mBindLockerInfo.getMac() + "modelname:" + mBindLockerInfo.getModelName() + "factory sn:" + mBindLockerInfo.getFactory_state());
				
				if (mActionMode == 7 || mActionMode == 12)
				{					
					// For the binding modes the server assigns a uuid and keys to this lock; the
					// trans secret becomes mCurTranskey, and the uuid is written to the lock with
					// the trans secret key.
					mHttpMethod.getServerUuid(mContext, mCurUuid, mBindLockerInfo, new HttpInterface.GeneralCallback() {
						
						@Override
						public void onWrong(String reason) {
							
						}
						
						@Override
						public void onSuccess(Object... result) {
							int errorCode = (Integer)result[0];
							if (errorCode == 0){
								UuidAndSecretInfo uuidInfo = (UuidAndSecretInfo)result[1];
								mCurTranskey = uuidInfo.getTrans_secret();
								mCurtransSecretKey = uuidInfo.getTrans_secret_key();
								MyLogger.ddLog(TAG).e("mCurTranskey and mCurtransSecretKey updated");
								sendUuidCommand(mCurGatt, uuidInfo.getUuid(), mCurtransSecretKey);
							}
							else if (errorCode == 4002) {
								// 4002 is reported with the invalid-token message from resources;
								// other non-zero codes reach no listener.
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED, 
										mContext.getString(R.string.accessToken_invalid));
							}
						}
						
						@Override
						public void onError(int errorCode, String reason) {
							if (errorCode == 4001) {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED, reason);
							}
							else {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED, reason);
							}
						}
					});
				}
				
			}
			else if (cmd.lockInfoType == 1)
			{
				Log.d(TAG, "发送uuid成功");
				// Mode 7: once the lock accepted the uuid, the server records the registration,
				// then bindUserDevice binds the user and sends the server time.
				if (mActionMode == 7)
				{
					BleCmdSendUuidRet sendUuidRet = (BleCmdSendUuidRet)cmd;
					if (sendUuidRet.errorCode == 0)
					{
						mHttpMethod.deviceRegisterOk(mContext, mCurUuid, "ok", new HttpInterface.GeneralCallback() {
							
							@Override
							public void onWrong(String reason) {
								
							}
							
							@Override
							public void onSuccess(Object... result) {
								int errorCode = (Integer)result[0];
								if (errorCode == 0)
								{
									bindUserDevice();
								}
							}
							
							@Override
							public void onError(int errorCode, String reason) {
								if (errorCode == 4001) {
									mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED, reason);
								}
								else {
									mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED, reason);
								}
							}
						});
					}
				}
				else if (mActionMode == 12) //暗绑流程
				{
					MyLogger.ddLog(TAG).e("暗绑进程：开始取系统时间并且发送给设备");
					mHttpMethod.fetchServerTime(mContext, new HttpInterface.GeneralCallback() {

						@Override
						public void onWrong(String reason) {

						}

						@Override
						public void onSuccess(Object... result) {
							int errorCode = (Integer) result[0];
							if (errorCode == 0) {
								long serverTime = (Long) result[1];
								sendUtcTimeCommand(mCurGatt, mCurUuid, mCurTranskey, serverTime);
							}
						}

						@Override
						public void onError(int errorCode, String reason) {
							if (errorCode == 4001) {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED, reason);
							}
							else {
								mBindMethodCallback.onProgress(Constants.YD_BLE_PROGRESS_CODE_REGIST_FAILED, reason);
							}
						}
					});
				}

			}
		}
			break;
		case 4: //开锁结果
			BleCmdUnlockRet isLock = (BleCmdUnlockRet)cmd;
			int nErrorCode = isLock.errorCode;			
			MyLogger.ddLog(TAG).e("handleCommand onUnlockResult errorcode=" + nErrorCode);
			if(nErrorCode == 0) {
				//开锁成功做的操作
				DeviceInfoManager.getInstance(mContext).getLockerInfo(mCurUuid);
				mGeneralCallback.onSuccess(0,"开锁成功");
			}
			else {
				// Maps lock codes onto the public BLE_CMD_ERROR_* values: 4 to 3, 2 or 3 to 2, 6
				// to 4, 5 to 5, 1 to 6 and anything else to 1. A lock reply of 6, for example,
				// reaches the listener as 4, the value of BLE_CMD_ERROR_LOCK_RESET.
				int resultErrorCode = 4;
				if (nErrorCode == 4)
				{
					resultErrorCode = 3;
				}
				else if (nErrorCode == 2 || nErrorCode == 3)
				{
					resultErrorCode = 2;
				}
				else if (nErrorCode == 6)
				{
					resultErrorCode = 4;
				}
				else if (nErrorCode == 5)
				{
					resultErrorCode = 5;
				}
				else if (nErrorCode == 1)
				{
					resultErrorCode = 6;
				}
				else //未知错误
				{
					resultErrorCode = 1;
				}
				if (mGeneralCallback != null) {
					MyLogger.ddLog(TAG).e("开锁失败，开始回调");
					mGeneralCallback.onError(resultErrorCode, "开锁失败");
				}
			}
			break;
		case 5: //uuid返回
		{
			BleCmdUuidRet uuidRet = (BleCmdUuidRet)cmd;
			MyLogger.ddLog(TAG).e("handleCommand on Uuid Return, errorCode=" + uuidRet.errorCode + " uuid=" + uuidRet.uuid);
			MyLogger.ddLog(TAG).e("mActionMode is: " + mActionMode);
			// An empty uuid in a successful reply is reported as a config failure in every mode.
			if (uuidRet.errorCode == 0)
			{
				if (TextUtils.isEmpty(uuidRet.uuid))
				{
					mGeneralCallback.onError(Constants.YD_BLE_ERROR_CONFIG_FAILED, "获取uuid失败");
				}
				else if (mActionMode == 1)
				{
					// Mode 1 found this lock by scanning, so its uuid must equal the requested one
					// before the address is stored and the key fetched and written.
					MyLogger.ddLog(TAG).e("开锁配置过程中，比较uuid， mCurUuid is: " + mCurUuid + "  获得的uuid is: " + uuidRet.uuid);
					if (mCurUuid.equals(uuidRet.uuid))
					{
						HashMap uuidAddrMap = FileUtils.syncHashMapFromFile(mContext, mPhoneNum + "_uuid_addr");
						if (uuidAddrMap.containsValue(mCurUuid))
						{
							uuidAddrMap.remove(mCurUuid);
						}
						uuidAddrMap.put(mCurUuid, mCurGatt.getDevice().getAddress());
						FileUtils.syncHashMapToFile(mContext, uuidAddrMap, mPhoneNum + "_uuid_addr");
						mHttpMethod.getBleKey(mContext, uuidRet.uuid, new HttpInterface.GeneralCallback() {

							@Override
							public void onSuccess(Object... result) {
								int errorCode = (Integer)result[0];
								if (errorCode == 0)
								{
									mBleKey = (BleKeyInfo)result[1];
									sendBleKeyCommand(mCurGatt, mBleKey, mCurUuid, mCurTranskey);
								}
							}

							@Override
							public void onError(int errorCode, String reason) {
								mGeneralCallback.onError(Constants.YD_BLE_ERROR_CONFIG_FAILED, "配置设备失败");
							}

							@Override
							public void onWrong(String reason) {

							}
						});
					}
					else
					{
						mGeneralCallback.onError(Constants.YD_BLE_ERROR_CONFIG_FAILED, "门锁匹配错误");
					}
				}
				else if (mActionMode == 2)
				{
					MyLogger.ddLog(TAG).e("mCurUuid is:" + mCurUuid);
					MyLogger.ddLog(TAG).e("uuidCmd.uuid is:" + uuidRet.uuid);
					// Mode 2 only stores the address on a match; no key is written.
					if (mCurUuid.equals(uuidRet.uuid))
					{
						HashMap uuidAddrMap = FileUtils.syncHashMapFromFile(mContext, mPhoneNum + "_uuid_addr");
						if (uuidAddrMap.containsValue(mCurUuid))
						{
							uuidAddrMap.remove(mCurUuid);
						}
						uuidAddrMap.put(mCurUuid, mCurGatt.getDevice().getAddress());
						FileUtils.syncHashMapToFile(mContext, uuidAddrMap, mPhoneNum + "_uuid_addr");
						mGeneralCallback.onSuccess("恭喜您，配置成功啦");
					}
					else
					{
						mGeneralCallback.onError(Constants.YD_BLE_ERROR_CONFIG_FAILED, "配置设备失败");
					}
				}
				else
				{
					MyLogger.ddLog(TAG).e("no branch:");
				}
			}
		}
			break;
		case 161: //签名错误
		{
			BleCmdSignErrorRet signErrorRet = (BleCmdSignErrorRet)cmd;
			// Signature errors are only logged; no listener is told.
			if (signErrorRet.errorCode == 50)
			{
				MyLogger.ddLog(TAG).e("签名错误");
			}
			else if (signErrorRet.errorCode == 2) //时间错误
			{
				MyLogger.ddLog(TAG).e("锁时间错误");
			}
			else if (signErrorRet.errorCode == 6) //锁被重置
			{
				MyLogger.ddLog(TAG).e("锁已经被重置");
			}
		}
			break;
		case 139: //门锁返回结果
		{
			MyLogger.ddLog(TAG).e("进入BleProtocol.L2_CMD_POST_REMOTE_SERVICE_RSP");
			BleCmdEncryptRet encryptRet = (BleCmdEncryptRet)cmd;
			// The frame time is kept in mRspStamp for the password upload that follows a delete.
			mRspStamp = encryptRet.timeStamp;
			String abandonUuidPart1 = mCurUuid.substring(10);
			HashMap resultMap = StackL2.decryptData(encryptRet.encryptData, abandonUuidPart1, encryptRet.timeStamp, mCurTranskey);
			//门锁 添加密码 删除密码 操作结果
			byte[] result;
			int seqid,errorcode,left;
			// Each branch reads the lock's sequence id from tag 130 and a result whose first two
			// bytes are the error code; keys and added passwords accept 1000 and 1101, deletions
			// only 1000.
			if (resultMap.containsKey(94))
			{
				seqid = BytesUtilsBE.byteInt((byte[]) resultMap.get(130));
				result = (byte[]) resultMap.get(94);
				errorcode = BytesUtilsBE.getShort(result[0], result[1]);
				left = BytesUtilsBE.getShort(result[2], result[3]);
				MyLogger.ddLog("111").e("blekeyError:"+errorcode);
				// On success the server marks the key used and a type-1 remote response goes to
				// the lock; the lock's ack of it continues the flow in receiveData.
				if (errorcode == 1000 || errorcode == 1101)
				{
					MyLogger.ddLog(TAG).e("添加完蓝牙钥匙后，更新钥匙状态");
					mHttpMethod.updateBleUsedState(mContext, mCurUuid, new HttpInterface.GeneralCallback() {

						@Override
						public void onWrong(String reason) {

						}

						@Override
						public void onSuccess(Object... result) {
						}

						@Override
						public void onError(int errorCode, String reason) {
							mGeneralCallback.onError(errorCode, reason);
						}
					});
					sendRemoteRspCommand(mCurGatt, mCurUuid, mCurTranskey, seqid, 0,1);
				}
			}
			else if(resultMap.containsKey(87))
			{
				seqid = BytesUtilsBE.byteInt((byte[]) resultMap.get(130));
				result = (byte[]) resultMap.get(87);
				errorcode = BytesUtilsBE.getShort(result[0], result[1]);
				// Bytes 2-3 hold the id the lock reports for the added password.
				mPwdId = BytesUtilsBE.getShort(result[2], result[3]);
				if(errorcode == 1000 || errorcode == 1101)
				{
					MyLogger.ddLog(TAG).e("添加密码返回，开始sendRemoteRspCommand");
					sendRemoteRspCommand(mCurGatt, mCurUuid, mCurTranskey, seqid, 0,2);
				}
				else{
					mOperatePwdCallback.onError(errorcode,"添加密码失败");
				}
				
			}
			else if(resultMap.containsKey(88))
			{
						MyLogger.ddLog(TAG).e("删除密码返回结果");
						seqid = BytesUtilsBE.byteInt((byte[]) resultMap.get(130));
						result = (byte[]) resultMap.get(88);
						errorcode = BytesUtilsBE.getShort(result[0], result[1]);
						mPwdId = BytesUtilsBE.getShort(result[2], result[3]);
						MyLogger.ddLog(TAG).e("deletepwdError:"+errorcode + " deletepwdId:" + mPwdId);
						if(errorcode == 1000)
						{
							sendRemoteRspCommand(mCurGatt, mCurUuid, mCurTranskey, seqid, 0,3);
						}
						else{
							mOperatePwdCallback.onError(errorcode,"删除密码失败");
						}

			}
			else if(resultMap.containsKey(163))
			{
				result = (byte[]) resultMap.get(163);
				BytesUtilsBE.getShort(result[0], result[1]);
			}
		}
			break;
		}
	}

    private boolean setCharacteristicNotification(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic chara, boolean enabled) {
        // Writes the enable-notification value to the standard client characteristic configuration
        // descriptor (0x2902), then turns on local delivery; the descriptor write completes in
        // onDescriptorWrite, which starts doSendReq. The enabled flag only reaches the local call,
        // and the method returns false at the first step that fails.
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

    /**
     * Relies on initialize having set mBleAdapter.
     */
    private boolean isBluetoothEnabled() {
        return mBleAdapter.isEnabled();
    }

    /**
     * Picks the entry with the highest RSSI; only a strictly larger value replaces the current
     * pick, so on ties the earlier entry wins. Example: -70, -60, -60 gives the second device.
     */
    protected BluetoothDevice getNearestDevice() {
        if (mScanDeviceList == null || mScanDeviceList.size() == 0) {
            MyLogger.ddLog(TAG).e("mScanDeviceList is null");
            return null;
        }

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

        // Called for every advertisement seen during a scan. Devices named DingDing with RSSI
        // above -85 are collected as connect candidates, and in mode 16 a device named YD whose
        // manufacturer data matches OTA_MODEL's text ends the scan and starts the transfer.
        if (device != null) {
            MyLogger.ddLog(TAG).e("进入扫描回掉" + mActionMode + "name:" + device.getName() + "address:" + device.getAddress());
        }

        // 0xFF is the manufacturer-specific data AD type; as a byte it is -1, the value
        // adv_report_parse compares against.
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

            if (!TextUtils.isEmpty(device.getName())) {
                if (device.getName().equals("YD")) {
                    if (manufacturer_info_str.equalsIgnoreCase("15300a")) {
                        MyLogger.ddLog(TAG).e("找到了新的OTA地址：" + device.getAddress());
                        stopScanTask();
                        updateOtaFile(device);
                    }
                }
            }
        }

        MyLogger.ddLog(TAG).e("rssi is: " + rssi);
        // Only devices named DingDing with RSSI above -85 become candidates for getNearestDevice.
        if (!TextUtils.isEmpty(device.getName())
                && "DingDing".equals(device.getName())
                && rssi > -85) {

            addLeDevice(device, rssi);
        }
    }


    public void sendLongLinkCommand(BluetoothGatt gatt, String uuid, String tranKey) {
        // Sends status command 2 with no parameters through the usual lookup and send steps.
        HashMap<Integer, byte[]> infoElements = new HashMap<>();
        mData = BleStack.constructSetDeviceStatus(uuid, tranKey, 2, infoElements);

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
     * 解析广播包
     */
    private byte[] adv_report_parse(byte type, byte[] adv_info) {
        // Walks the advertisement as length-type-data records: each length byte counts the type
        // byte plus the data, so the next record starts len + 1 bytes on. It stops at a zero
        // length or a record running past the end. Example: bytes 03 FF AA BB give length 3, type
        // FF and data AA BB; null means the type never appeared.
        byte[] buffer = null;
        int index = 0;
        int length = adv_info.length;

        // index < length - 1 keeps both the length byte and the type byte inside the array.
        while (index < length - 1) {
            int len = adv_info[index] & 0xFF;
            if (len == 0 || index + 1 + len > length) {
                break;
            }
            byte adv_type = adv_info[index + 1];

            if (adv_type == type) { // 表示找到了相应的数据格式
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

        // Keeps one entry per address; a repeat sighting is ignored, so getNearestDevice compares
        // the RSSI of each device's first sighting.
        if (mScanDeviceList == null) {
            mScanDeviceList = new ArrayList<>();
        }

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

    private void bindUserDevice() {
        // Mode 7 step after deviceRegisterOk: binds the lock to the user on the server, then
        // fetches the server time and sends it to the lock; failures reach the bind listener as
        // progress with the register-failed code.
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
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void sendBleKeyCommand(BluetoothGatt gatt, BleKeyInfo bleKey, String uuid, String transkey) {
        // Writes a key to the lock; handleCommand handles the answer at command 139, tag 94.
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
        // Starts a new history batch, so earlier records are dropped: status command 34 with tag
        // 128 holding the start time in seconds.
        mOpenDoorHistory.clear();

        HashMap<Integer, byte[]> infoElements = new HashMap<Integer, byte[]>();
        int year = DingUtils.getYear(nowTime);
        int month = DingUtils.getMonth(nowTime);
        int day = DingUtils.getDay(nowTime);
        int hours = DingUtils.getHour(nowTime);
        int minutes = DingUtils.getMinute(nowTime);
        int seconds = DingUtils.getSecond(nowTime);

        // Each field is cast to a byte, so only its low 8 bits reach the lock; DingUtils decides
        // each field's range.
        byte[] time = new byte[6];
        time[0] = (byte) year;
        time[1] = (byte) month;
        time[2] = (byte) day;
        time[3] = (byte) hours;
        time[4] = (byte) minutes;
        time[5] = (byte) seconds;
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
        // Answers a remote-service result with the lock's sequence id and saves the sequence
        // number of this response frame, read big-endian from bytes 6 and 7, under its type: 1
        // key, 2 added password, 3 deleted password. Any other type returns before sending;
        // receiveData matches the lock's ack against the saved number.
        byte[] data = BleStack.constructRemoteRsp(uuid, transKey, extendData, extendLength);
        if (type == 1) {
            mSeqIdAddBlekey = BytesUtilsBE.getShort(data[6], data[7]);
        } else if (type == 2) {
            mSeqIdAddPwd = BytesUtilsBE.getShort(data[6], data[7]);
            MyLogger.ddLog(TAG).e("sendRemoteRspCommand mSeqIdAddPwd is: " + mSeqIdAddPwd);
        } else if (type == 3) {
            mSeqIdDeletePwd = BytesUtilsBE.getShort(data[6], data[7]);
        } else {
            return;
        }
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
        // The first chunk is sent 1000 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendData(gatt);
            }
        }, 1000);
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendRegisterFinishCommand(BluetoothGatt gatt, String uuid, String transKey){
        // Status command 22 tells the lock that registration is complete; handleCommand handles
        // the lock's command 134 answer in its last branch, which stores the address and reports
        // the bind result.
        HashMap<Integer, byte[]> infoElements = new HashMap<>();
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

    public String getAccessToken() {
        // Reads the token from preferences (key access_token) on demand and keeps it once
        // non-empty; mContext must be set.
        if (TextUtils.isEmpty(mAccessToken)) {
            mAccessToken = (String) SPUtil.getInstance(mContext).get("access_token", "");
        }
        return mAccessToken;
    }

    public String getPhoneNum() {
        // Same lazy read as getAccessToken, under the key phone_number.
        if (TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNum = (String) SPUtil.getInstance(mContext).get("phone_number", "");
        }
        return mPhoneNum;
    }

    public void setPhoneNum(String mPhoneNum) {
        // Only the field changes; unlike setAccessToken nothing is saved to preferences.
        this.mPhoneNum = mPhoneNum;
    }

    public void openLock(Context context, String uuid, final YDBleCallback.GeneralCallback actionListener) {
        // Mode 1 entry point. With no stored address it scans; otherwise it needs a key, from
        // DeviceInfoManager or from the server with a server reset as fallback, and then either
        // acts on the open connection or connects first.
        mContext = context;
        mCurUuid = uuid;
        mGeneralCallback = actionListener;

        MyLogger.ddLog(TAG).e("strat open lock, uuid is: " + uuid);
        MyLogger.ddLog(TAG).e("strat open lock, mCurTranskey is: " + (TextUtils.isEmpty(mCurTranskey) ? "empty" : "***"));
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
                // An invalid address throws IllegalArgumentException, which is only logged and
                // leaves device null.
                device = mBleAdapter.getRemoteDevice(mBleAddress);
            } catch (IllegalArgumentException e) {
                MyLogger.ddLog(TAG).e("get bluetoothdevice failed");
            }

            final BleKeyInfo bleKey = mDeviceInfoManger.getBleKey(mCurUuid);
            // With no local key the server key is fetched and saved; a non-zero code makes the
            // server reset the key, and the new one is used instead.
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
                            mBleKeyUsed = info.getUsed();
                            mDeviceInfoManger.addBleKey(info);

                            MyLogger.ddLog(TAG).e("ble token is:" + (TextUtils.isEmpty(mBleKey.getToken()) ? "empty" : "***"));

                            // An open connection gets the key at once; otherwise connecting leads
                            // to doSendReq, which acts on mBleKeyUsed.
                            if (mCurGatt != null && mIsConnect) {
                                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is connected");
                                sendBleKeyCommand(mCurGatt, mBleKey, mCurUuid, mCurTranskey);
                            } else {
                                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");
                                mCurGatt = finalDevice.connectGatt(mContext, false,
                                        new MyBluetoothGattCallback());
                            }
                        } else {
                            MyLogger.ddLog(TAG).e("从服务器上获取蓝牙钥匙失败，开始reset");

                            mHttpMethod.resetBleToken(context, uuid, new HttpInterface.GeneralCallback() {
                                @Override
                                public void onSuccess(Object... args) {
                                    int code = (int) args[0];
                                    if (code == 0) {
                                        BleKeyInfo info = (BleKeyInfo) args[1];
                                        mBleKey = info;
                                        MyLogger.ddLog(TAG).e("ble token is:" + (TextUtils.isEmpty(mBleKey.getToken()) ? "empty" : "***"));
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
                MyLogger.ddLog(TAG).e("ble token is:" + (TextUtils.isEmpty(mBleKey.getToken()) ? "empty" : "***"));

                if (mCurGatt != null && mIsConnect) {
                    if (mBleKeyUsed == 1) {
                        MyLogger.ddLog(TAG).e("本地锁使用过");
                        // 0xFFFFFF01 is the int -255, the same value doSendReq passes.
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

	/**
	 * 更新BleKey的使用状态，成功后向锁发送开门指令
	 *
	 * @param bleKeyUuid 待更新BleKey的唯一标识符
	 */
	public void updateBleUsedState(String bleKeyUuid) {
		// Marks the key used on the server. On 0 it reads the key from DeviceInfoManager and
		// unlocks; 1003 is reported as such, and any transport error is reported as 1002.
		mHttpMethod.updateBleUsedState(mContext, bleKeyUuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];
				if (errorCode == 0) {
					BleKeyInfo info = mDeviceInfoManger.getBleKey(bleKeyUuid);
					sendUnlockCommand(mCurGatt, info, 0xFFFFFF01, 1);
				} else if (errorCode == 1003) {
					mGeneralCallback.onError(1003, "连接服务器失败");
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				mGeneralCallback.onError(1002, "连接服务器失败");
			}

			@Override
			public void onWrong(String errorCode) {
				return;
			}
		});
	}

	/**
	 * 往锁发送开门数据包
	 *
	 * @param gatt gatt
	 * @param bleKeyInfo bleKeyInfo
	 * @param pwd pwd
	 * @param push push
	 */
	private void sendUnlockCommand(BluetoothGatt gatt, BleKeyInfo bleKeyInfo, int pwd, int push) {
		MyLogger.ddLog("111").e("unlock blekey");
		// Returns without a word when BleStack cannot build the frame; handleCommand handles the
		// lock's answer as command 4.
		mData = BleStack.constructUnlock(bleKeyInfo, pwd, push);
		if (mData == null)
			return ;

		mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		if (mUartService == null)
			return ;

		mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		if (mUartROCharatoristic == null)
			return ;

		mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		mOffset = 0;
		sendData(gatt);
	}

	/**
	 * 从服务器删除蓝牙钥匙
	 *
	 * @param context 不能为空
	 * @param bleKeyUuid 不能为空
	 * @param phoneNum 手机号码
	 * @param actionListener 回调接口，非空
	 */
	public void delBleKeyOfServer(Context context, String bleKeyUuid, String phoneNum, final YDBleCallback.GeneralCallback actionListener) {
		// Server only; the fields are stored and the listener gets the server result directly.
		mContext = context;
		mCurUuid = bleKeyUuid;
		mPhoneNum = phoneNum;
		mGeneralCallback = actionListener;

		mHttpMethod.delBleKeyOfServer(mContext, bleKeyUuid, phoneNum, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				actionListener.onSuccess();
			}

			@Override
			public void onError(int errorCode, String msg) {
				actionListener.onError(errorCode, msg);
			}

			@Override
			public void onWrong(String errorCode) {
				return;
			}
		});
	}

	/**
	 * App调用，更新蓝牙钥匙列表到锁上
	 *
	 * @param context 非空
	 * @param bleKeyUuid 非空
	 * @param bleKeyIdList 蓝牙钥匙ID列表
	 * @param actionListener 非空
	 */
	public void updateBleKeyListOfLock(Context context, String bleKeyUuid, ArrayList<Integer> bleKeyIdList, YDBleCallback.GeneralCallback actionListener) {
		// Mode 10: the id list goes to the lock at once on an open connection, or after connecting
		// through doSendReq.
		mContext = context;
		mCurUuid = bleKeyUuid;
		mBleKeyIdList = bleKeyIdList;
		mGeneralCallback = actionListener;
		setActionMode(10);
		mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

		String address = mDeviceInfoManger.getAddressByUuid(bleKeyUuid, mPhoneNum);
		try {
			BluetoothDevice device = mBleAdapter.getRemoteDevice(address);
			if (mCurGatt == null || !mIsConnect) {
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
			} else {
				sendUpdateBleKeyList2Lock(mCurGatt);
			}
		} catch (IllegalArgumentException e) {
            MyLogger.ddLog(TAG).e("get bluetoothdevice failed");
		}
	}

	/**
	 * 从服务器上拉取蓝牙钥匙列表
	 *
	 * @param context 不能为空
	 * @param bleKeyUuid 不能为空
	 * @param actionListener 非空
	 */
	public void getBleKeyListFromServer(Context context, String bleKeyUuid, final YDBleCallback.GeneralCallback actionListener) {
		mContext = context;
		mCurUuid = bleKeyUuid;
		mGeneralCallback = actionListener;

		// On code 0 the listener gets the list; a non-zero code reaches neither listener method.
		mHttpMethod.getBleKeyListFromServer(mContext, bleKeyUuid, new YDBleCallback.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];
				if (errorCode == 0) {
					Object response = params[1];
					List list = (List) response;
					actionListener.onSuccess(list);
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				actionListener.onError(errorCode, msg);
			}
		});
	}

	/**
	 * 重置用户钥匙
	 *
	 * @param context 不能为空
	 * @param bleKeyUuid 不能为空
	 * @param actionListener 非空
	 */
	public void resetBleKey(Context context, String bleKeyUuid, final YDBleCallback.GeneralCallback actionListener) {
		mContext = context;
		mCurUuid = bleKeyUuid;
		mGeneralCallback = actionListener;

		// Once the reset succeeds, checkAndResetBleKey reads the key back and the listener in
		// mGeneralCallback gets it.
		mHttpMethod.resetBleToken(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				checkAndResetBleKey(mContext, mCurUuid);
			}

			@Override
			public void onError(int errorCode, String msg) {
				actionListener.onError(errorCode, msg);
			}

			@Override
			public void onWrong(String errorCode) {
				return;
			}
		});
	}

	/**
	 * 核实重置后的用户钥匙有效性
	 *
	 * @param context 不能为空
	 * @param bleKeyUuid 不能为空
	 */
	private void checkAndResetBleKey(Context context, String bleKeyUuid) {

		// Code 0 passes the DeviceInfo to the listener, and any other code still reports success
		// without data.
		mHttpMethod.getBleKeyFromServer(context, bleKeyUuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer)params[0];

				if (errorCode == 0) {
					Object response = params[1];
                    DeviceInfo deviceInfo = (DeviceInfo)response;
					mGeneralCallback.onSuccess(deviceInfo);
				} else {
					mGeneralCallback.onSuccess();
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				mGeneralCallback.onError(errorCode, msg);
			}

			@Override
			public void onWrong(String errorCode) {
                // onWrong repeats the whole check 3000 ms later through mHandler, and keeps
                // repeating for as long as onWrong is the answer.
                Message msg = new Message();
                msg.what = MSG_GET_BLE_KEY_FROM_SERVER;
                mHandler.sendMessageDelayed(msg, 3000L);
			}
		});
	}

	/**
	 * 设置AccessToken
	 *
	 * @param context 非空参数
	 * @param token accessToken
	 * @param actionListener 非空参数
	 */
	public void setAccessToken(Context context, String token, final YDBleCallback.GeneralCallback actionListener) {
		mContext = context;
		mAccessToken = token;
		mGeneralCallback = actionListener;

        MyLogger.ddLog(TAG).e("用户传进来了Token");

		// The token is checked with the server; only on code 0 are token and phone saved to
		// preferences and the listener given username and phone. mAccessToken is set before the
		// check, so getAccessToken returns this token whatever the check answers.
		mHttpMethod.checkAccessToken(token, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];
				if (errorCode == 0) {
					Object response = params[1];
					UserInfo userInfo = (UserInfo) response;

					// 保存用户Token、手机号码到本地
					mAccessToken = token;
					mPhoneNum = userInfo.getPhone();
					MyLogger.ddLog(TAG).e("用户传进来的Token存在本地");
					SPUtil.getInstance(mContext).put("access_token", token);
					SPUtil.getInstance(mContext).put("phone_number", userInfo.getPhone());
					actionListener.onSuccess(userInfo.getUsername(), userInfo.getPhone());
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				actionListener.onError(errorCode, msg);
			}

			@Override
			public void onWrong(String errorCode) {
				return;
			}
		});
	}

	/**
	 * 删除本地保存的AccessToken
	 *
	 * @param context 非空参数
	 */
	public void delAccessToken(Context context) {
		// Clears the field and the stored copy; the phone number is kept.
		mAccessToken = null;
		SPUtil.getInstance(context).remove("access_token");
	}

	public void stopConnect() {
		// Needs an existing mCurGatt; the disconnect then arrives in the disconnect branch of the
		// GATT callback.
		mCurGatt.disconnect();
	}

    public void writePassword2Lock(Context context, String uuid, LockPasswordInfo pwd, YDBleCallback.OperatePwdCallback callback) {
        // Mode 4: the password is added at once on an open connection, or after connecting through
        // doSendReq; handleCommand handles the answer at command 139, tag 87.
        mContext = context;
        mCurUuid = uuid;
        mPwd = pwd;
        mOperatePwdCallback = callback;

        MyLogger.ddLog(TAG).e("writePassword2Lock");

        setActionMode(4);
        mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

        String address = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(address);

            if (mCurGatt != null && mIsConnect) {
                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt has connected");
                sendAddPwdCommand(mCurGatt, pwd, mCurUuid, mCurTranskey);
            } else {
                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
            }
        } catch (IllegalArgumentException e) {
            MyLogger.ddLog(TAG).e("get bluetoothdevice failed");
        }
    }

	public void delPasswordOfLock(Context context, String uuid, int id, boolean isForceDel, YDBleCallback.OperatePwdCallback callback) {
		// Mode 5: the list is cleared because the delete first reads every password from the lock
		// into it, then removes id from the lock and uploads what remains.
		mContext = context;
		mCurUuid = uuid;
		mPwdId = id;
        mForceDelPwd = isForceDel;
        mOperatePwdCallback = callback;

        if (mLockPasswords != null) {
            mLockPasswords.clear();
        }

        setActionMode(5);
        mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

        String address = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(address);

            if (mCurGatt != null && mIsConnect) {
                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt has connected");
                sendGetPwdListCommand(mCurGatt, mCurUuid, mCurTranskey);
            } else {
                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
            }
        } catch (IllegalArgumentException e) {
            MyLogger.ddLog(TAG).e("get bluetoothdevice failed");
        }
    }

	public void updatePasswords2Server(Context context, String uuid, YDBleCallback.OperatePwdCallback callback) {
		// Mode 3: reads the lock's passwords into the cleared list and uploads them once the count
		// is complete.
		mContext = context;
		mCurUuid = uuid;
		mOperatePwdCallback = callback;

        if (mLockPasswords != null) {
            mLockPasswords.clear();
        }

        setActionMode(3);
        mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

        String address = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(address);

            if (mCurGatt != null && mIsConnect) {
                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt has connected");
                sendGetPwdListCommand(mCurGatt, mCurUuid, mCurTranskey);
            } else {
                MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");
                mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
            }
        } catch (IllegalArgumentException e) {
            MyLogger.ddLog(TAG).e("get bluetoothdevice failed");
        }
    }

    /**
     * 密码操作，置位获取标志后走读取锁上密码列表的流程
     */
	public void getPasswordsFromServer(Context context, String uuid, YDBleCallback.OperatePwdCallback callback) {
        // The flag makes the mode-3 flow end with a server read of the list.
        mContext = context;
        mCurUuid = uuid;
        mOperatePwdCallback = callback;
        mIsGetPasswordFromServer = true;
        updatePasswords2Server(mContext, mCurUuid, mOperatePwdCallback);
    }

    /**
     * 密码操作，直接从服务器读取密码列表，不连接锁
     */
	public void getPasswordsFromServerWithoutUpdate(Context context, String uuid, final YDBleCallback.OperatePwdCallback callback) {
        MyLogger.ddLog(TAG).e("开始从服务器读取密码列表");
        // Non-zero codes reach neither callback method.
        mHttpMethod.getPasswordsFromServer(context, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                int errorCode = (Integer) params[0];
                if (errorCode == 0) {
                    Object response = params[1];
                    List<LockPasswordInfo> list = (List<LockPasswordInfo>) response;
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onError(errorCode, msg);
            }

            @Override
            public void onWrong(String errorCode) {
                return;
            }
        });
    }

	public void getOpenDoorHistoryFromServer(Context context, String uuid, long endTime, int offset, int limit, final YDBleCallback.HistoryCallback callback) {
        // The paging values are only stored here; this method syncs the lock's records. It reads
        // the server's latest time, then sends the time command on an open connection, or connects
        // so that doSendReq mode 6 uses mHistoryLatestTime.
        mContext = context;
        mCurUuid = uuid;
        mHistoryEndTime = endTime;
        mHistoryOffset = offset;
        mHistoryLimit = limit;

		MyLogger.ddLog(TAG).e("getOpenDoorHistoryFromServer");
		mOpenDoorHistory.clear();
		mHistoryCallback = callback;

		setActionMode(6);
		mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

		String address = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
		mHttpMethod.getLatestHistoryTimeStampFromServer(mContext, uuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];

				// A non-zero code is only logged; params[1] is still read as the timestamp.
				if (errorCode != 0) {
					MyLogger.ddLog(TAG).e("服务器上没有历史记录");
				}

				long latestTimeStamp = (Long) params[1];
				mHistoryLatestTime = latestTimeStamp;
				MyLogger.ddLog(TAG).e("从服务器上取得的历史记录时间戳是：" + latestTimeStamp);
				try {
					BluetoothDevice device = mBleAdapter.getRemoteDevice(address);

					if (mCurGatt != null && mIsConnect) {
						MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt has connected");
						mHistoryCallback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS, "连接设备成功");

						if (!TextUtils.isEmpty(mCurTranskey)) {
							sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, latestTimeStamp / 1000);
						} else {
							// With no cached trans key, one is fetched (fetchTransKey decrypts it
							// with the singleton's mEncryptKey) before the time command is sent.
							mHttpMethod.fetchTransKey(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
								@Override
								public void onSuccess(Object ... params) {
									int errorCode = (int)params[0];
									if (errorCode == 0) {
										String transKey = (String) params[1];
										try {
											mCurTranskey = transKey;
											sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, latestTimeStamp / 1000);
										} catch (Exception e) {
											e.printStackTrace();
										}

                                        MyLogger.ddLog(TAG).e("transKey fetched");
									}
								}

								@Override
								public void onError(int errorCode, String msg) {
									return;
								}

								@Override
								public void onWrong(String errorCode) {
									return;
								}
							});
						}
					} else {
						MyLogger.ddLog(TAG).e("start connect Gatt, mCurGatt is null");
						mCurGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
						mHistoryCallback.onStage(Constants.YD_BLE_PROGRESS_CODE_CONNETCT, "正在连接设备...");
					}
				} catch (IllegalArgumentException e) {
                	MyLogger.ddLog(TAG).e("get bluetoothdevice failed");
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				callback.onStage(errorCode, msg);
			}

			@Override
			public void onWrong(String errorCode) {
				return;
			}
		});
	}

	public void getOpenDoorHistoryFromServerWithoutUpdate(Context context, String uuid, long endTime, int offset, int limit, final YDBleCallback.HistoryCallback callback) {
        // Server-only page query; errors arrive through onStage, not onError.
        mContext = context;
        mCurUuid = uuid;
        mHistoryEndTime = endTime;
        mHistoryOffset = offset;
        mHistoryLimit = limit;

        mHistoryCallback = callback;
		mHttpMethod.getOpenDoorHistory(context, uuid, mHistoryEndTime, mHistoryOffset, mHistoryLimit, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];
				if (errorCode == 0) {
					Object response = params[1];
					List<OpenDoorHistoryInfo> list = (List<OpenDoorHistoryInfo>) response;
                    MyLogger.ddLog(TAG).e("读取到的历史记录条数：" + list.size());
					callback.onSuccess(list);
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				callback.onStage(errorCode, msg);
			}

			@Override
			public void onWrong(String errorCode) {
				return;
			}
		});
	}

    public void uploadOpenDoorHistory2Server(Context context, String uuid, YDBleCallback.GeneralCallback callback) {
        // Runs the mode-6 lock sync but reports to the general listener: with mHistoryCallback
        // cleared the history branches fall back to mGeneralCallback. It relies on
        // mDeviceInfoManger having been set by an earlier call.
        mContext = context;
        mCurUuid = uuid;
        mGeneralCallback = callback;
        mHistoryCallback = null;
        setActionMode(6);
        String addr = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(addr);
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
        // Resets the batch state, then asks the lock to delete its records up to time (seconds):
        // status command 23 with the time in tag 128 as six bytes.
        mHistoryNum = -1;
        mOpenDoorHistory.clear();

        HashMap<Integer, byte[]> paramMap = new HashMap<>();
        byte[] timeByte = new byte[6];
        timeByte[0] = (byte)DingUtils.getYear(time);
        timeByte[1] = (byte)DingUtils.getMonth(time);
        timeByte[2] = (byte)DingUtils.getDay(time);
        timeByte[3] = (byte)DingUtils.getHour(time);
        timeByte[4] = (byte)DingUtils.getMinute(time);
        timeByte[5] = (byte)DingUtils.getSecond(time);
        paramMap.put(128, timeByte);
        mData = BleStack.constructSetDeviceStatus(uuid, transKey, 23, paramMap);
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

    private void uploadHistory2Server(String his) {
        MyLogger.ddLog(TAG).e("开始向服务器上传历史记录");
        // This takes two server calls: first the upload, then the completion notice.
        // The caller's callback (mHistoryCallback, else mGeneralCallback) gets onSuccess only after both succeed.
        mHttpMethod.uploadHistory2Server(mContext, mCurUuid, his, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                if (mHistoryCallback != null) mHistoryCallback.onStage(Constants.YD_BLE_ERROR_CODE_SYN_HISTORY_SUCCESS, "上传开门历史记录成功");
                MyLogger.ddLog(TAG).e("上传开门历史记录成功,通知服务器上传历史记录结束");
                mHttpMethod.informUploadHistoryComplete2Server(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... values) {
                        MyLogger.ddLog(TAG).e("upload history completed");
                        if (mHistoryCallback != null) mHistoryCallback.onSuccess(); else mGeneralCallback.onSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed completion notice is only logged; no listener hears of it.
                        MyLogger.ddLog(TAG).e("upload history: inform server failed");
                    }

                    @Override
                    public void onWrong(String wrong) {
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Upload errors go to mGeneralCallback whichever listener is active.
                mGeneralCallback.onError(code, msg);
            }

            @Override
            public void onWrong(String wrong) {
            }
        });
    }

    public void getBatteryInfo(Context context, String uuid, YDBleCallback.GeneralCallback callback) {
        // Mode 11: the battery value arrives in command 134 at tag 16, is uploaded, and then
        // reaches mBatteryCallback.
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
        // Mode 2 scans for the nearest lock and, once connected, reads its uuid to confirm it is
        // the requested one.
        mContext = context;
        mCurUuid = uuid;
        mGeneralCallback = callback;
        setActionMode(2);
        startScanTask();
    }

    public void matchLock(Context context, String uuid, YDBleCallback.matchLockCallback callback){
        // A uuid already in the stored uuid-to-address map counts as matched without any Bluetooth
        // work. Otherwise the server's bind state decides: bound locks are matched by scanning
        // (mode 2), unbound ones are silently bound (mode 12), and both paths report to
        // mMatchLockCallback.
        mContext = context;
        mCurUuid = uuid;
        mMatchLockCallback = callback;
        MyLogger.ddLog(TAG).e("enter matchLock: uuid is:" + mCurUuid);
        if(checkMatchStatus(uuid) == true){
            callback.onSuccess("门锁已配置过");
            return;
        }

        checkBindStatus(context, uuid, new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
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
        // True when the per-phone map file holds the uuid as a key; mContext and mPhoneNum select
        // the file.
        if(FileUtils.syncHashMapFromFile(mContext, mPhoneNum + "_uuid_addr").containsKey(uuid)){
            return true;
        }
        return false;
    }

    private void sendGetPwdListCommand(BluetoothGatt gatt, String uuid, String transKey) {
        // Status command 3 asks for the password list; the answers are tags 68 and 71 of command
        // 134.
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
        // Deletes one password by number; handleCommand handles the answer at command 139, tag 88.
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
        // Same frame as doSendReq mode 10, for a connection that is already open.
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
        // Server only: passes password, name and end time to sendNewPwd2User; onWrong reaches no
        // listener method.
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
        // Reads the bind state from checkAndGetToken: a bound lock passes just true, an unbound
        // one also passes values 1 and 2, read here as a name and a long end time.
        MyLogger.ddLog(TAG).e("调用dark_bind时的toekn：" + (TextUtils.isEmpty(getAccessToken()) ? "empty" : "***"));
        mHttpMethod.checkAndGetToken(context, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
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
        // Passes the key on code 0; other codes reach neither listener method.
        mHttpMethod.getBleKey(context, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                int result = (int)values[0];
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
        // Builds the owner password frame and sends it; the service lookup goes through mCurGatt,
        // so an open connection is needed.
        mData = BleStack.constructOwnerPwdAddService(pwdInfo, uuid, transKey);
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
        // Mode 13: the file path is kept for the later DFU step, and the lock is told to enter OTA
        // mode at once on an open connection or after connecting.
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
        // Status command 24 with no parameters; the lock's command 145 answer in mode 13 starts
        // the OTA scan.
        HashMap<Integer, byte[]> paramMap = new HashMap<>();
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
        // Mode 16 scans again; onLeScan stops the scan at the first device named YD whose
        // manufacturer data matches OTA_MODEL's text.
        MyLogger.ddLog(TAG).e("已经进入OTA模式后，开始查找OTA地址");
        setActionMode(16);
        startScanTask();
    }

    private void updateOtaFile(BluetoothDevice device){
        // Mode 14: the transfer starts at once on an open connection, otherwise after connecting
        // through doSendReq.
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
        // The progress listener is registered before anything starts; with an empty path no
        // transfer begins but the listener stays registered.
        MyLogger.ddLog(TAG).e("isDfuServiceRunning():" + isDfuServiceRunning());
        DfuServiceListenerHelper.registerProgressListener(mContext, mDfuProgressListener);
        isDfuServiceRunning();
        MyLogger.ddLog(TAG).e("设备地址：" + device.getAddress() + "  名称是：" + device.getName());
        MyLogger.ddLog(TAG).e("mOtaFileName:" + mOTaFilePath);
        if(!TextUtils.isEmpty(mOTaFilePath)){
            // hand the firmware zip to the Nordic DFU service
            File file = new File(mOTaFilePath);
            DfuServiceInitiator initiator = new DfuServiceInitiator(device.getAddress())
                    .setDeviceName(device.getName())
                    .setDisableNotification(true)
                    .setKeepBond(false);
            initiator.setZip(Uri.fromFile(file), file.getAbsolutePath());
            initiator.start(mContext, DfuService.class);
            MyLogger.ddLog(TAG).e("启动DfuService");
        }
    }

    private boolean isDfuServiceRunning(){
        // Looks for DfuService by class name among the running services; callers only log the
        // result.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)){
            if(DfuService.class.getName().equals(info.service.getClassName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike stopConnect, does nothing when no connection is open.
     */
    public void cancelOperation(){
        if (mCurGatt != null && mIsConnect){
            mCurGatt.disconnect();
        }
    }

    /**
     * One instance per connect call; it acts on the shared fields of the manager and keeps no
     * state of its own apart from the log counter.
     */
    private class MyBluetoothGattCallback extends  BluetoothGattCallback {
        /**
         * Counts state-change callbacks of this instance for the log line.
         */
        private int count = 0;
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            // A connect with a non-success status counts as failure: the listener of the mode is
            // told, the link is dropped, mCurGatt is closed and cleared, and mIsConnect turns
            // false.
            MyLogger.ddLog(TAG).e("onConnectionStateChanged status: " + status + " newState: " + newState
                    + " addr:" + gatt.getDevice().getAddress() + count++);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mBleConnectState = 1;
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
                    if (mCurGatt != null){
                        mCurGatt.disconnect();
                        mCurGatt.close();
                        mCurGatt = null;
                    }
                    mIsConnect = false;
                    return;
                }
                // On success this gatt becomes mCurGatt and mIsConnect turns true, which the entry
                // points check before sending directly.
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

                // A 300 ms pause on the callback thread comes before service discovery in every
                // mode.
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // All branches call discoverServices; the outcome arrives in onServicesDiscovered.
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
                // Disconnect: the listener of modes 7, 3, 5, 6 and 12 is told; mode 1 reports only
                // while mIsConnect is still false, that is when the link dropped before a
                // successful connect.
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
                    if (mGeneralCallback != null && !mIsConnect){
                        mGeneralCallback.onError(-1, "连接已断开");
                    }
                }

                // The gatt is closed and the state reset on every disconnect, so the next
                // operation has to connect again.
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
            // On success, after 100 ms, subscribes to notifications on 6e400003 of service
            // 6e400001; a missing service is logged with every service found. On failure the bind
            // listener, if set, is told and the link dropped.
            MyLogger.ddLog(TAG).e("onServiceDiscovered status: " + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // progress: set subscribe uart rx charactoristic
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BluetoothGattService dingdingService = gatt.getService(
                        UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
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
                if (mBindMethodCallback != null){
                    mBindMethodCallback.onError(Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED,
                            "连接设备失败");
                }
                mCurGatt.disconnect();
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The only caller of doSendReq: once the notification subscription on 6e400003
            // succeeds, the first command of the mode goes out. On failure the link is dropped and
            // the bind and general listeners, if set, are told.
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

            // Each completed write to 6e400002 pulls the next chunk from mData; a failed write
            // stops the chain with the rest still in mData.
            String charatoristicUuid = characteristic.getUuid().toString();
            if ("6e400002-b5a3-f393-e0a9-e50e24dcca9e".equals(charatoristicUuid)){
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
            // Notifications on 6e400003 are handed to receiveData one by one.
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
        // Mode 15: always opens a new connection to the stored address of mCurUuid; doSendReq then
        // calls sendSyncVersion.
        MyLogger.ddLog(TAG).e("开始取设备固件信息");
        setActionMode(15);
        String macAddr = mDeviceInfoManger.getAddressByUuid(mCurUuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(macAddr);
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
        // Status command 6 asks the lock for its version data; the answer comes in command 134 at
        // tag 47.
        MyLogger.ddLog(TAG).e("发送 OTA完成后向锁请求版本号 命令");
        HashMap map = new HashMap<>();
        mData = BleStack.constructSetDeviceStatus(mCurUuid, mCurTranskey,
                6, map);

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
        mOffset = 0;
        sendData(mCurGatt);
    }

    // 上传固件信息到服务器
    private void uploadFirmwareInfo(String versionName, String versionCode,
                                       String fireWareName, String fileSize){
        // Upload errors are only logged.
        MyLogger.ddLog(TAG).e("开始向服务器上传固件版本信息");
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
        long localLastTime;
        // Same start-time rule as doSendReq mode 6: the fixed fallback while mHistoryLatestTime is
        // 0, otherwise that time in seconds.
        if (mHistoryLatestTime == 0){
            localLastTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
        } else {
            localLastTime = mHistoryLatestTime/1000;
        }

        MyLogger.ddLog(TAG).e("服务器最新历史记录时间 mHistoryLatestTime is: " + mHistoryLatestTime);

        // mCurTranskey starts as "", so the key is fetched from the server while it is still empty.
        if (!TextUtils.isEmpty(mCurTranskey)){
            sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, localLastTime);
            return;
        }

        // 发请求去服务器取transkey
        mHttpMethod.fetchTransKey(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                int ret = (Integer)args[0];
                if (ret == 0){
                    String  transKey = (String)args[1];
                    try {
                        mCurTranskey = transKey;

                        sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, localLastTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MyLogger.ddLog(TAG).e("transKey is:" + (TextUtils.isEmpty(mCurTranskey) ? "empty" : "***"));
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
