/*
 * Drives one Bluetooth unlock of a TTLock device through the vendor SDK. create builds an
 * instance, and init stores the context and builds a TTLockAPI that reports every SDK event to the
 * callback field. Inside that callback, a found device whose address matches the stored lock MAC
 * gets a connect call, the connection triggers an administrator unlock with the stored keys, and
 * the unlock result stops the BLE service and scan. That result is then reported. The stored
 * BlueToothEntity from CityDataManager is read fresh at each of these steps instead of being
 * cached.
 */
package com.evnotor.home.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.event.OperationResult;
import com.evnotor.home.entity.TTLock.BleSession;
import com.evnotor.home.entity.TTLock.Operation;
import com.evnotor.home.entity.control.BlueToothEntity;
import com.evnotor.home.utils.CityDataManager;
import com.ttlock.bl.sdk.api.TTLockAPI;
import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps TTLockAPI with a callback that connects to the found device whose MAC matches the stored
 * BlueToothEntity and unlocks it as administrator with that entity's keys. The outcome goes to the
 * default EventBus as an OperationResult holding the lock MAC.
 */
public class BleLockManager {


  /**
   * Static, so every BleLockManager shares this one session object, which is created once when the
   * class loads.
   */
  public static BleSession session = BleSession.getInstance(Operation.UNLOCK, null);


  /**
   * Set only by init. onUnlock and broadcast both use it, so it stays null until init has run.
   */
  private Context context;

  /**
   * Built in init around the callback below. onFoundDevice and onDeviceConnected call it, so
   * devices must not be reported before init returns.
   */
  private TTLockAPI lockApi;

  /**
   * Only onFoundDevice, onDeviceConnected and onUnlock have bodies; every other SDK event is
   * ignored.
   */
  private TTLockCallback callback = new TTLockCallback() {
    @Override
    public void onGetLockVersion(ExtendedBluetoothDevice device, int electricQuantity, int functionValue,
                                 int firmwareVer, int hardwareVer, int buildTime, Error error) {

    }

    @Override
    public void onAddAdministrator(ExtendedBluetoothDevice device, String lockMac, String lockVersion,
                                   String newAdminPwd, String adminPwd, String lockKey, String lockFlagPos,
                                   long uniqueId, String aesKeyStr, int timezoneRawOffset, String electricQuantity,
                                   String functionValue, String lockName, Error error) {

    }

    @Override
    public void onSetLockName(ExtendedBluetoothDevice device, String lockMac, Error error) {

    }

    @Override
    public void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice device, int progress, Error error) {

    }

    @Override
    public void onSearchDeviceFeature(ExtendedBluetoothDevice device, int battery, int deviceFeatureValue,
                                      Error error) {

    }

