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

/**
 * 描述: 封装开锁逻辑<br>
 */
@TargetApi(18)
public class YDBleManager implements BluetoothAdapter.LeScanCallback {

    private String TAG = "YDBleManagerYDBleManager";

    private static YDBleManager instance;
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBleAdapter = null;
    private BluetoothGattService mUartService;
    private BluetoothGatt mCurGatt = null;
    private Context mContext = null;
    private static DeviceInfoManager mDeviceInfoManger;

    private YDBleCallback.BindLockCallback mBindMethodCallback = null;
    private YDBleCallback.GeneralCallback mGeneralCallback = null;
    private YDBleCallback.OperatePwdCallback mOperatePwdCallback = null;
    private YDBleCallback.HistoryCallback mHistoryCallback = null;
    private YDBleCallback.matchLockCallback mMatchLockCallback = null;
    private YDBleCallback.GeneralCallback mBatteryCallback = null;
    private YDBleCallback.OtaCallback mOtaCallback = null;

    private static final int BLE_CONNECT_STATE_IDLE = 0;
    private static final int BLE_CONNECT_STATE_CONNECTED = 1;
    private static final int BLE_CONNECT_STATE_DISCONNECTED = 2;
    private int mBleConnectState = BLE_CONNECT_STATE_IDLE;

    private static final int MSG_SCAN_BLE_DEVICE = 100;
    private static final int MSG_STOP_SCAN_BLE_DEVICE = 101;
    private static final int MSG_SCAN_BLE_TIMEOUT = 102;
    private static final int MSG_GET_BLE_KEY_FROM_SERVER = 103;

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

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private static int TASK_SCAN_BLE_PEROID = 3000;                 // 扫描BLE设备的时间间隔
    private static int TASK_SCAN_BLE_EXPIRED_WITHOUT_GATEWAY = 30000;    // 没有网关情况下扫描锁超时时间

    private int mActionMode = 0;

    private List<ScanDeviceInfo> mScanDeviceList = new ArrayList<ScanDeviceInfo>();
    private BluetoothGattCharacteristic mUartROCharatoristic = null;

    private static final int BLE_LOWEST_ADDDEVICE_RSSI = -95;

    private List<CommandDataInfo> mPwdCmdList = new ArrayList<CommandDataInfo>();
    private java.util.List<Integer> mPwdIdList = new ArrayList<Integer>();
    private String mCurUuid = "";
    private String mCurTranskey = "";
    private static int mHistoryNum = -1;
    private static int mSeqIdAddBlekey = -1;
    private static int mSeqIdDeletePwd = -1;
    private static int mSeqIdAddPwd = -1;
    private LockerInfo mBindLockerInfo;
    private String mAccessToken;
    private String mCurtransSecretKey;
    public String mEncryptKey;
    private BleKeyInfo mBleKey;
    private String mPhoneNum;
    private int mBleKeyUsed = 0;
    private String mBleAddress = "";
    private ArrayList<Integer> mBleKeyIdList = new ArrayList<Integer>();
    private ArrayList<OpenDoorHistoryInfo> mOpenDoorHistory = new ArrayList<OpenDoorHistoryInfo>();
    private ArrayList<LockPasswordInfo> mLockPasswords = new ArrayList<LockPasswordInfo>();
    private LockPasswordInfo mPwd = null;
    private static int mPwdId;
    private long mHistoryLatestTime = 0;
    private String mBleKeyName;
    private boolean mForceDelPwd = false;
    private String mOTaFilePath = "";
    private static HttpMethod mHttpMethod = new HttpMethod();
    private YDPermission mPermission = null;
    private long mRspStamp = 0l;

    public static final int BLE_GAP_AD_TYPE_CONFIG = 0xff;	    /* 0xff data type to be used in advertising data which indicates change mode to config
                                                                        when device enter config state, config terminal can easily scan which device exist
                                                                        within reach */

    /** 以下字段是为处理多包命令发送使用，请勿修改 */
    private byte[] mData;
    private byte[] mReceivedData;
    private int mOffset;
    public static int MAX_PACKET_ITEM_NUM = 40;
    public static final String CONFIG_MODEL = "d9d90a";
    public static final String NORMAL_MODEL = "000000";
    public static final String OTA_MODEL = "15300a";
    private boolean mIsGetPasswordFromServer = false;
    private long mHistoryEndTime = 0;
    private int mHistoryOffset = 0;
    private int mHistoryLimit = 0;
    private boolean mIsConnect = false;

    /**
     * Private so all callers share the one instance from getInstance, and with it the scan,
     * connection and callback state.
     */
    private YDBleManager() {}

