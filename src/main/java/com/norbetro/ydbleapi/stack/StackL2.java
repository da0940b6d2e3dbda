/*
 * Builds and parses the command layer carried inside StackL1 frames. The construct methods fill a
 * key-to-bytes map, turn it into Key-Value data with BleStack.constructDataFromMap, and prefix the
 * command id and version byte. parseCmd reverses this: it strips the two-byte header, splits the
 * Key-Value data with parseMap and asks BleCommand.parseCommand for a typed result. decryptData
 * opens encrypted payloads, and its uuid and time must match those used to encrypt. The list
 * parsers decode fixed-size records from values already taken out of a map.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 命令层协议封装（StackL1 的 Payload）
 * <p>
 * CmdId:1byte，命令号
 * <p>
 * Version:1byte，本层版本，固定为 L2_VERSION
 * <p>
 * Data:若干 Key-Value，每项为 Key 1byte、Length 2byte（大端）、Value
 * <p>
 * 加密命令的 Data 为 key 3（4byte UNIX 时间戳）与 key 8（加密数据），
 * 加密数据解开后仍是 Key-Value，末尾为 key 9 签名。
 */
public class StackL2 {

    private static final String TAG = "StackL2";

    /**
     * Written as the second byte of every built command. parseCmd reads the command id but does
     * not check this byte.
     */
    public static final int L2_VERSION = 0x01;
    public static final int L2_HEADER_LENGTH = 2;

    /** 请求配置信息 / 发送uuid，门锁以 0x81 返回 */
    public static final int L2_CMD_REQUEST_CONFIG = 0x01;
    /** 开锁，门锁以 4 返回结果 */
    public static final int L2_CMD_UNLOCK = 0x04;
    /** 读取uuid，门锁以 5 返回 */
    public static final int L2_CMD_GET_UUID = 0x05;
    /** 断开连接 */
    public static final int L2_CMD_DISCONNECT = 0x06;
    /** 远程服务（下发钥匙、密码），门锁以 0x8B 返回结果 */
    public static final int L2_CMD_REMOTE_SERVICE = 0x0B;
    /** 请求远程服务（同步钥匙ID列表），门锁以 0x8B 返回结果 */
    public static final int L2_CMD_REQUEST_REMOTE_SERVICE = 0x0C;
    /** 未加密的设置设备状态 */
    public static final int L2_CMD_SET_DEVICE_STATUS = 0x11;

    public static final int KEY_ERROR_CODE = 1;
    public static final int KEY_BLE_KEY_ID = 2;
    public static final int KEY_TIMESTAMP = 3;
    public static final int KEY_PASSWORD = 4;
    public static final int KEY_LOCK_TYPE = 5;
    public static final int KEY_ENCRYPT_DATA = 8;
    public static final int KEY_CONFIG_TYPE = 0x21;
    public static final int KEY_UUID = 0x22;
    public static final int KEY_SECRET = 0x25;

    /**
     * Block size for decryptData: data whose length is a multiple of 32 is chained block by block,
     * and other lengths are XORed with the key stream repeating every 32 bytes.
     */
    private static final int BLE_KEY_LENGTH = 32;
    /**
     * Record sizes for parsePwdList and parseHistoryList. A trailing partial record is skipped.
     */
    private static final int PWD_ITEM_LENGTH = 22;
    private static final int HISTORY_ITEM_LENGTH = 7;

    /**
     * 构建一条命令：命令号、版本、Key-Value 数据
     */
    public static byte[] constructL2Command(int cmdId, byte[] tlvData) {
        // Null data gives a bare two-byte header, as the get-uuid and disconnect builders send.
        int length = tlvData == null ? 0 : tlvData.length;
        byte[] ret = new byte[L2_HEADER_LENGTH + length];
        // Only the low 8 bits of cmdId are kept, so 0x1A0 would go out as 0xA0.
        ret[0] = (byte) (cmdId & 0xFF);
        ret[1] = (byte) L2_VERSION;
        if (length > 0) {
            System.arraycopy(tlvData, 0, ret, L2_HEADER_LENGTH, length);
        }
        return ret;
    }

