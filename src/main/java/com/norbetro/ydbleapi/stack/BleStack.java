/*
 * Builds the byte frames sent to a lock over BLE and decodes the frames it sends back. Outgoing
 * commands are assembled as key-length-value records (constructData), optionally followed by a
 * status record and a CRC16 signature trailer. They are then XORed with a keystream from AES-ECB
 * over the UUID tail plus a seconds timestamp, passed to StackL2 for the command layer and finally
 * to StackL1 for framing. Incoming bytes go through parse, which keeps a static buffer across
 * calls until StackL1 yields a message and returns either a StackL2 command or a BleAck.
 * originalDataToMap reverses the record encoding for decoded payloads.
 */
package com.norbetro.ydbleapi.stack;

import android.text.TextUtils;
import android.util.Log;

import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.ydbleapi.util.DingUtils;
import com.norbetro.ydbleapi.util.MyLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙协议栈处理接口.
 */

public class BleStack {

    private static final String TAG = "BleStack";

    /**
     * 32 bytes is both the only token length encryptBlekey accepts and the block width
     * encryptBleData XORs its keystream over.
     */
    private static final int BLE_KEY_LENGTH = 32;


    /**
     * Returns null when the key, its token or its UUID is missing. Otherwise the token is
     * encrypted with the key's AES secret and the UUID from its eleventh character on, then
     * wrapped as an L2 unlock and an L1 request. A token whose bytes are not exactly 32 long makes
     * encryptBlekey return null, and that null is still passed on to StackL2. A UUID shorter than
     * 10 characters throws from substring.
     */
    public static byte[] constructUnlock(BleKeyInfo key, int t, int locktype) {
        if (key == null || TextUtils.isEmpty(key.getToken())
                || TextUtils.isEmpty(key.getUuid())) {
            return null;
        }

        MyLogger.ddLog("111").e("constructUnlock key id:" + key.getId());
        // Seconds since the epoch; this one reading seeds the keystream and is also passed into
        // the L2 frame, so both carry the same second.
        long now = Calendar.getInstance().getTimeInMillis() / 1000L;

        byte[] encryptData = encryptBlekey(key.getToken().getBytes(),
                key.getAesSecret(), key.getUuid().substring(10), now);

        // The t argument is offset by 0xFF before it reaches StackL2, so t = 1 is sent as 256.
        byte[] l2Data = StackL2.constructL2Unlock(key.getId(),
                encryptData, t + 0xFF, locktype, now);
        byte[] l1Data = StackL1.constructRequest(l2Data);
        Log.d(TAG, "unlock blekeydata:" + DingTextUtils.convertToHexString(l1Data));
        return l1Data;
    }

    public static byte[] constructGetUuid() {
        return StackL1.constructRequest(StackL2.constructL2GetUuid());
    }

    /**
     * The caller's map is handed to StackL2 as is; nothing here signs or encrypts it.
     */
    public static byte[] constructCheckToken(int bleMsgType, HashMap<Integer, byte[]> map) {
        return StackL1.constructRequest(StackL2.constructL2SetDeviceStatus(bleMsgType, map));
    }

    public static byte[] constructRequestConfig(int configType) {
        return StackL1.constructRequest(StackL2.constructL2RequestConfig(configType));
    }

    /**
     * Builds exactly the same frame as constructRequestConfig for the same argument.
     */
    public static byte[] constructRequestSn(int configType) {
        return StackL1.constructRequest(StackL2.constructL2RequestConfig(configType));
    }

    public static byte[] constructDisconnect() {
        return StackL1.constructRequest(StackL2.constructL2Disconnect());
    }


    public static byte[] constructSetDeviceStatus(int bleMsgType) {
        return StackL1.constructRequest(StackL2.constructL2SetDeviceStatus(bleMsgType));
    }


    public static byte[] constructSendUuid(String aesKey, String uuid) {
        return StackL1.constructRequest(StackL2.constructL2SendUuid(aesKey, uuid));
    }