    /**
     * Created lazily on first call; the second null check inside the lock stops two threads from
     * each creating an instance.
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
        MyLogger.ddLog(TAG).enableLog(true);
        if (!TextUtils.isEmpty(uuid)) {
            // The token and trans key are logged only as "empty" or "***", never as their values.
            MyLogger.ddLog(TAG).e("initailize Token is: " + (TextUtils.isEmpty(getAccessToken()) ? "empty" : "***"));
            MyLogger.ddLog(TAG).e("initialize uuid is: " + uuid);
            MyLogger.ddLog(TAG).e("initialize phone is: " + getPhoneNum());
            MyLogger.ddLog(TAG).e("initialize mCurTranskey is: " + (TextUtils.isEmpty(mCurTranskey) ? "empty" : "***"));
            mCurUuid = uuid;
            // The key sent with the request is the current time in milliseconds, written as a
            // decimal string.
            final String key = System.currentTimeMillis() + "";
            mHttpMethod.getEncryptKey(mContext, key, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... s) {
                    // 返回加密秘钥后再调用重新读取transkey的接口
                    mEncryptKey = (String) s[0];
                    MyLogger.ddLog(TAG).e("获取encryptkey成功");
                    MyLogger.ddLog(TAG).e("重新读取transkey时的token：" + (TextUtils.isEmpty(getAccessToken()) ? "empty" : "***"));
                    // The trans key is requested only after the encrypt key arrives, so the two
                    // calls always run in this order.
                    mHttpMethod.fetchTransKey(context, uuid, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... s) {
                            int ret = (Integer) s[0];
                            // Only a result code of 0 replaces mCurTranskey; any other outcome
                            // keeps the previous value.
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
            try {
                // Blocks the calling thread for 500 ms before the Bluetooth checks below.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //  获取 bluetoothmanager
            mContext = context;

            mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

            if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                MyLogger.ddLog(TAG).e("device not support ble.");
                return -1;
            }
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

            // BluetoothAdapter.enable() only requests the change and returns before the radio is
            // on. The 3-second pause gives it time, but a return of 0 does not prove the adapter
            // is on yet.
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
        mContext = context;
        mCurUuid = uuid;
        mBindMethodCallback = actionListener;
        // Bind uses action mode 7; silenceBindLock2User uses 12 with the same scan flow.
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
        this.mContext = context;
        this.mCurUuid = uuid;
        this.mPhoneNum = mPhoneNum;
        this.mBleKeyName = objectName;
        this.mPermission = permission;
        // The permission object is sent to the server as a Gson JSON string.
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

                    // The listener gets no call when onWrong fires; only onSuccess and onError
                    // reach it.
                    @Override
                    public void onWrong(String errMsg) {

                    }
                });
    }

    /**
     * Clears earlier results, then polls every TASK_SCAN_BLE_PEROID (3000 ms) starting at once,
     * under one overall deadline of TASK_SCAN_BLE_EXPIRED_WITHOUT_GATEWAY (30000 ms): rounds start
     * at 0, 3000, ... 27000 ms, about ten before MSG_STOP_SCAN_BLE_DEVICE ends the search.
     */
    private void startScanTask() {
        mScanDeviceList.clear();
        // An existing timer is reused; stopScanTask nulls it after cancel, because a cancelled
        // Timer cannot take new tasks.
        if (null == mTimer) {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the timer's own thread, so scanning is handed to
                // mHandler to run on the handler's looper thread.
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(MSG_SCAN_BLE_DEVICE);
                }
            }
        };
        mTimer.scheduleAtFixedRate(mTimerTask, 0, TASK_SCAN_BLE_PEROID);
        Message stopMsg = new Message();
        stopMsg.what = MSG_STOP_SCAN_BLE_DEVICE;
        mHandler.sendMessageDelayed(stopMsg, TASK_SCAN_BLE_EXPIRED_WITHOUT_GATEWAY);
    }

    /**
     * 开始扫描
     */
    private void startScan() {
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

    /**
     * Returns null, without connecting, when Bluetooth is off or the device is null. autoConnect
     * is false, so this is one direct connection attempt rather than a background wait.
     */
    public BluetoothGatt connectGatt(BluetoothDevice gatt) {
        if (!isBluetoothEnabled()) return null;
        if (gatt == null) return null;

        mCurGatt = gatt.connectGatt(mContext, false, new MyBluetoothGattCallback());
        return mCurGatt;
    }

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that first
     * constructs the singleton; all scan, connect and timeout steps run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The scan is stopped before the results are checked, so the device list does not
                // change while a device is chosen from it.
                case MSG_SCAN_BLE_TIMEOUT:
                    stopScan();
                    checkScanResult();
                    break;
                // Reached only when no device was connected within the deadline; stopScanTask
                // removes this message once a device is found.
                case MSG_STOP_SCAN_BLE_DEVICE:
                    stopScanTask();
                    if (mGeneralCallback != null) {
                        MyLogger.ddLog(TAG).e("开锁连接超时了，开始回调.");
                        mGeneralCallback.onError(-1, "连接门锁失败");
                    }
                    if (mMatchLockCallback != null) {
                        MyLogger.ddLog(TAG).e("配置连接门锁超时了，开始回调.");
                        mGeneralCallback.onError(-1, "连接门锁失败");
                    }
                    break;
                case MSG_SCAN_BLE_DEVICE:
                    startScan();
                    break;
                case MSG_GET_BLE_KEY_FROM_SERVER:
                    checkAndResetBleKey(mContext, mCurUuid);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * mOtaCallback is called here without a null check, so it must be set before DFU events
     * arrive.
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

        @Override
        public void onDfuCompleted(String deviceAddress) {
            MyLogger.ddLog(TAG).e("升级成功啦");
            mOtaCallback.onSuccess("升级成功啦");
            // After success, the listener is unregistered and firmware info is read 500 ms later,
            // so the success callback is delivered first.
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

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            mOtaCallback.onProgress(percent);


        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            MyLogger.ddLog(TAG).e("升级失败了");
            mOtaCallback.onError(error, message);
        }
    };
}
