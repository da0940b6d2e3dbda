// Stand-in for the TTLock Bluetooth door-lock SDK, old v2 API (com.ttlock.bl.sdk, not served; a lock is a device
// that cannot be had here): the SDK's events, one method per answer of the lock.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

public interface TTLockCallback {

    void onFoundDevice(ExtendedBluetoothDevice device);

    void onDeviceConnected(ExtendedBluetoothDevice device);

    void onDeviceDisconnected(ExtendedBluetoothDevice device);

    void onGetLockVersion(ExtendedBluetoothDevice device, int electricQuantity, int functionValue, int firmwareVer, int hardwareVer, int buildTime, Error error);

    void onAddAdministrator(ExtendedBluetoothDevice device, String lockMac, String lockVersion, String newAdminPwd, String adminPwd, String lockKey, String lockFlagPos, long uniqueId, String aesKeyStr, int timezoneRawOffset, String electricQuantity, String functionValue, String lockName, Error error);

    void onSetLockName(ExtendedBluetoothDevice device, String lockMac, Error error);

    void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice device, int progress, Error error);

    void onSearchDeviceFeature(ExtendedBluetoothDevice device, int battery, int deviceFeatureValue, Error error);

    void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice device, int billNumber, Error error);

    void onResetKeyboardPassword(ExtendedBluetoothDevice device, String cycleTypeAndSpecialValue, long uniqueId, Error error);

    void onFingerPrintCollection(ExtendedBluetoothDevice device, int status, Error error);

    void onSearchBicycleStatus(ExtendedBluetoothDevice device, int operationId, int controlStatus, Error error);

    void onModifyAutoLockTime(ExtendedBluetoothDevice device, int introModelNumber, int seconds, Error error);

    void onSearchAutoLockTime(ExtendedBluetoothDevice device, int operationIdOrStatus, int errorIdOrType, int classicTimeOrLockMode, int nightAutoTime, Error error);

    void onGetOperateLog(ExtendedBluetoothDevice device, String jsonOperateLog, Error error);

    void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice device, Error error);

    void onAddKeyboardPassword(ExtendedBluetoothDevice device, int cycleType, String keyboardPwdOrRandomPwd, long startDate, long endDate, Error error);

    void onModifyKeyboardPassword(ExtendedBluetoothDevice device, int pwdInfoType, String newPwdInfo, String oldPwdInfo, Error error);

    void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice device, int pwdInfoType, String pwdInfo, Error error);

    void onLock(ExtendedBluetoothDevice device, int electricQuantity, int uniqueId, int lockTime, long serverTime, Error error);

    void onLock(ExtendedBluetoothDevice device, int electricQuantity, Error error);

    void onUnlock(ExtendedBluetoothDevice device, int electricQuantity, int uniqueId, long serverTime, Error error);

    void onSetAdminKeyboardPassword(ExtendedBluetoothDevice device, String password, Error error);

    void onAddFingerPrint(ExtendedBluetoothDevice device, int uniqueid, long endDate, Error error);

    void onModifyFingerPrintPeriod(ExtendedBluetoothDevice device, int uniqueid, long startDate, long endDate, long modifyDate, Error error);

    void onDeleteFingerPrint(ExtendedBluetoothDevice device, int uniqueid, long deleteDate, Error error);

    void onClearFingerPrint(ExtendedBluetoothDevice device, int lockTime, Error error);

    void onAddICCard(ExtendedBluetoothDevice device, int uniqueid, long entTime, Error error);

    void onModifyICCardPeriod(ExtendedBluetoothDevice device, int uniqueid, long startDate, long endDate, long modifyDate, Error error);

    void onDeleteICCard(ExtendedBluetoothDevice device, int uniqueid, long deleteDate, Error error);

    void onClearICCard(ExtendedBluetoothDevice device, int lockTime, Error error);

    void onSetLockTime(ExtendedBluetoothDevice device, Error error);

    void onGetLockTime(ExtendedBluetoothDevice device, long startDate, Error error);

    void onResetLock(ExtendedBluetoothDevice device, Error error);

    void onSetDeletePassword(ExtendedBluetoothDevice device, String password, Error error);

    void onScreenPasscodeOperate(ExtendedBluetoothDevice device, int manipulationType, int isOn, Error error);

    void onResetEKey(ExtendedBluetoothDevice device, int modelNumber, Error error);

    void onSetWristbandKeyToDev(Error error);

    void onSetWristbandKeyToLock(ExtendedBluetoothDevice device, int status, Error error);

    void onSetWristbandKeyRssi(Error error);

    void onEnterDFUMode(ExtendedBluetoothDevice device, Error error);

    void onReadDeviceInfo(ExtendedBluetoothDevice device, String err, String readName, String softwareRevision, String manufacturerName, String modelNumber);
}
