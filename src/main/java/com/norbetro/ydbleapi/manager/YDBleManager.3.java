package com.norbetro.ydbleapi.manager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norbetro.ydbleapi.R;
import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.UuidAndSecretInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod;
import com.norbetro.ydbleapi.stack.BleCmdBatteryRet;
import com.norbetro.ydbleapi.stack.BleCmdEncryptRet;
import com.norbetro.ydbleapi.stack.BleCmdPostDeviceRet;
import com.norbetro.ydbleapi.stack.BleCmdRequestConfigRet;
import com.norbetro.ydbleapi.stack.BleCmdSendUuidRet;
import com.norbetro.ydbleapi.stack.BleCmdSignErrorRet;
import com.norbetro.ydbleapi.stack.BleCmdUnlockRet;
import com.norbetro.ydbleapi.stack.BleCmdUuidRet;
import com.norbetro.ydbleapi.stack.BleCommand;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.stack.StackL2;
import com.norbetro.ydbleapi.util.DingUtils;
import com.norbetro.ydbleapi.util.FileUtils;
import com.norbetro.ydbleapi.util.MyLogger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Drives lock flows over BLE. Each lock reply triggers the next server request or lock command,
 * and results go to the callback set for the current mode.
 */
@TargetApi(18)
public class YDBleManager implements BluetoothAdapter.LeScanCallback{
	private String 							TAG = "YDBleManagerYDBleManager";
	/**
	 * Public and mutable. A first history packet with exactly this many items triggers another
	 * request.
	 */
	public static int							MAX_PACKET_ITEM_NUM = 40;
	private BluetoothGatt					mCurGatt = null;
	private Context							mContext = null;
	private YDBleCallback.BindLockCallback 	mBindMethodCallback = null;
	private YDBleCallback.GeneralCallback	mGeneralCallback = null;
	private YDBleCallback.OperatePwdCallback	mOperatePwdCallback = null; //用于通用操作返回
	private YDBleCallback.HistoryCallback 	mHistoryCallback = null;
	private YDBleCallback.GeneralCallback	mBatteryCallback = null;
	private int								mActionMode = 0;
	
	private List<Integer>					mPwdIdList = new ArrayList<Integer>();
	
	private String							mCurUuid = "";
	private String							mCurTranskey = "";
	private ArrayList<OpenDoorHistoryInfo>	mOpenDoorHistory = new ArrayList<OpenDoorHistoryInfo>();
	private ArrayList<LockPasswordInfo>		mLockPasswords = new ArrayList<LockPasswordInfo>();
	private LockerInfo          			mBindLockerInfo;
	private String							mCurtransSecretKey;
	private BleKeyInfo						mBleKey;
	private String							mPhoneNum; //手机号
	private long							mRspStamp = 0;
	private static HttpMethod				mHttpMethod = new HttpMethod();

	/**
	 * Static fields are shared by every instance of this class.
	 */
	private static int mHistoryNum = -1;
	private static int mPwdId;//临时记录值
	
	private boolean							mIsGetPasswordFromServer = false; //更新密码列表成功之后，是否立即从服务器取一次密码列表
	