    /**
     * Encodes the given time as a 6-byte date record under key 128. With an AES secret the record
     * is signed with status byte 0x14, encrypted and wrapped as L2 type 145. Without one it gets
     * only the unsigned status record and goes straight to StackL1, with no StackL2 step and no
     * encryption. uuid is read only in the secret branch.
     */
    public static byte[] constructGetUtcTime(String uuid, String aesSecret, long currentTimeMillis) {
        byte[] response = null;
        HashMap<Integer, byte[]> map = new HashMap<>();

        byte[] datetime = new byte[6];

        long currentTimeSeconds = currentTimeMillis / 1000;

        // Each DingUtils field is cast to a byte, so only its low eight bits are kept.
        datetime[0] = (byte) DingUtils.getYear(currentTimeSeconds);
        Log.d(TAG, "000year:" + DingUtils.getYear(currentTimeSeconds));
        datetime[1] = (byte) DingUtils.getMonth(currentTimeSeconds);
        Log.d(TAG, "000month:" + DingUtils.getMonth(currentTimeSeconds));
        datetime[2] = (byte) DingUtils.getDay(currentTimeSeconds);

        datetime[3] = (byte) DingUtils.getHour(currentTimeSeconds);
        datetime[4] = (byte) DingUtils.getMinute(currentTimeSeconds);
        datetime[5] = (byte) DingUtils.getSecond(currentTimeSeconds);


        map.put(128, datetime);

        if (aesSecret != null) {
            byte[] originalData = constructOriginalData(map, aesSecret, 0x14);

            // The keystream timestamp is read from the clock here rather than taken from
            // currentTimeMillis, so the encoded date and the encryption time can differ.
            long timeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
            Log.d(TAG, "timeStamp:" + timeStamp);
            Log.d(TAG, "utctime originalData:" + BytesUtilsBE.byte2HexStr(originalData));
            byte[] encrtptData = encryptBleData(originalData, aesSecret, uuid.substring(10), timeStamp);
            byte[] ret = StackL2.constructL2EncryptData(145, encrtptData, timeStamp);
            response = StackL1.constructRequest(ret);
        } else {
            byte[] ret = constructUnsignOriginalData(map, 0x14);
            response = StackL1.constructRequest(ret);
        }

        return response;
    }