    @Override
    public void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice device, int billNumber, Error error) {

    }

    @Override
    public void onResetKeyboardPassword(ExtendedBluetoothDevice device, String cycleTypeAndSpecialValue, long uniqueId, Error error) {

    }

    @Override
    public void onFingerPrintCollection(ExtendedBluetoothDevice device, int status, Error error) {

    }

    @Override
    public void onSearchBicycleStatus(ExtendedBluetoothDevice device, int operationId, int controlStatus, Error error) {

    }

    @Override
    public void onModifyAutoLockTime(ExtendedBluetoothDevice device, int introModelNumber, int seconds, Error error) {

    }

    @Override
    public void onSearchAutoLockTime(ExtendedBluetoothDevice device, int operationIdOrStatus, int errorIdOrType,
                                     int classicTimeOrLockMode, int nightAutoTime, Error error) {

    }

    @Override
    public void onGetOperateLog(ExtendedBluetoothDevice device, String jsonOperateLog, Error error) {

    }

    @Override
    public void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice device, Error error) {

    }

    @Override
    public void onAddKeyboardPassword(ExtendedBluetoothDevice device, int cycleType, String keyboardPwdOrRandomPwd, long startDate, long endDate, Error error) {

    }

    @Override
    public void onFoundDevice(ExtendedBluetoothDevice device) {
      // Only the device whose address matches the stored lock MAC gets a connect call.
      BlueToothEntity entity = CityDataManager.getInstance().getBluetoothEntity();
      // The check is null-safe on both the entity and its MAC, and it ignores case, so a stored
      // "aa:bb:cc:dd:ee:ff" matches a reported "AA:BB:CC:DD:EE:FF". Devices that do not match are
      // skipped without any result being posted.
      if (entity != null && entity.lockMac != null && entity.lockMac.equalsIgnoreCase(device.getAddress())) {
        lockApi.connect(device);
      }
    }

    // Second step of the chain: the connect call from onFoundDevice leads here, and the unlock
    // request made here leads to onUnlock.
    @Override
    public void onDeviceConnected(ExtendedBluetoothDevice device) {
      //连接成功
      BlueToothEntity entity = CityDataManager.getInstance().getBluetoothEntity();
      Gson gson = new Gson();
      // When the entity or its lockVersion is null, no unlock request is sent, so onUnlock never
      // fires and subscribers get no OperationResult for this connection.
      if (entity != null && entity.lockVersion != null) {
        // lockVersion is handed to the SDK as a Gson JSON string rather than as an object.
        String data = gson.toJson(entity.lockVersion);

        // The stored admin password, lock key, flag position, AES key and timezone offset are
        // passed through unchanged, together with the current time in milliseconds.
        lockApi.unlockByAdministrator(device,
            0,
            data,
            entity.adminPwd,
            entity.lockKey,
            entity.lockFlagPos,
            System.currentTimeMillis(),
            entity.aesKeyStr,
            entity.timezoneRawOffset);
      }


    }

    @Override
    public void onDeviceDisconnected(ExtendedBluetoothDevice device) {

    }

    @Override
    public void onModifyKeyboardPassword(ExtendedBluetoothDevice device, int pwdInfoType, String newPwdInfo, String oldPwdInfo, Error error) {

    }

    @Override
    public void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice device, int pwdInfoType, String pwdInfo, Error error) {

    }

    @Override
    public void onLock(ExtendedBluetoothDevice device, int electricQuantity, int uniqueId, int lockTime, long serverTime, Error error) {

    }

    @Override
    public void onLock(ExtendedBluetoothDevice device, int electricQuantity, Error error) {

    }

    // Before reporting, the BLE service and the device scan are stopped through
    // AppContext.ttLockApi, using the context saved by init; this happens on success and on
    // failure alike.
    @Override
    public void onUnlock(ExtendedBluetoothDevice device, int electricQuantity, int uniqueId, long serverTime, Error error) {
      OperationResult result = new OperationResult();
      /* 停止服务 */
      AppContext.ttLockApi.stopBleService(context);
      /* 停止扫描 */
      AppContext.ttLockApi.stopBTDeviceScan();


      // Only an exact Error.SUCCESS counts as success. Both branches put the lock MAC in message
      // so subscribers can tell which lock answered, and only the success flag differs between
      // them.
      if (error == Error.SUCCESS) {
        result.success = true;
        result.message = CityDataManager.getInstance().getBluetoothEntity().lockMac;
        EventBus.getDefault().post(result);
      } else {
        result.success = false;
        result.message = CityDataManager.getInstance().getBluetoothEntity().lockMac;
        EventBus.getDefault().post(result);
      }

    }

    @Override
    public void onSetAdminKeyboardPassword(ExtendedBluetoothDevice device, String password, Error error) {

    }

    @Override
    public void onAddFingerPrint(ExtendedBluetoothDevice device, int uniqueid, long endDate, Error error) {

    }

    @Override
    public void onModifyFingerPrintPeriod(ExtendedBluetoothDevice device, int uniqueid, long startDate, long endDate, long modifyDate, Error error) {

    }

    @Override
    public void onDeleteFingerPrint(ExtendedBluetoothDevice device, int uniqueid, long deleteDate, Error error) {

    }

    @Override
    public void onClearFingerPrint(ExtendedBluetoothDevice device, int lockTime, Error error) {

    }

    @Override
    public void onAddICCard(ExtendedBluetoothDevice device, int uniqueid, long entTime, Error error) {

    }

    @Override
    public void onModifyICCardPeriod(ExtendedBluetoothDevice device, int uniqueid, long startDate, long endDate, long modifyDate, Error error) {

    }

    @Override
    public void onDeleteICCard(ExtendedBluetoothDevice device, int uniqueid, long deleteDate, Error error) {

    }

    @Override
    public void onClearICCard(ExtendedBluetoothDevice device, int lockTime, Error error) {

    }

    @Override
    public void onSetLockTime(ExtendedBluetoothDevice device, Error error) {

    }

    @Override
    public void onGetLockTime(ExtendedBluetoothDevice device, long startDate, Error error) {

    }

    @Override
    public void onResetLock(ExtendedBluetoothDevice device, Error error) {

    }

    @Override
    public void onSetDeletePassword(ExtendedBluetoothDevice device, String password, Error error) {

    }

    @Override
    public void onScreenPasscodeOperate(ExtendedBluetoothDevice device, int manipulationType, int isOn, Error error) {

    }

    @Override
    public void onResetEKey(ExtendedBluetoothDevice device, int modelNumber, Error error) {

    }

    @Override
    public void onSetWristbandKeyToDev(Error error) {

    }

    @Override
    public void onSetWristbandKeyToLock(ExtendedBluetoothDevice device, int status, Error error) {

    }

    @Override
    public void onSetWristbandKeyRssi(Error error) {

    }

    @Override
    public void onEnterDFUMode(ExtendedBluetoothDevice device, Error error) {

    }

    @Override
    public void onReadDeviceInfo(ExtendedBluetoothDevice device, String err,
                                 String readName, String softwareRevision, String manufacturerName,
                                 String modelNumber) {

    }

  };


  /**
   * Only constructs the instance; init must follow before the SDK can report anything to the
   * callback.
   */
  public static BleLockManager create() {
    return new BleLockManager();
  }

  /**
   * Keeps the context and returns the new API object so the caller can start scanning. Calling
   * init again replaces both, and later callbacks then use the new API.
   */
  public TTLockAPI init(Context context) {
    this.context = context;
    lockApi = new TTLockAPI(context, callback);
    return lockApi;
  }

  /**
   * Extras are added only when k is not null; k is then cast to String and used as the key under
   * which v is stored.
   */
  private <K, V extends Parcelable> void broadcast(String action, K k, V v) {
    Intent intent = new Intent(action);
    if (k != null) {
      Bundle bundle = new Bundle();
      bundle.putParcelable((String) k, v);
      intent.putExtras(bundle);
    }
    // Sent through the context saved by init, so this fails if init has not run.
    context.sendBroadcast(intent);

  }
}