    private static byte[] constructL2Command(int cmdId, HashMap<Integer, byte[]> map) {
        return constructL2Command(cmdId, BleStack.constructDataFromMap(map));
    }

    public static byte[] constructL2Unlock(int bleKeyId, byte[] encryptData, int password, int lockType, long time) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        map.put(KEY_BLE_KEY_ID, BytesUtilsBE.shortBytes(bleKeyId));
        if (encryptData != null) {
            map.put(KEY_ENCRYPT_DATA, encryptData);
        }
        // The cast keeps the low 32 bits of the seconds, so 1550000000 is sent as 5C 63 1F 80.
        map.put(KEY_TIMESTAMP, BytesUtilsBE.intBytes((int) time));
        map.put(KEY_PASSWORD, BytesUtilsBE.intBytes(password));
        // Only the low byte of lockType is sent, while the password takes 4 big-endian bytes.
        map.put(KEY_LOCK_TYPE, BytesUtilsBE.byteBytes(lockType));
        return constructL2Command(L2_CMD_UNLOCK, map);
    }

    public static byte[] constructL2SendUuid(String aesKey, String uuid) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        // getBytes uses the platform default charset. A null uuid or key becomes an empty value
        // rather than a missing key.
        map.put(KEY_UUID, uuid == null ? new byte[0] : uuid.getBytes());
        map.put(KEY_SECRET, aesKey == null ? new byte[0] : aesKey.getBytes());
        return constructL2Command(L2_CMD_REQUEST_CONFIG, map);
    }

    public static byte[] constructL2GetUuid() {
        // The cast is required, because a bare null would match both the byte[] and the HashMap
        // overloads.
        return constructL2Command(L2_CMD_GET_UUID, (byte[]) null);
    }

    public static byte[] constructL2Disconnect() {
        return constructL2Command(L2_CMD_DISCONNECT, (byte[]) null);
    }

    public static byte[] constructL2RequestConfig(int configType) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        map.put(KEY_CONFIG_TYPE, BytesUtilsBE.byteBytes(configType));
        return constructL2Command(L2_CMD_REQUEST_CONFIG, map);
    }

    public static byte[] constructL2SetDeviceStatus(int bleMsgType) {
        // A new empty map, so the command carries no parameters beyond what the map-taking
        // overload adds.
        return constructL2SetDeviceStatus(bleMsgType, new HashMap<Integer, byte[]>());
    }

    /**
     * 未加密的设置设备状态：参数之后带 key 10 的状态类型
     */
    public static byte[] constructL2SetDeviceStatus(int bleMsgType, HashMap<Integer, byte[]> map) {
        return constructL2Command(L2_CMD_SET_DEVICE_STATUS,
                BleStack.constructUnsignOriginalData(map, bleMsgType));
    }

    public static byte[] constructL2BLEAddService(byte[] encryptData, long time) {
        return constructL2EncryptData(L2_CMD_REMOTE_SERVICE, encryptData, time);
    }

    public static byte[] constructL2RequestRemoteService(byte[] encryptData, long time) {
        return constructL2EncryptData(L2_CMD_REQUEST_REMOTE_SERVICE, encryptData, time);
    }

    public static byte[] constructL2EncryptData(int cmdId, byte[] encryptData, long time) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        map.put(KEY_TIMESTAMP, BytesUtilsBE.intBytes((int) time));
        // A null payload is still sent as key 8 with length 0.
        map.put(KEY_ENCRYPT_DATA, encryptData == null ? new byte[0] : encryptData);
        return constructL2Command(cmdId, map);
    }

    /**
     * 解析 StackL1 交上来的命令；命令号未知时返回带命令号的原命令
     */
    public static BleCommand parseCmd(BleCommand cmd) {
        // Input too short for cmdId and version, or without data, is returned as is, with its
        // cmdid not set.
        if (cmd == null || cmd.data == null || cmd.data.length < L2_HEADER_LENGTH) {
            return cmd;
        }
        int cmdId = cmd.data[0] & 0xFF;
        // A header-only command gives an empty array and so an empty map.
        byte[] tlvData = new byte[cmd.data.length - L2_HEADER_LENGTH];
        System.arraycopy(cmd.data, L2_HEADER_LENGTH, tlvData, 0, tlvData.length);
        HashMap<Integer, byte[]> map = parseMap(tlvData);
        // A null from parseCommand means no typed class for this id. The generic command then gets
        // the id so callers can still dispatch on it.
        BleCommand ret = BleCommand.parseCommand(cmdId, map, cmd.seqId);
        if (ret == null) {
            cmd.cmdid = cmdId;
            return cmd;
        }
        // The typed result keeps the raw L2 bytes, header included.
        ret.data = cmd.data;
        return ret;
    }

    /**
     * 解析一组 Key-Value 数据；数据不完整时返回已解析的部分
     */
    public static HashMap<Integer, byte[]> parseMap(byte[] data) {
        HashMap<Integer, byte[]> map = new HashMap<>();
        if (data == null) {
            return map;
        }
        int offset = 0;
        // Key and length need 3 bytes, so 1 or 2 trailing bytes are ignored. For example, 01 00 01
        // 00 02 00 00 gives key 1 with {00} and key 2 with an empty array.
        while (data.length - offset >= 3) {
            int key = data[offset] & 0xFF;
            int len = BytesUtilsBE.getShort(data[offset + 1], data[offset + 2]);
            offset += 3;
            // A length running past the end stops parsing, and the pairs already read are kept.
            if (data.length - offset < len) {
                Log.w(TAG, "parseMap length error, key=" + key + " len=" + len);
                break;
            }
            byte[] value = new byte[len];
            System.arraycopy(data, offset, value, 0, len);
            offset += len;
            // A repeated key overwrites its earlier value.
            map.put(key, value);
        }
        return map;
    }

    /**
     * 解密 BleStack.encryptBleData 加密的数据并解析成 Key-Value，失败返回 null
     *
     * @param encryptData 加密数据
     * @param uuid        截取后的 UUID
     * @param time        加密时用的 UNIX 时间戳
     * @param aesKey      传输密钥
     */
    public static HashMap<Integer, byte[]> decryptData(byte[] encryptData, String uuid, long time, String aesKey) {
        if (encryptData == null || aesKey == null) {
            return null;
        }
        try {
            // The key stream is AESUtil.encryptEbc of the uuid followed by the decimal time text,
            // so uuid ab12 and time 1550000000 give the text ab121550000000.
            byte[] key = AESUtil.encryptEbc(aesKey, (uuid + time).getBytes());
            byte[] original = new byte[encryptData.length];
            if (encryptData.length % BLE_KEY_LENGTH == 0) {
                // 整块数据：每块与前一块密文（第一块与密钥流）异或
                byte[] previous = key;
                // For 64 bytes, block 0 is XORed with the key stream and block 1 with block 0's
                // ciphertext.
                for (int offset = 0; offset < encryptData.length; offset += BLE_KEY_LENGTH) {
                    for (int i = 0; i < BLE_KEY_LENGTH; i++) {
                        original[offset + i] = (byte) (encryptData[offset + i] ^ previous[i]);
                    }
                    // A fresh copy of this ciphertext block becomes the mask for the next block,
                    // so the ciphertext, not the recovered plaintext, is chained.
                    previous = new byte[BLE_KEY_LENGTH];
                    System.arraycopy(encryptData, offset, previous, 0, BLE_KEY_LENGTH);
                }
            } else {
                // Lengths that are not a multiple of 32 use only the key stream, repeating every
                // 32 bytes, with no chaining.
                for (int i = 0; i < encryptData.length; i++) {
                    original[i] = (byte) (encryptData[i] ^ key[i % BLE_KEY_LENGTH]);
                }
            }
            Log.d(TAG, "decryptData: " + DingTextUtils.convertToHexString(original));
            return BleStack.originalDataToMap(original);
        } catch (Exception e) {
            Log.e(TAG, "decryptData error: " + e);
            return null;
        }
    }

    /**
     * 密码/钥匙ID列表：每个ID 2byte（大端）
     */
    public static List<Integer> parsePwdIdList(byte[] data) {
        List<Integer> ids = new ArrayList<>();
        if (data == null) {
            return ids;
        }
        // An odd final byte is ignored, so {00 05 01 02} gives [5, 258].
        for (int offset = 0; offset + 1 < data.length; offset += 2) {
            ids.add(BytesUtilsBE.getShort(data[offset], data[offset + 1]));
        }
        return ids;
    }

    /**
     * 密码列表：每条 22byte，与 BleStack.constructOwnerPwdAddService 下发的格式相同：
     * ID 2byte、密码 6byte、状态 1byte、是否默认 1byte、开始时间 6byte、结束时间 6byte
     */
    public static ArrayList<LockPasswordInfo> parsePwdList(byte[] data) {
        ArrayList<LockPasswordInfo> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        // For example, 45 bytes give two records and the last byte is dropped.
        for (int offset = 0; offset + PWD_ITEM_LENGTH <= data.length; offset += PWD_ITEM_LENGTH) {
            LockPasswordInfo pwd = new LockPasswordInfo();
            pwd.setId(BytesUtilsBE.getShort(data[offset], data[offset + 1]));
            // The 6 password bytes are decoded with the platform default charset.
            pwd.setPwdValue(new String(data, offset + 2, 6));
            pwd.setStatus(data[offset + 8] & 0xFF);
            pwd.setIs_default(data[offset + 9] & 0xFF);
            YDPermission permission = new YDPermission();
            // The permission repeats the record's status, and its begin and end are the 6-byte
            // dates at offsets 10 and 16.
            permission.setStatus(pwd.getStatus());
            permission.setBegin(dateBytesToSeconds(data, offset + 10));
            permission.setEnd(dateBytesToSeconds(data, offset + 16));
            pwd.setPermission(permission);
            list.add(pwd);
        }
        return list;
    }

    /**
     * 开门记录：每条 7byte：时间 4byte（UNIX 时间戳）、开门方式 1byte、钥匙或密码ID 2byte
     */
    public static ArrayList<OpenDoorHistoryInfo> parseHistoryList(byte[] data) {
        ArrayList<OpenDoorHistoryInfo> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (int offset = 0; offset + HISTORY_ITEM_LENGTH <= data.length; offset += HISTORY_ITEM_LENGTH) {
            OpenDoorHistoryInfo info = new OpenDoorHistoryInfo();
            byte[] time = new byte[4];
            System.arraycopy(data, offset, time, 0, 4);
            // The 4 bytes are read as a signed int, so times of 0x80000000 or more come out
            // negative.
            info.setTime(BytesUtilsBE.byteInt(time));
            info.setType(data[offset + 4] & 0xFF);
            info.setId(BytesUtilsBE.getShort(data[offset + 5], data[offset + 6]));
            list.add(info);
        }
        return list;
    }

    /**
     * 6byte 日期（年份两位、月、日、时、分、秒）转成 UNIX 时间戳，全 0 时返回 0
     */
    private static long dateBytesToSeconds(byte[] data, int offset) {
        // All six bytes being zero means no date, which returns 0 instead of passing month 0 to
        // Calendar.
        boolean empty = true;
        for (int i = 0; i < 6; i++) {
            if (data[offset + i] != 0) {
                empty = false;
            }
        }
        if (empty) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        // clear resets milliseconds and every other field, so only the six bytes decide the
        // result.
        calendar.clear();
        // For example, 13 03 0F 08 1E 00 is 2019-03-15 08:30:00 in the default time zone. The
        // month is reduced by 1 because Calendar months start at 0.
        calendar.set(2000 + (data[offset] & 0xFF), (data[offset + 1] & 0xFF) - 1, data[offset + 2] & 0xFF,
                data[offset + 3] & 0xFF, data[offset + 4] & 0xFF, data[offset + 5] & 0xFF);
        return calendar.getTimeInMillis() / 1000L;
    }
}