    /**
     * Signs the map with bleMsgFinService as the status byte, encrypts it with aesSecret and the
     * UUID tail, and wraps it as L2 type 145. A null aesSecret throws when constructOriginalData
     * reads its bytes.
     */
    public static byte[] constructSetDeviceStatus(String uuid, String aesSecret, int bleMsgFinService, HashMap<Integer, byte[]> hashMap) {
        byte[] originalData = constructOriginalData(hashMap, aesSecret, bleMsgFinService);

        long nowTime = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] encrtptData = encryptBleData(originalData, aesSecret, uuid.substring(10), nowTime);
        byte[] ret = StackL2.constructL2EncryptData(145, encrtptData, nowTime);
        return StackL1.constructRequest(ret);

    }

    /**
     * Packs one BLE key into a 64-byte record under key 93. Bytes 0-1 hold the id, 2-33 the token,
     * 34-49 the AES secret, 50 the permission status and 51 the default flag. Bytes 52-57 hold the
     * begin time and 58-63 the end time. The record is signed without a status byte, encrypted
     * with secret and the UUID tail, and wrapped by constructL2BLEAddService.
     */
    public static byte[] constructBLEAddService(BleKeyInfo bleKey, String uuid, String secret) {
        HashMap<Integer, byte[]> map = new HashMap<>();


        byte[] data = new byte[64];
        byte[] blekeyid = BytesUtilsBE.shortBytes(bleKey.getId());
        Log.d(TAG, "bleKey.id:" + bleKey.getId());
        System.arraycopy(blekeyid, 0, data, 0, 2);

        // Exactly 32 token bytes and 16 secret bytes are copied; shorter strings throw
        // ArrayIndexOutOfBoundsException and longer ones are cut off.
        System.arraycopy(bleKey.getToken().getBytes(), 0, data, 2, 32);
        System.arraycopy(bleKey.getAesSecret().getBytes(), 0, data, 34, 16);


        byte[] status = BytesUtilsBE.byteBytes(bleKey.getPermission_status());
        Log.d(TAG, "ble key status:" + bleKey.getPermission_status());

        // Only the first byte produced by byteBytes is copied.
        System.arraycopy(status, 0, data, 50, 1);

        byte[] isDefault = BytesUtilsBE.byteBytes(bleKey.getIs_default());
        System.arraycopy(isDefault, 0, data, 51, 1);


        long begin = bleKey.getPermission_begin();

        byte[] beginByte = new byte[6];
        // Permission status 1 sends all-zero begin and end fields instead of the stored times; any
        // other status encodes the times field by field.
        if (bleKey.getPermission_status() == 1) {
            beginByte[0] = 0;
            beginByte[1] = 0;
            beginByte[2] = 0;
            beginByte[3] = 0;
            beginByte[4] = 0;
            beginByte[5] = 0;
        } else {
            beginByte[0] = (byte) DingUtils.getYear(begin);
            beginByte[1] = (byte) DingUtils.getMonth(begin);
            beginByte[2] = (byte) DingUtils.getDay(begin);
            beginByte[3] = (byte) DingUtils.getHour(begin);
            beginByte[4] = (byte) DingUtils.getMinute(begin);
            beginByte[5] = (byte) DingUtils.getSecond(begin);

        }
        System.arraycopy(beginByte, 0, data, 52, 6);


        long end = bleKey.getPermission_end();

        byte[] endByte = new byte[6];
        if (bleKey.getPermission_status() == 1) {
            endByte[0] = 0;
            endByte[1] = 0;
            endByte[2] = 0;
            endByte[3] = 0;
            endByte[4] = 0;
            endByte[5] = 0;

        } else {
            endByte[0] = (byte) DingUtils.getYear(end);
            endByte[1] = (byte) DingUtils.getMonth(end);
            endByte[2] = (byte) DingUtils.getDay(end);
            endByte[3] = (byte) DingUtils.getHour(end);
            endByte[4] = (byte) DingUtils.getMinute(end);
            endByte[5] = (byte) DingUtils.getSecond(end);

        }
        System.arraycopy(endByte, 0, data, 58, 6);

        map.put(93, data);

        Log.d(TAG, "ret:" + data.length);
        byte[] originalData = constructOriginalData2(map, secret);

        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] encrtptData = encryptBleData(originalData, secret, uuid.substring(10), time);
        byte[] ret = StackL2.constructL2BLEAddService(encrtptData, time);
        byte[] l1Data = StackL1.constructRequest(ret);
        Log.d(TAG, "构建蓝牙钥匙命令成功");
        Log.d(TAG, "write blekeydata:" + DingTextUtils.convertToHexString(l1Data));
        return l1Data;
    }


    /**
     * Packs the key ids as a nested record under key 162: tag 0x45 with a two-byte length, then
     * tag 0x46 with a two-byte length, then the ids at two bytes each. For three ids the id block
     * is 6 bytes, the outer length is 9 and bleKeyData is 12 bytes. An empty list still sends both
     * headers, with lengths 3 and 0.
     */
    public static byte[] constructSyncBleKeyIdListService(ArrayList<Integer> blekeyList, String uuid, String secret) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        int blekeyidCount = 0;
        byte[] ids = new byte[blekeyList.size() * 2];
        for (int i = 0; i < blekeyList.size(); i++) {
            byte[] blekeyid = BytesUtilsBE.shortBytes(blekeyList.get(i));
            Log.d(TAG, "bleKeyId:" + String.valueOf(blekeyList.get(i)));
            System.arraycopy(blekeyid, 0, ids, blekeyidCount, 2);
            blekeyidCount += 2;
        }

        byte[] bleKeyData = new byte[6 + ids.length];

        bleKeyData[0] = 0x45;
        // The outer length counts the inner tag byte, its two length bytes and the ids, hence
        // ids.length + 3.
        System.arraycopy(BytesUtilsBE.shortBytes(ids.length + 3), 0, bleKeyData, 1, 2);


        bleKeyData[3] = 0x46;
        //填充单个密钥ID数据总长度
        System.arraycopy(BytesUtilsBE.shortBytes(ids.length), 0, bleKeyData, 4, 2);
        //填充密钥ID数据
        System.arraycopy(ids, 0, bleKeyData, 6, ids.length);
        int ret = ids.length;
        map.put(162, bleKeyData);
        Log.d(TAG, "ret:" + bleKeyData.length);
        byte[] originalData = constructOriginalData2(map, secret);

        Log.d(TAG, "blekey ids data:" + DingTextUtils.convertToHexString(originalData));
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] encrtptData = encryptBleData(originalData, secret, uuid.substring(10), time);
        byte[] l2Data = StackL2.constructL2RequestRemoteService(encrtptData, time);
        byte[] l1Data = StackL1.constructRequest(l2Data);
        Log.d(TAG, "构建同步蓝牙钥匙ID列表命令成功");
        return l1Data;
    }


    /**
     * Packs one password into a 22-byte record under key 85. Bytes 0-1 hold the id, 2-7 the
     * password, 8 the status and 9 the default flag. Bytes 10-15 hold the begin time and 16-21 the
     * end time, and status 1 zeroes both times. The record is then signed without a status byte,
     * encrypted and wrapped by the same constructL2BLEAddService used for BLE keys.
     */
    public static byte[] constructOwnerPwdAddService(LockPasswordInfo addpwd, String uuid, String secret) {
        HashMap<Integer, byte[]> map = new HashMap<>();

        byte[] data = new byte[22];
        byte[] pwdId = BytesUtilsBE.shortBytes(addpwd.getId());
        System.arraycopy(pwdId, 0, data, 0, 2);
        // Exactly six password bytes are copied; a shorter value throws and a longer one is cut
        // off.
        System.arraycopy(addpwd.getPwdValue().getBytes(), 0, data, 2, 6);

        byte[] status = BytesUtilsBE.byteBytes(addpwd.getStatus());
        Log.d(TAG, "addpwd.getStatus():" + addpwd.getStatus());
        System.arraycopy(status, 0, data, 8, 1);

        byte[] isDefault = BytesUtilsBE.byteBytes(addpwd.getIs_default());
        System.arraycopy(isDefault, 0, data, 9, 1);


        long begin = addpwd.getPermission().getBegin();
        byte[] beginByte = new byte[6];
        if (addpwd.getStatus() == 1) {
            beginByte[0] = 0;
            beginByte[1] = 0;
            beginByte[2] = 0;
            beginByte[3] = 0;
            beginByte[4] = 0;
            beginByte[5] = 0;
        } else {
            Log.d(TAG, "beginTime:" + begin);
            beginByte[0] = (byte) DingUtils.getYear(begin);
            Log.d(TAG, "---year:" + DingUtils.getYear(begin));
            beginByte[1] = (byte) DingUtils.getMonth(begin);
            Log.d(TAG, "---month:" + DingUtils.getMonth(begin));
            beginByte[2] = (byte) DingUtils.getDay(begin);
            beginByte[3] = (byte) DingUtils.getHour(begin);
            beginByte[4] = (byte) DingUtils.getMinute(begin);
            beginByte[5] = (byte) DingUtils.getSecond(begin);
            Log.d(TAG, "---day:" + DingUtils.getDay(begin));
            Log.d(TAG, "---hour:" + DingUtils.getHour(begin));
            Log.d(TAG, "---minute:" + DingUtils.getMinute(begin));
        }
        System.arraycopy(beginByte, 0, data, 10, 6);

        long end = addpwd.getPermission().getEnd();
        byte[] endByte = new byte[6];
        if (addpwd.getStatus() == 1) {
            endByte[0] = 0;
            endByte[1] = 0;
            endByte[2] = 0;
            endByte[3] = 0;
            endByte[4] = 0;
            endByte[5] = 0;

        } else {
            endByte[0] = (byte) DingUtils.getYear(end);
            endByte[1] = (byte) DingUtils.getMonth(end);
            endByte[2] = (byte) DingUtils.getDay(end);
            endByte[3] = (byte) DingUtils.getHour(end);
            endByte[4] = (byte) DingUtils.getMinute(end);
            endByte[5] = (byte) DingUtils.getSecond(end);

        }
        System.arraycopy(endByte, 0, data, 16, 6);

        map.put(85, data);

        Log.d(TAG, "ret:" + data.length);
        byte[] originalData = constructOriginalData2(map, secret);


        Log.d(TAG, "owner pwd data:" + DingTextUtils.convertToHexString(originalData));
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] encrtptData = encryptBleData(originalData, secret, uuid.substring(10), time);
        byte[] ret = StackL2.constructL2BLEAddService(encrtptData, time);
        byte[] l1Data = StackL1.constructRequest(ret);
        Log.d(TAG, "构建下发密码命令成功");
        return l1Data;
    }


    /**
     * Sends only the 2-byte password id under key 86, signed, encrypted and wrapped by
     * constructL2BLEAddService.
     */
    public static byte[] constructPwdDeleteService(int pwdId, String uuid, String secret) {
        HashMap<Integer, byte[]> map = new HashMap<>();

        byte[] data = new byte[2];
        byte[] pwdId2 = BytesUtilsBE.shortBytes(pwdId);
        Log.d(TAG, "deletepwd.id:" + pwdId);
        System.arraycopy(pwdId2, 0, data, 0, 2);
        map.put(86, data);
        Log.d(TAG, "ret:" + data.length);
        byte[] originalData = constructOriginalData2(map, secret);

        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] encrtptData = encryptBleData(originalData, secret, uuid.substring(10), time);
        byte[] ret = StackL2.constructL2BLEAddService(encrtptData, time);
        byte[] l1Data = StackL1.constructRequest(ret);
        Log.d(TAG, "构建删除密码命令成功");
        return l1Data;
    }


    /**
     * Builds a signed, encrypted reply with ret under key 130 and the frame offset under key 1,
     * wrapped as L2 type 154.
     */
    public static byte[] constructRemoteRsp(String uuid, String secret, int ret, int g_frameOffest) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        byte[] crc16 = BytesUtilsBE.intBytes(ret);
        map.put(130, crc16);

        byte[] frameOffest = BytesUtilsBE.byteBytes(g_frameOffest);

        map.put(1, frameOffest);

        byte[] originalData = constructOriginalData2(map, secret);

        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] encrtptData = encryptBleData(originalData, secret, uuid.substring(10), time);
        byte[] ret2 = StackL2.constructL2EncryptData(154, encrtptData, time);
        Log.d(TAG, "FinRemoteServiceRsp l2.length:" + ret2.length);

        byte[] l1Data = StackL1.constructRequest(ret2);
        Log.d(TAG, "构建FinRemoteServiceRsp命令成功");
        return l1Data;
    }


    /**
     * Takes the next chunk of received bytes and returns a decoded message, or null when StackL1
     * cannot produce one from the buffered bytes.
     */
    public static BleMessage parse(byte[] data) {

        // Chunks accumulate in the static mBuffer; a null return leaves the buffer as is, so the
        // next call parses old and new bytes together.
        mBuffer = DingUtils.byteMerger(mBuffer, data);
        Log.d(TAG, "BleStack parse data: " + DingTextUtils.convertToHexString(mBuffer));
        BleMessage message = StackL1.parseMsg(mBuffer);

        Log.d(TAG, "BleStack parse StackL1 ok");

        if (null == message) {
            Log.d(TAG, "BleStack parse L1 return null");
            return null;
        }

        // msgType 1 is handled as an acknowledgement; every other type is treated as a command.
        if (message.msgType != 1) {
            // 校验失败时丢弃缓存中的帧头及非帧头字节后重新解析
            while (message.errorCode == 3) {
                Log.e(TAG, "ERROR_CODE_CRC_ERROR");
                // While StackL1 reports error code 3, logged as a CRC error, the buffer is passed
                // through DingUtils.byteSub, first with 0xab and then with each byte that is not
                // 0xab, and parsed again. The loop ends when the error code changes or parseMsg
                // returns null.
                byte[] b9_1 = {(byte) 0xab};
                mBuffer = DingUtils.byteSub(mBuffer, b9_1);
                // The for-each walks the array mBuffer held when the loop began; reassigning
                // mBuffer inside it does not change what is iterated.
                for (byte b9 : mBuffer) {
                    int value = b9 & 0xff;

                    if (value != 0xab) {
                        byte[] b3_1 = {b9};
                        mBuffer = DingUtils.byteSub(mBuffer, b3_1);
                    }
                }


                message = StackL1.parseMsg(mBuffer);
                if (null == message) {
                    Log.d(TAG, "BleStack parse L1 return null");
                    return null;
                }
            }
            BleCommand bleCommand = (BleCommand) message;
            // StackL2.parseCmd is called here for the log and again on return, so it runs twice
            // per command.
            Log.d(TAG, "BleStack start parse StackL2" + StackL2.parseCmd(bleCommand).cmdid);
            // The buffer is cleared once a whole message is returned, so the next call starts from
            // empty.
            mBuffer = null;
            return StackL2.parseCmd(bleCommand);
        } else {
            Log.d(TAG, "BleStack commond BleMessage.MSG_TYPE_ACK");
            mBuffer = null;
            return new BleAck(message.seqId);
        }

    }


    /**
     * 加密 BLE Key.
     *
     * @param blekey 待加密的 32 字节 Key
     * @param aesKey 对加密密钥进行加密的 AES 密钥
     * @param uuid   截取后的 UUID
     * @param time   UNIX 时间戳
     * @return 加密后的 Key 字节流
     */
    public static byte[] encryptBlekey(byte[] blekey, String aesKey, String uuid, long time) {
        if (null == blekey) {
            Log.e(TAG, "blekey is null");
            return null;
        }

        // Anything other than exactly 32 bytes is rejected with null, as is a failing AES call.
        if (blekey.length != BLE_KEY_LENGTH) {
            Log.e(TAG, "blekey is invalide, length=" + blekey.length);
            return null;
        }

        // The AES plaintext is the UUID tail followed by the decimal timestamp; a time of
        // 1700000000 appends those ten digit characters.
        String encryptKey = uuid + time;
        byte[] result;

        try {
            result = AESUtil.encryptEbc(aesKey, encryptKey.getBytes());
        } catch (Exception exception) {
            Log.e(TAG, "encryptEbc error: " + exception);
            return null;
        }

        // Only the first 32 bytes of the cipher output are XORed with the key and any further
        // bytes are returned unchanged; the loop needs the cipher output to be at least 32 bytes
        // long.
        for (int i = 0; i < blekey.length; i++) {
            result[i] = (byte) (result[i] ^ blekey[i]);
        }

        return result;
    }


    /**
     * 构建一帧数据
     */
    public static byte[] constructData(int key, byte[] value) {
        // Output is the key byte, two length bytes, then the value; key 128 with a 6-byte value
        // gives 9 bytes. ret[0] keeps only the low 8 bits of the key, so key 256 would be written
        // as 0.
        byte[] ret = new byte[1 + 2 + value.length];
        ret[0] = (byte) (key & 0xFF);
        System.arraycopy(BytesUtilsBE.shortBytes(value.length), 0, ret, 1, 2);
        System.arraycopy(value, 0, ret, 3, value.length);
        return ret;
    }

    /**
     * 构建一组 Key-Value 数据
     */
    public static byte[] constructDataFromMap(HashMap<Integer, byte[]> map) {
        // The first pass sizes the buffer at 3 header bytes per entry. Records appear in HashMap
        // iteration order, which the map does not tie to insertion order.
        int length = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
            length += 1 + 2 + entry.getValue().length;
        }
        byte[] ret = new byte[length];
        int offset = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
            byte[] value = constructData(entry.getKey().intValue(), entry.getValue());
            System.arraycopy(value, 0, ret, offset, value.length);
            offset += value.length;
        }
        return ret;
    }

    /**
     * 构建一组带签名的 Key-Value 数据
     */
    public static byte[] constructOriginalData(HashMap<Integer, byte[]> map, String secret, int statusType) {
        byte[] originalData;
        byte[] dataUnsign1;
        byte[] dataUnsign2;

        // The layout is the records, then a status record [10][length 1][statusType], then a
        // signature record [9][length 4][CRC A][CRC B]. The 5 + 6 added below are exactly those 4
        // + 7 trailer bytes, so one 6-byte entry gives 9 + 11 = 20 bytes.
        int capacity = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
            int length = constructData(entry.getKey().intValue(), entry.getValue()).length;
            capacity += length;
        }
        capacity += 5;
        capacity += 6;
        originalData = new byte[capacity];

        int offset = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {

            byte[] value = constructData(entry.getKey().intValue(), entry.getValue());
            System.arraycopy(value, 0, originalData, offset, value.length);
            offset += value.length;
        }


        // Tag 10 with a length of 1 and the status byte make up the 4-byte status record.
        originalData[offset] = 10;
        offset++;

        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, originalData, offset, 2);
        offset += 2;

        System.arraycopy(BytesUtilsBE.byteBytes(statusType), 0, originalData, offset, 1);
        offset += 1;


        //去掉末尾签名部分的数据
        dataUnsign2 = new byte[originalData.length - 7];

        // The signed span is everything but the last 7 bytes, that is the records plus the status
        // record. It is copied now, before the signature bytes are written.
        System.arraycopy(originalData, 0, dataUnsign2, 0, originalData.length - 7);
        Log.d(TAG, "dataUnsign2 length:" + dataUnsign2.length);


        originalData[offset] = 0x09;
        offset++;

        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, originalData, offset, 2);
        offset += 2;
        // The first CRC covers the signed span followed by the secret's bytes, so it changes with
        // the secret; the second CRC covers the span alone.
        byte[] dataUnsign3 = new byte[secret.getBytes().length];
        dataUnsign1 = new byte[dataUnsign2.length + dataUnsign3.length];
        System.arraycopy(dataUnsign2, 0, dataUnsign1, 0, dataUnsign2.length);
        System.arraycopy(secret.getBytes(), 0, dataUnsign1, dataUnsign2.length, dataUnsign3.length);
        Log.d(TAG, "dataUnsign1 length:" + dataUnsign1.length);

        byte[] signLow = BytesUtilsBE.shortBytes(CRC16.getCrc(dataUnsign1));
        Log.d(TAG, "signLow: " + DingTextUtils.convertToHexString(signLow) + signLow.length);
        System.arraycopy(signLow, 0, originalData, offset, 2);
        offset += 2;

        byte[] signHigh = BytesUtilsBE.shortBytes(CRC16.getCrc(dataUnsign2));
        Log.d(TAG, "signHigh: " + DingTextUtils.convertToHexString(signHigh) + signHigh.length);
        System.arraycopy(signHigh, 0, originalData, offset, 2);
        offset += 2;

        Log.d(TAG, "constructOriginalData: " + DingTextUtils.convertToHexString(originalData)
                + originalData.length);

        return originalData;
    }

    /**
     * Writes the same records and 4-byte status record as constructOriginalData but no signature;
     * one 6-byte entry gives 13 bytes.
     */
    public static byte[] constructUnsignOriginalData(HashMap<Integer, byte[]> map, int statusType) {
        byte[] originalData;

        int capacity = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
            int length = constructData(entry.getKey().intValue(), entry.getValue()).length;
            capacity += length;
        }
        capacity += 4;
        originalData = new byte[capacity];

        int offset = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {

            byte[] value = constructData(entry.getKey().intValue(), entry.getValue());
            System.arraycopy(value, 0, originalData, offset, value.length);
            offset += value.length;
        }

        originalData[offset] = 10;
        offset++;

        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, originalData, offset, 2);
        offset += 2;

        System.arraycopy(BytesUtilsBE.byteBytes(statusType), 0, originalData, offset, 1);
        offset += 1;

        Log.d(TAG, "constructUnsignOriginalData: " + DingTextUtils.convertToHexString(originalData)
                + originalData.length);

        return originalData;
    }

    /**
     * Works like constructOriginalData without the status record: the records followed by the
     * 7-byte signature [9][length 4][CRC of records plus secret][CRC of records]. One 64-byte
     * entry gives 67 + 7 = 74 bytes.
     */
    public static byte[] constructOriginalData2(HashMap<Integer, byte[]> map, String secret) {
        byte[] originalData;
        byte[] dataUnsign1;
        byte[] dataUnsign2;


        Log.d(TAG, "map size:" + map.size());
        int capacity = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
            int length = constructData(entry.getKey().intValue(), entry.getValue()).length;
            capacity += length;
            Log.d(TAG, "length:" + capacity);
        }
        capacity += 7;
        originalData = new byte[capacity];

        int offset = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {

            byte[] value = constructData(entry.getKey().intValue(), entry.getValue());
            System.arraycopy(value, 0, originalData, offset, value.length);
            offset += value.length;
        }

        //去掉末尾签名部分的数据
        dataUnsign2 = new byte[originalData.length - 7];

        // The last 7 bytes are still zero at this point, so the signed span is exactly the encoded
        // records.
        System.arraycopy(originalData, 0, dataUnsign2, 0, originalData.length - 7);

        byte[] dataUnsign3 = new byte[secret.getBytes().length];
        dataUnsign1 = new byte[dataUnsign2.length + dataUnsign3.length];
        System.arraycopy(dataUnsign2, 0, dataUnsign1, 0, dataUnsign2.length);
        System.arraycopy(secret.getBytes(), 0, dataUnsign1, dataUnsign2.length, dataUnsign3.length);
        Log.d(TAG, "dataUnsign1 length:" + dataUnsign1.length);
        Log.d(TAG, "dataUnsign2 length:" + dataUnsign2.length);
        originalData[offset] = 0x09;
        offset++;

        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, originalData, offset, 2);
        offset += 2;

        byte[] signLow = BytesUtilsBE.shortBytes(CRC16.getCrc(dataUnsign1));
        Log.d(TAG, "signLow: " + DingTextUtils.convertToHexString(signLow) + signLow.length);
        System.arraycopy(signLow, 0, originalData, offset, 2);
        offset += 2;

        byte[] signHigh = BytesUtilsBE.shortBytes(CRC16.getCrc(dataUnsign2));
        Log.d(TAG, "signHigh: " + DingTextUtils.convertToHexString(signHigh) + signHigh.length);
        System.arraycopy(signHigh, 0, originalData, offset, 2);
        offset += 2;

        Log.d(TAG, "constructOriginalData2: " + DingTextUtils.convertToHexString(originalData)
                + originalData.length);

        return originalData;
    }


    /**
     * 解析所有数据
     */
    public static HashMap<Integer, byte[]> originalDataToMap(byte[] data) {
        // Reads records of one key byte, a two-byte length and the value until the data runs out
        // or key 9 is read. The signature record and anything after it are not returned.
        int offset = 0;
        Log.d(TAG, "originalDataToMap");
        Log.d(TAG, "ret:" + DingTextUtils.convertToHexString(data));

        HashMap<Integer, byte[]> ret = new HashMap<>();
        while ((data.length - offset) > 0) {
            byte[] attr = new byte[1];
            byte[] length = new byte[2];
            System.arraycopy(data, offset, attr, 0, 1);
            int key = (attr[0] & 0xFF);
            offset += 1;

            Log.d(TAG, "key:" + key);
            if (key == 9) {
                break;
            }
            System.arraycopy(data, offset, length, 0, 2);
            offset += 2;

            int len = (BytesUtilsBE.getShort(length[0], length[1]));
            Log.d(TAG, "length:" + len);

            byte[] valueData = new byte[len];

            // There is no bounds check: a length running past the end, or a lone key byte at the
            // end, throws ArrayIndexOutOfBoundsException.
            System.arraycopy(data, offset, valueData, 0, len);
            offset += len;

            Log.d(TAG, "valueData" + DingTextUtils.convertToHexString(valueData));
            // A repeated key keeps only its last value.
            ret.put(key, valueData);
        }
        return ret;
    }

    /**
     * Derives a keystream by AES-ECB encrypting the UUID tail plus the decimal time with aesKey,
     * then XORs it over the data in 32-byte steps. Returns null for null data.
     */
    public static byte[] encryptBleData(byte[] originalData, String aesKey, String uuid, long time) {
        if (null == originalData) {
            Log.d(TAG, "originalData is null");
            return null;
        }

        byte[] encrypt = new byte[0];

        String encryptKey = uuid + time;
        byte[] ret = new byte[0];

        try {
            encrypt = AESUtil.encryptEbc(aesKey, encryptKey.getBytes());
            Log.d(TAG, "out: " + DingTextUtils.convertToHexString(encrypt) + encrypt.length);
            // Data shorter than 32 bytes is zero-padded to 32 and XORed into the cipher buffer,
            // which is returned itself; for 13 input bytes the output is the whole cipher buffer,
            // not 13 bytes.
            if (originalData.length < BLE_KEY_LENGTH) {
                ret = new byte[BLE_KEY_LENGTH];
                byte[] add = new byte[BLE_KEY_LENGTH];

                System.arraycopy(originalData, 0, add, 0, originalData.length);
                for (int j = originalData.length; j < add.length; j++
                        ) {
                    add[j] = 0;
                }

                for (int i = 0; i < add.length; i++) {

                    encrypt[i] = (byte) (encrypt[i] ^ add[i]);
                }

                Log.d(TAG, "ret<32: " + DingTextUtils.convertToHexString(encrypt) + encrypt.length);

                return encrypt;
            } else {
                // For an exact multiple of 32, each block is XORed into the same buffer, so output
                // block n is the keystream XOR blocks 1 to n. With 64 bytes the second output
                // block is keystream ^ block1 ^ block2.
                if (originalData.length % BLE_KEY_LENGTH == 0) {
                    ret = new byte[originalData.length];

                    int offset = 0;
                    for (int i = 0; i < originalData.length / BLE_KEY_LENGTH; i++) {

                        for (int person = 0; person < BLE_KEY_LENGTH; person++) {
                            encrypt[person] = (byte) (encrypt[person] ^ originalData[offset + person]);
                        }


                        if (encrypt != null) {
                            System.arraycopy(encrypt, 0, ret, offset, encrypt.length);
                            offset += BLE_KEY_LENGTH;
                        }
                    }
                } else {
                    ret = new byte[originalData.length];
                    // Otherwise the data is zero-padded up to the next multiple of 32 and every
                    // byte is XORed with keystream byte i % 32, the same 32 bytes repeated without
                    // chaining. 45 bytes pad to 64 and only the first 45 results are returned.
                    byte[] add = new byte[(originalData.length / BLE_KEY_LENGTH + 1) * BLE_KEY_LENGTH];
                    System.arraycopy(originalData, 0, add, 0, originalData.length);
                    for (int j = originalData.length; j < add.length; j++
                            ) {
                        add[j] = 0;
                    }

                    byte[] encrypt2 = new byte[add.length];
                    for (int i = 0; i < add.length; i++) {

                        encrypt2[i] = (byte) (add[i] ^ encrypt[i % BLE_KEY_LENGTH]);
                    }

                    System.arraycopy(encrypt2, 0, ret, 0, originalData.length);
                    Log.d(TAG, "ret>32: " + DingTextUtils.convertToHexString(ret) + ret.length);
                }
            }
        } catch (Exception exception) {
            // When the AES call itself throws, ret is still the empty array it was created as, so
            // callers get zero bytes rather than null.
            Log.e(TAG, "encryptEbc error: " + exception);
            exception.printStackTrace();
            return ret;
        }


        return ret;
    }

    /**
     * One buffer serves the whole class and every parse call, so bytes passed to parse from
     * different sources are merged together.
     */
    private static byte[] mBuffer;

    /**
     * Delegates to StackL1, passing the flag through unchanged.
     */
    public static byte[] constructAck(int seqId, boolean isCand) {
        return StackL1.constructAck(seqId, isCand);
    }

}