	/**
	 * Handles one decoded lock command. The next step of the current flow is chosen by
	 * mActionMode, usually a server call whose reply sends the next BLE command.
	 */
	private void handleCommand(BleCommand cmd)
	{
		MyLogger.ddLog(TAG).e("start handleCommand cmd.cmdid is: " + cmd.cmdid);
		// Commands are dropped unless a GATT connection is current.
		if (mCurGatt == null || cmd == null) return;
		switch (cmd.cmdid)
		{
		case 145: //加密数据返回
		{
			BleCmdEncryptRet encryptRet = (BleCmdEncryptRet)cmd;
			long curTime = encryptRet.timeStamp;
			// Only the part of the uuid after its first 10 characters goes to decryptData. A uuid
			// shorter than 10 characters throws StringIndexOutOfBoundsException. For a
			// 16-character uuid, the last 6 characters are used.
			String abandonUuidPart1 = mCurUuid.substring(10);

			MyLogger.ddLog(TAG).e("error code  is: " + encryptRet.errorCode);
			if (mActionMode == 7)
			{
				sendBatteryCommand(mCurGatt, mCurUuid, mCurTranskey);
			}
			else if (mActionMode == 12)
			{
				//发送电量请求
				MyLogger.ddLog(TAG).e("向锁发送电量请求");

				try {
					// This pause runs on the thread delivering the command, so nothing else on
					// that thread runs for 500 ms.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendBatteryCommand(mCurGatt, mCurUuid, mCurTranskey);
			}
			else if (mActionMode == 13 && encryptRet.encryptData != null)
			{
				MyLogger.ddLog(TAG).e("进入OTA模式返回结果");
				String abandonUuidPart = mCurUuid.substring(10);
				// The decrypted result is not used. The OTA address request is posted 300 ms later
				// through mHandler.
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
			// Only the first key found, in the order 16, 164, 68, 71, 113, 47, is handled. A map
			// with none of them goes to the register-finish branch.
			if (result.containsKey(16)) //电量
			{
				BleCmdBatteryRet batteryRet = new BleCmdBatteryRet(cmd.seqId, result);
				if (mActionMode == 7)
				{
					MyLogger.ddLog(TAG).e("向服务器上传电量" + batteryRet.battery);
					mHttpMethod.uploadBattery(mContext, mBindLockerInfo, mCurUuid, batteryRet.battery, new HttpInterface.GeneralCallback() {
						
						@Override
						public void onWrong(String reason) {
							// In the bind flows, server failures are reported as REGIST_FAILED
							// progress rather than as errors.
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
											
											// mActionMode is read when the server replies, not
											// when the upload started. In this branch it was 7, so
											// the else path runs unless the mode changed in
											// between.
											if (mActionMode != 7 && mActionMode != 12) {
												if (mActionMode == 1) {
													ArrayList<OpenDoorHistoryInfo> localHistory = DeviceInfoManager.getInstance(mContext).syncHistoryFromFile(mCurUuid);
													long lastTime = 0;
													if (localHistory == null || localHistory.size() == 0)
													{
														// 2001-01-01 is the start time when no history is
														// stored yet.
														lastTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
													}
													else {
														// The newest stored record sits at index 0. Its time
														// is divided by 1000 before being sent.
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
												
												if (mActionMode != 7 && mActionMode != 12) {
													bleKeyInfo.setIs_default(0);
												}
												else {
													// Only modes 7 and 12 reach this point, so the key
													// is always sent with is_default 1.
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
					mHttpMethod.uploadBattery(mContext, mBindLockerInfo, mCurUuid, batteryRet.battery, new HttpInterface.GeneralCallback() {
						
						
						@Override
						public void onError(int errorCode, String reason) {
							mBatteryCallback.onError(errorCode, reason);
						}
						
						@Override
						public void onSuccess(Object... result) {
							// On success, the battery level is reported as a string.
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
				List<Integer> pwdIdList = StackL2.parsePwdIdList((byte[]) result.get(164));
				mHttpMethod.uploadBleKeyIdList2Server(mContext, mCurUuid, pwdIdList, new YDBleCallback.GeneralCallback() {
					
					@Override
					public void onSuccess(Object... result) {
						mGeneralCallback.onSuccess();
					}
					
					@Override
					public void onError(int errorCode, String reason) {
						mGeneralCallback.onError(errorCode, reason);
					}
				});
			}
			else if (result.containsKey(68)) {
				// Replaces the whole id list. Its size is the target count for the password
				// packets that follow.
				mPwdIdList = StackL2.parsePwdIdList((byte[]) result.get(68));
				MyLogger.ddLog(TAG).e("mPwdIdList size:" + mPwdIdList.size());
			}
			else if (result.containsKey(71))
			{
				MyLogger.ddLog(TAG).e("密码列表返回结果:");
				ArrayList<LockPasswordInfo> pwdList = StackL2.parsePwdList((byte[]) result.get(71));
				if (pwdList != null) {
					MyLogger.ddLog(TAG).e("pwdList size:" + pwdList.size());
					// mLockPasswords accumulates across packets and is not cleared in this method.
					mLockPasswords.addAll(pwdList);
				}
				MyLogger.ddLog(TAG).e("mLockPasswords size:" + mLockPasswords.size() + " mPwdIdList size is: " + mPwdIdList.size());
				// Completion is detected when the number of accumulated passwords equals the id
				// list size received under key 68. If the counts never match, nothing is uploaded
				// and no delete is sent.
				if (mLockPasswords.size() == mPwdIdList.size()) {
					for (int i = 0; i < mLockPasswords.size(); i++) {
						// Every password is marked with operation 1 and stage 3 before upload.
						mLockPasswords.get(i).setOperation(1);
						mLockPasswords.get(i).setOperation_stage(3);
					}
					if (mActionMode == 3) {
						mHttpMethod.uploadPwdList2Server(mContext, mCurUuid, mLockPasswords,curTime, new HttpInterface.GeneralCallback() {
							
							@Override
							public void onWrong(String reason) {
								
							}
							
							@Override
							public void onSuccess(Object... result){
								mOperatePwdCallback.onStage(0, "密码列表已经更新");
								// The flag is cleared before the fetch, so the refetch happens
								// once per successful upload.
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
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// mPwdId is static and is read when the runnable runs, 500 ms
								// later. The value at that moment is the id deleted.
								sendDelPwdListCommand(mCurGatt, mCurUuid, mPwdId, mCurTranskey);
							}
						}, 500);
					}
				}
			}
			else if (result.containsKey(113)) //开门历史记录
			{

				byte[] historyList = (byte[]) result.get(113);
				MyLogger.ddLog(TAG).e("历史记录列表返回结果: " + BytesUtilsBE.byte2HexStr(historyList));
				historyList = (byte[]) result.get(241);
				// The item count is the first two bytes of key 241, read through the big-endian
				// helper. For example, bytes 0x00 0x28 give 40. This count, not the number of
				// parsed records, decides when the batch is over.
				int itemNum = BytesUtilsBE.getShort(historyList[0], historyList[1]);
				MyLogger.ddLog(TAG).e("本次返回记录条数："+itemNum);
				// mHistoryNum is static and is set only while it is still -1, so it keeps the
				// count of the first packet seen. It is not reset in this method.
				if(mHistoryNum == -1)
					mHistoryNum = itemNum;

				historyList = (byte[]) result.get(113);
				ArrayList<OpenDoorHistoryInfo> historyInfos = StackL2.parseHistoryList(historyList);
				if (historyInfos != null)
					mOpenDoorHistory.addAll(historyInfos);

				// An item count of 0 marks the end of a batch. Only then is the history stored and
				// the next step chosen.
				if (itemNum == 0)
				{
					// Records are reversed, then the previously stored history is appended after
					// them. The whole list is written back to file, so index 0 of the file list is
					// the last record received.
					Collections.reverse(mOpenDoorHistory);
					mOpenDoorHistory.addAll(DeviceInfoManager.getInstance(mContext).syncHistoryFromFile(mCurUuid));
					DeviceInfoManager.getInstance(mContext).syncHistoryToFile(mOpenDoorHistory, mCurUuid);

					if(mActionMode == 6)
					{
						// A first packet holding exactly MAX_PACKET_ITEM_NUM items means more
						// records may remain on the lock. Another round is requested from the
						// newest stored time, and the record list is not uploaded yet.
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
											int index = 0;
											// Finds the first record newer than the server's
											// latest timestamp. If no record is newer, index stays
											// 0 and the whole list is sent.
											for(int i = 0; i < mOpenDoorHistory.size(); i++) {
												if(mOpenDoorHistory.get(i).getTime() > timeStamp) {
													index = i;
													break;
												}
											}

											List<OpenDoorHistoryInfo> newHistory = new ArrayList<OpenDoorHistoryInfo>();

											// subList is a view backed by mOpenDoorHistory. It is
											// serialized right away, before that list can change.
											newHistory = mOpenDoorHistory.subList(index, mOpenDoorHistory.size());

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
												mGeneralCallback.onSuccess();
											}
										}
										MyLogger.ddLog(TAG).e("向锁发送删除锁里的旧的记录的命令");
										// The server timestamp is divided by 1000 before being
										// sent to the lock. This command is sent whether or not
										// records were uploaded.
										sendDeleteHistoryCommand(mCurGatt, mCurUuid, mCurTranskey, timeStamp/1000);
									}
									else if (errorCode == 1004) {
										// With server code 1004, 2001-01-01 serves as the cutoff,
										// so every record newer than that is uploaded.
										Long minTime = DingUtils.date2TimeStamp("20010101", "yyyymmdd");
										if (mOpenDoorHistory != null && mOpenDoorHistory.size() > 0)
										{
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
						mHttpMethod.getServerTime(mContext, new HttpInterface.GeneralCallback() {

							@Override
							public void onWrong(String reason) {

							}

							@Override
							public void onSuccess(Object... result) {
								int errorCode = (Integer)result[0];
								if (errorCode == 0)
								{
									// getServerTime returns the time as a String. A non-numeric
									// value throws NumberFormatException. fetchServerTime at the
									// mode-12 path returns a Long instead.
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
				uploadFirmwareInfo(appVersion,zigbeeVersion,hardwareVersion,protocolVersion);
			}
			else{
				// The uuid-to-address map is stored per phone number in a file named
				// "<phone>_uuid_addr". After put, the current uuid maps to the connected device's
				// address.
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
			if (cmd.lockInfoType == 2)
			{
				BleCmdRequestConfigRet configRet = (BleCmdRequestConfigRet)cmd;
				// Every config reply replaces the locker info. uploadBattery later sends this
				// object.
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
					mHttpMethod.getServerUuid(mContext, mCurUuid, mBindLockerInfo, new HttpInterface.GeneralCallback() {
						
						@Override
						public void onWrong(String reason) {
							
						}
						
						@Override
						public void onSuccess(Object... result) {
							int errorCode = (Integer)result[0];
							if (errorCode == 0){
								UuidAndSecretInfo uuidInfo = (UuidAndSecretInfo)result[1];
								// Both keys from the server replace the current ones before the
								// uuid is sent. sendUuidCommand uses the secret key, and later
								// commands use mCurTranskey.
								mCurTranskey = uuidInfo.getTrans_secret();
								mCurtransSecretKey = uuidInfo.getTrans_secret_key();
								MyLogger.ddLog(TAG).e("mCurTranskey and mCurtransSecretKey updated");
								sendUuidCommand(mCurGatt, uuidInfo.getUuid(), mCurtransSecretKey);
							}
							else if (errorCode == 4002) {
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
				// Maps the lock's unlock error to the callback code: 4→3, 2 or 3→2, 6→4, 5→5, 1→6,
				// anything else→1. The initial 4 is always overwritten by one of the branches.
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
				// Only this path checks mGeneralCallback for null. The other callbacks are called
				// directly and must be set for the current mode.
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
			if (uuidRet.errorCode == 0)
			{
				if (TextUtils.isEmpty(uuidRet.uuid))
				{
					mGeneralCallback.onError(Constants.YD_BLE_ERROR_CONFIG_FAILED, "获取uuid失败");
				}
				else if (mActionMode == 1)
				{
					MyLogger.ddLog(TAG).e("开锁配置过程中，比较uuid， mCurUuid is: " + mCurUuid + "  获得的uuid is: " + uuidRet.uuid);
					// The uuid reported by the lock must equal the uuid this flow expects.
					// Otherwise configuration fails with "门锁匹配错误".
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
			// Keeps the timestamp of the latest lock reply for later commands.
			mRspStamp = encryptRet.timeStamp;
			String abandonUuidPart1 = mCurUuid.substring(10);
			HashMap resultMap = StackL2.decryptData(encryptRet.encryptData, abandonUuidPart1, encryptRet.timeStamp, mCurTranskey);
			//门锁 添加密码 删除密码 操作结果
			byte[] result;
			int seqid,errorcode,left;
			if (resultMap.containsKey(94))
			{
				// The sequence id under key 130 is echoed back in sendRemoteRspCommand. The last
				// argument is 1 for a key, 2 for an added password and 3 for a deleted password.
				seqid = BytesUtilsBE.byteInt((byte[]) resultMap.get(130));
				result = (byte[]) resultMap.get(94);
				// The first two bytes hold the error code and the next two the remaining count.
				// For example, 03 E8 00 02 gives error 1000 with 2 left.
				errorcode = BytesUtilsBE.getShort(result[0], result[1]);
				left = BytesUtilsBE.getShort(result[2], result[3]);
				MyLogger.ddLog("111").e("blekeyError:"+errorcode);
				// Both 1000 and 1101 count as success for keys and added passwords. Deleting a
				// password accepts only 1000.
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
					// The reply goes to the lock without waiting for the server state update.
					sendRemoteRspCommand(mCurGatt, mCurUuid, mCurTranskey, seqid, 0,1);
				}
			}
			else if(resultMap.containsKey(87))
			{
				seqid = BytesUtilsBE.byteInt((byte[]) resultMap.get(130));
				result = (byte[]) resultMap.get(87);
				errorcode = BytesUtilsBE.getShort(result[0], result[1]);
				// mPwdId is static and is also read by the delayed delete in mode 5, so this write
				// affects that step.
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
}
