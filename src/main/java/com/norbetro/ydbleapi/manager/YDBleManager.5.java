package com.norbetro.ydbleapi.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.DeviceInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.UserInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod;
import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.ydbleapi.util.MyLogger;
import com.norbetro.ydbleapi.util.SPUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the state of one lock operation in instance fields (context, uuid, callbacks, lists); each
 * public call overwrites them, so a second call made before the first finishes replaces the first
 * one's callback and target.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YDBleManager implements BluetoothAdapter.LeScanCallback {
	private String TAG = "YDBleManagerYDBleManager";

	/**
	 * Static, so every instance shares this one HTTP helper.
	 */
	private static HttpMethod mHttpMethod = new HttpMethod();

	private BluetoothAdapter mBleAdapter = null;
	private BluetoothGatt mCurGatt = null;
	private Context mContext = null;
	private String mAccessToken;
	private String mPhoneNum;
	public String mEncryptKey;

	private YDBleCallback.GeneralCallback mGeneralCallback = null;
	private YDBleCallback.OperatePwdCallback mOperatePwdCallback = null;
	private YDBleCallback.HistoryCallback mHistoryCallback = null;

	/**
	 * Starts empty rather than null; the history path checks mCurTranskey only for null, so an
	 * empty key counts as present.
	 */
	private String mCurUuid = "";
	private String mCurTranskey = "";
	private ArrayList<Integer> mBleKeyIdList = new ArrayList<>();
	private ArrayList<OpenDoorHistoryInfo> mOpenDoorHistory = new ArrayList<>();
	private ArrayList<LockPasswordInfo> mLockPasswords = new ArrayList<>();
	private LockPasswordInfo mPwd = null;
	private long mHistoryLatestTime = 0;
	private boolean mForceDelPwd = false;
	/**
	 * Static, so the password id is shared by all instances and the latest delPasswordOfLock call
	 * wins.
	 */
	private static int mPwdId;

	private byte[] mData;
	private int mOffset;
	private BluetoothGattService mUartService;
	private BluetoothGattCharacteristic mUartROCharatoristic = null;
	private static DeviceInfoManager mDeviceInfoManger;

	private boolean mIsGetPasswordFromServer = false;
	private long mHistoryEndTime = 0;
	private int mHistoryOffset = 0;
	private int mHistoryLimit = 0;
	private boolean mIsConnect = false;

	/**
	 * 更新BleKey的使用状态，成功后向锁发送开门指令
	 *
	 * @param bleKeyUuid 待更新BleKey的唯一标识符
	 */
	public void updateBleUsedState(String bleKeyUuid) {
		// Relies on earlier calls: mGeneralCallback, mDeviceInfoManger and mCurGatt are set
		// elsewhere and are not checked for null here.
		mHttpMethod.updateBleUsedState(mContext, bleKeyUuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];
				// Only code 0 sends the unlock and only 1003 reports an error; any other code
				// returns with no callback at all.
				if (errorCode == 0) {
					BleKeyInfo info = mDeviceInfoManger.getBleKey(bleKeyUuid);
					sendUnlockCommand(mCurGatt, info, 0xFFFFFF01, 1);
				} else if (errorCode == 1003) {
					mGeneralCallback.onError(1003, "连接服务器失败");
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				// The server's own code and message are dropped; the caller always sees 1002.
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
		// Each missing piece (packet, service, characteristic) returns silently and the caller
		// gets no callback.
		MyLogger.ddLog("111").e("unlock blekey");
		mData = BleStack.constructUnlock(bleKeyInfo, pwd, push);
		if (mData == null)
			return ;

		mUartService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		if (mUartService == null)
			return ;

		mUartROCharatoristic = mUartService.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		if (mUartROCharatoristic == null)
			return ;

		// Writes go out without a response, so no write acknowledgement follows each chunk.
		mUartROCharatoristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		// mData and mOffset are shared fields, set here right before sendData uses them.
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
		// The phone number stored here is what the later address lookups by uuid use.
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
		mContext = context;
		mCurUuid = bleKeyUuid;
		// Keeps the caller's list reference, so later changes by the caller are seen here.
		mBleKeyIdList = bleKeyIdList;
		mGeneralCallback = actionListener;
		// The mode is set before either branch, so it is already in place whether a new connection
		// is opened or the current one is reused.
		setActionMode(10);
		mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

		String address = mDeviceInfoManger.getAddressByUuid(bleKeyUuid, mPhoneNum);
		try {
			// getRemoteDevice throws IllegalArgumentException for a malformed address; it is only
			// logged and the caller gets no callback.
			BluetoothDevice device = mBleAdapter.getRemoteDevice(address);
			// An existing gatt is reused only while the connected flag is set; otherwise a new
			// connection replaces the mCurGatt reference.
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

		mHttpMethod.getBleKeyListFromServer(mContext, bleKeyUuid, new YDBleCallback.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];
				// A non-zero code gives no callback.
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

		mHttpMethod.resetBleToken(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				// The reset reply's content is ignored; success is confirmed by fetching the key
				// again.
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

		mHttpMethod.getBleKeyFromServer(context, bleKeyUuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer)params[0];

				if (errorCode == 0) {
					Object response = params[1];
                    DeviceInfo deviceInfo = (DeviceInfo)response;
					// Code 0 returns the fetched DeviceInfo; any other code still reports success,
					// but with no arguments.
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
                // A wrong reply retries by posting message 103 to mHandler after 3000 ms instead
                // of reporting an error.
                Message msg = new Message();
                msg.what = 103;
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

		// mAccessToken is already set before the server check, so it holds the new token even if
		// the check fails.
		mHttpMethod.checkAccessToken(token, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];
				// Token and phone number are stored locally only after the server accepts the
				// token; a non-zero code gives no callback.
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
		mAccessToken = null;
		// Only the token is removed; the stored phone number and mPhoneNum stay.
		SPUtil.getInstance(context).remove("access_token");
	}

	public void stopConnect() {
		// Needs an earlier connect; mCurGatt is null until then and this call would throw.
		mCurGatt.disconnect();
	}

    public void writePassword2Lock(Context context, String uuid, LockPasswordInfo pwd, YDBleCallback.OperatePwdCallback callback) {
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

            // When already connected, the add command goes out at once with the cached trans key;
            // otherwise the mode set above tells the new connection what to do.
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
		mContext = context;
		mCurUuid = uuid;
		mPwdId = id;
        mForceDelPwd = isForceDel;
        mOperatePwdCallback = callback;

        // The list is emptied so entries from an earlier read do not mix with the new one.
        if (mLockPasswords != null) {
            mLockPasswords.clear();
        }

        setActionMode(5);
        mDeviceInfoManger = DeviceInfoManager.getInstance(mContext);

        String address = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
        try {
            BluetoothDevice device = mBleAdapter.getRemoteDevice(address);

            // Deleting starts by reading the lock's password list, not by sending a delete
            // command.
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
        mContext = context;
        mCurUuid = uuid;
        mOperatePwdCallback = callback;
        // The flag is set before the shared read-and-update flow starts and is not reset here.
        mIsGetPasswordFromServer = true;
        updatePasswords2Server(mContext, mCurUuid, mOperatePwdCallback);
    }

    /**
     * 密码操作，直接从服务器读取密码列表，不连接锁
     */
	public void getPasswordsFromServerWithoutUpdate(Context context, String uuid, final YDBleCallback.OperatePwdCallback callback) {
        MyLogger.ddLog(TAG).e("开始从服务器读取密码列表");
        mHttpMethod.getPasswordsFromServer(context, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                int errorCode = (Integer) params[0];
                if (errorCode == 0) {
                    Object response = params[1];
                    // Unchecked cast; the response is assumed to be a list of LockPasswordInfo.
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

		// The address is looked up before the HTTP request so the callback can use it.
		String address = mDeviceInfoManger.getAddressByUuid(uuid, mPhoneNum);
		mHttpMethod.getLatestHistoryTimeStampFromServer(mContext, uuid, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... params) {
				int errorCode = (Integer) params[0];

				// A non-zero code is only logged; the flow still goes on using params[1] as the
				// timestamp.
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

						if (mCurTranskey != null) {
							// The lock takes seconds and the server gives milliseconds, for
							// example 1500000000000 ms becomes 1500000000 s.
							sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, latestTimeStamp / 1000);
						} else {
							// With no cached trans key, one is fetched and decrypted with the
							// singleton's mEncryptKey before the time command is sent.
							mHttpMethod.fetchTransKey(mContext, mCurUuid, new HttpInterface.GeneralCallback() {
								@Override
								public void onSuccess(Object ... params) {
									int errorCode = (int)params[0];
									if (errorCode == 0) {
										String encryptedTransKey = (String) params[1];
										try {
											String aesKey = YDBleManager.getInstance().mEncryptKey;
											mCurTranskey = AesUtil.cbcDecrypt(encryptedTransKey, aesKey);
											sendTimeCommand(mCurGatt, mCurUuid, mCurTranskey, latestTimeStamp / 1000);
										} catch (Exception e) {
											e.printStackTrace();
										}

                                        MyLogger.ddLog(TAG).e("transKey fetched");
									}
								}

								@Override
								public void onError(int errorCode, String msg) {
									// Fetch errors are dropped; the history caller gets no
									// callback.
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
				// Server errors reach the caller through onStage, not an error callback.
				callback.onStage(errorCode, msg);
			}

			@Override
			public void onWrong(String errorCode) {
				return;
			}
		});
	}

	public void getOpenDoorHistoryFromServerWithoutUpdate(Context context, String uuid, long endTime, int offset, int limit, final YDBleCallback.HistoryCallback callback) {
        mContext = context;
        mCurUuid = uuid;
        mHistoryEndTime = endTime;
        mHistoryOffset = offset;
        mHistoryLimit = limit;

        mHistoryCallback = callback;
		// Reads history straight from the server with the given end time, offset and limit; the
		// lock is not contacted.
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
}
