// Stand-in for the Bluetooth door lock the lock SDK (com.norbetro.ydbleapi) talks to (a device, not
// available here). It plays the lock's side of the GATT exchange: it advertises as "DingDing" with a
// Nordic-UART style service, reads the SDK's writes on 6e400002, and answers on 6e400003 with frames
// built by the SDK's own BleStack/StackL1/StackL2/AESUtil: the uuid query (cmd 5), the BLE key it is
// given (remote service 0x0B, answered by 0x8B with result 1000), the unlock (cmd 4, success when
// the encrypted key matches the key it holds) and the encrypted status requests (cmd 0x91): the
// battery query (service 21) is answered by a device report (0x86) with its battery level, the
// history query (service 34, records after a time) by reports of its open-door records (7 bytes each:
// time, type, id) and an empty report that ends them, and the history delete (service 23) drops the
// records up to a time. Successful unlocks are recorded in its history. It keeps passwords (22-byte
// records: id, 6-digit value, status, default flag, begin, end): added (remote service key 85,
// answered with key 87) and deleted (key 86, answered with key 88) by id, and listed (service 3) as
// a report of their ids (key 68) and one of the records (key 71). The BLE key id list it is sent
// (request remote service 0x0C, key 162) becomes the ids it accepts, reported back (key 164).
// Registration (bindLock2User): the config request (cmd 1, key 0x21) is answered with its serial,
// model, MAC and versions (0x81); the uuid and trans key it is given (cmd 1, keys 0x22/0x25) become
// its own (answered 0x81 with error code 0); the UTC time (service 20) is acknowledged (0x91) and the
// register-finish (service 22) is answered by a device report with a result code. The OTA-mode
// command (service 24) is acknowledged (0x91), after which it advertises as the DFU bootloader does
// ("YD", manufacturer data 15300a); it does not play the Nordic DFU transfer itself. It uses only
// android.bluetooth classes; under Robolectric a test wires it to the shadows:
//   shadowOf(device).setName(DingDingLock.NAME);
//   shadowOf(device).setGattConnectionInterceptor(gatt -> {
//       shadowOf(gatt).addDiscoverableService(lock.getService());
//       shadowOf(gatt).setGattCallback(lock.attach(gatt, shadowOf(gatt).getGattCallback()));
//   });
//   // once the SDK scans: for each shadowOf(adapter).getLeScanCallbacks(): lock.advertise(callback, device)
package com.evnotor.stubdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.norbetro.ydbleapi.stack.BleStack;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.stack.StackL1;
import com.norbetro.ydbleapi.stack.StackL2;
import com.norbetro.ydbleapi.util.DingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DingDingLock {

    public static final String NAME = "DingDing";
    /** The name it advertises under in OTA mode. */
    public static final String OTA_NAME = "YD";
    public static final String DEFAULT_ADDRESS = "C0:FF:EE:00:00:01";

    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Remote service result codes the SDK takes as success. */
    public static final int RESULT_OK = 1000;
    /** Unlock error: the key sent does not match the key the lock holds. */
    public static final int UNLOCK_TOKEN_INVALID = 3;

    private static final int CMD_REMOTE_SERVICE_RSP = 0x8B;
    private static final int CMD_ENCRYPTED = 0x91;
    private static final int CMD_POST_DEVICE_DATA = 0x86;
    private static final int KEY_SERVICE = 10;
    private static final int KEY_ADD_PASSWORD = 85;
    private static final int KEY_DELETE_PASSWORD = 86;
    private static final int KEY_ADD_PASSWORD_RESULT = 87;
    private static final int KEY_DELETE_PASSWORD_RESULT = 88;
    private static final int KEY_PASSWORD_IDS = 68;
    private static final int KEY_PASSWORDS = 71;
    /** Delete error: no password with that id. */
    public static final int RESULT_NO_PASSWORD = 1001;
    private static final int KEY_BLE_KEY_ID_LIST = 162;
    private static final int KEY_BLE_KEY_IDS = 164;
    private static final int CMD_CONFIG_RSP = 0x81;
    private static final int SERVICE_UTC_TIME = 20;
    private static final int SERVICE_OTA_MODE = 24;
    private static final int SERVICE_REGISTER_FINISH = 22;
    /** Its serial number and model, reported when it is registered. */
    public static final String SERIAL = "DD20180001";
    public static final String MODEL = "DD-BLE-1";
    private static final int SERVICE_PASSWORDS = 3;
    private static final int SERVICE_BATTERY = 21;
    private static final int SERVICE_DELETE_HISTORY = 23;
    private static final int SERVICE_HISTORY = 34;
    private static final int KEY_BATTERY = 16;
    private static final int KEY_TIME = 128;
    private static final int KEY_HISTORY = 113;
    private static final int KEY_ITEM_COUNT = 241;
    private static final int MAX_ITEMS = 40;
    /** History record types: opened over Bluetooth. */
    public static final int OPEN_BLUETOOTH = 1;
    private static final int KEY_ADD_BLE_KEY = 93;
    private static final int KEY_ADD_BLE_KEY_RESULT = 94;
    private static final int KEY_SEQ = 130;
    private static final int CHUNK = 20;

    private volatile String uuid;
    private volatile String transKey;
    private final String address;
    private final int rssi;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;

    /** The BLE key the lock holds (null until one is sent, unless given). */
    private volatile String bleToken;
    private volatile String aesSecret;
    private int remoteSeq = 0;
    private byte[] buffer;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    /** Every command id the lock received, in order (tests read it). */
    public final List<Integer> commands = new ArrayList<>();
    /** How many unlocks succeeded. */
    public volatile int unlocks = 0;
    /** The battery level it reports, in percent. */
    public volatile int battery = 87;
    /** Whether it has switched to OTA mode (waiting for a firmware file). */
    public volatile boolean otaMode = false;
    /** The BLE key ids it accepts, as last sent. */
    public final List<Integer> bleKeyIds = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Its passwords by id, each the 22-byte record it was given. */
    public final java.util.Map<Integer, byte[]> passwords = new java.util.concurrent.ConcurrentHashMap<>();
    /** Its open-door records, oldest first: {time (s), type, id}. */
    public final List<int[]> history = new java.util.concurrent.CopyOnWriteArrayList<>();

    public DingDingLock(String uuid, String transKey) {
        this(uuid, transKey, DEFAULT_ADDRESS, -50);
    }

    public DingDingLock(String uuid, String transKey, String address, int rssi) {
        this.uuid = uuid;
        this.transKey = transKey;
        this.address = address;
        this.rssi = rssi;
        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
    }

    /** The uuid it was given (at the factory or when registered). */
    public String getUuid() {
        return uuid;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothGattService getService() {
        return service;
    }

    /** Advertising data: the complete local name and manufacturer data 000000 (normal mode) or 15300a (OTA mode). */
    public byte[] getScanRecord() {
        byte[] name = (otaMode ? OTA_NAME : NAME).getBytes();
        byte[] record = new byte[2 + name.length + 5];
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09;
        System.arraycopy(name, 0, record, 2, name.length);
        int offset = 2 + name.length;
        record[offset] = 4;
        record[offset + 1] = (byte) 0xFF;
        if (otaMode) {
            record[offset + 2] = 0x15;
            record[offset + 3] = 0x30;
            record[offset + 4] = 0x0a;
        }
        return record;
    }

    /** One advertisement as a scanner sees it. */
    public void advertise(BluetoothAdapter.LeScanCallback callback, BluetoothDevice device) {
        callback.onLeScan(device, rssi, getScanRecord());
    }

    /**
     * Accepts the SDK's connection: returns the callback to install on the gatt (it reads the SDK's
     * writes and passes every event on to the SDK) and reports the link as connected.
     */
    public BluetoothGattCallback attach(final BluetoothGatt gatt, final BluetoothGattCallback callback) {
        this.gatt = gatt;
        this.appCallback = callback;
        this.buffer = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                callback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                callback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                callback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (WRITE_UUID.equals(characteristic.getUuid())) {
                    received(characteristic.getValue());
                }
                callback.onCharacteristicWrite(g, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                callback.onCharacteristicChanged(g, characteristic);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssiValue, int status) {
                callback.onReadRemoteRssi(g, rssiValue, status);
            }
        };
    }

    /** Gathers written chunks into whole StackL1 frames and handles each. */
    private synchronized void received(byte[] chunk) {
        if (chunk == null) {
            return;
        }
        buffer = buffer == null ? chunk.clone() : DingUtils.byteMerger(buffer, chunk);
        while (buffer != null && buffer.length >= StackL1.L1_HEADER_LENGTH) {
            boolean ack = ((buffer[1] & 0xFF) >> 3 & 0x01) == 1;
            int length = ack ? StackL1.L1_HEADER_LENGTH
                    : StackL1.L1_HEADER_LENGTH + BytesUtilsBE.getShort(buffer[2], buffer[3]);
            if (buffer.length < length) {
                return;
            }
            byte[] frame = Arrays.copyOfRange(buffer, 0, length);
            buffer = buffer.length == length ? null : Arrays.copyOfRange(buffer, length, buffer.length);
            if (!ack) {
                handleFrame(frame);
            }
        }
    }

    private void handleFrame(byte[] frame) {
        int seq = BytesUtilsBE.getShort(frame[6], frame[7]);
        byte[] payload = Arrays.copyOfRange(frame, StackL1.L1_HEADER_LENGTH, frame.length);
        if (payload.length < StackL2.L2_HEADER_LENGTH) {
            return;
        }
        int cmdId = payload[0] & 0xFF;
        commands.add(cmdId);
        HashMap<Integer, byte[]> map = StackL2.parseMap(Arrays.copyOfRange(payload, StackL2.L2_HEADER_LENGTH, payload.length));
        send(BleStack.constructAck(seq, true));
        switch (cmdId) {
            case StackL2.L2_CMD_GET_UUID: {
                HashMap<Integer, byte[]> reply = new HashMap<>();
                reply.put(StackL2.KEY_ERROR_CODE, new byte[]{0});
                reply.put(StackL2.KEY_UUID, uuid.getBytes());
                send(StackL1.constructRequest(StackL2.constructL2Command(StackL2.L2_CMD_GET_UUID, BleStack.constructDataFromMap(reply))));
                break;
            }
            case StackL2.L2_CMD_REMOTE_SERVICE: {
                long time = BytesUtilsBE.byteInt(map.get(StackL2.KEY_TIMESTAMP));
                HashMap<Integer, byte[]> request = StackL2.decryptData(map.get(StackL2.KEY_ENCRYPT_DATA),
                        uuid.substring(10), time, transKey);
                if (request != null && request.containsKey(KEY_ADD_BLE_KEY)) {
                    byte[] key = request.get(KEY_ADD_BLE_KEY);
                    bleToken = new String(key, 2, 32);
                    aesSecret = new String(key, 34, 16);
                    HashMap<Integer, byte[]> result = new HashMap<>();
                    byte[] code = new byte[4];
                    System.arraycopy(BytesUtilsBE.shortBytes(RESULT_OK), 0, code, 0, 2);
                    result.put(KEY_ADD_BLE_KEY_RESULT, code);
                    result.put(KEY_SEQ, BytesUtilsBE.intBytes(++remoteSeq));
                    send(encrypted(CMD_REMOTE_SERVICE_RSP, result));
                } else if (request != null && request.containsKey(KEY_ADD_PASSWORD)) {
                    byte[] password = request.get(KEY_ADD_PASSWORD);
                    int id = BytesUtilsBE.getShort(password[0], password[1]);
                    passwords.put(id, password);
                    send(encrypted(CMD_REMOTE_SERVICE_RSP, passwordResult(KEY_ADD_PASSWORD_RESULT, RESULT_OK, id)));
                } else if (request != null && request.containsKey(KEY_DELETE_PASSWORD)) {
                    byte[] which = request.get(KEY_DELETE_PASSWORD);
                    int id = BytesUtilsBE.getShort(which[0], which[1]);
                    int code = passwords.remove(id) != null ? RESULT_OK : RESULT_NO_PASSWORD;
                    send(encrypted(CMD_REMOTE_SERVICE_RSP, passwordResult(KEY_DELETE_PASSWORD_RESULT, code, id)));
                }
                break;
            }
            case StackL2.L2_CMD_REQUEST_CONFIG: {
                HashMap<Integer, byte[]> reply = new HashMap<>();
                if (map.containsKey(StackL2.KEY_CONFIG_TYPE)) {
                    reply.put(0x23, SERIAL.getBytes());
                    reply.put(0x20, MODEL.getBytes());
                    reply.put(0x24, address.getBytes());
                    reply.put(0x33, "1.0".getBytes());
                    reply.put(0x34, "1.0.0".getBytes());
                    reply.put(0x2E, "1".getBytes());
                    reply.put(0x43, new byte[]{0});
                    reply.put(0x7E, new byte[]{1});
                } else {
                    uuid = new String(map.get(StackL2.KEY_UUID));
                    transKey = new String(map.get(StackL2.KEY_SECRET));
                    reply.put(StackL2.KEY_ERROR_CODE, new byte[]{0});
                }
                send(StackL1.constructRequest(StackL2.constructL2Command(CMD_CONFIG_RSP, BleStack.constructDataFromMap(reply))));
                break;
            }
            case StackL2.L2_CMD_REQUEST_REMOTE_SERVICE: {
                long time = BytesUtilsBE.byteInt(map.get(StackL2.KEY_TIMESTAMP));
                HashMap<Integer, byte[]> request = StackL2.decryptData(map.get(StackL2.KEY_ENCRYPT_DATA),
                        uuid.substring(10), time, transKey);
                if (request != null && request.containsKey(KEY_BLE_KEY_ID_LIST)) {
                    byte[] list = request.get(KEY_BLE_KEY_ID_LIST);
                    byte[] ids = Arrays.copyOfRange(list, 6, list.length);
                    bleKeyIds.clear();
                    bleKeyIds.addAll(StackL2.parsePwdIdList(ids));
                    HashMap<Integer, byte[]> report = new HashMap<>();
                    report.put(KEY_BLE_KEY_IDS, ids);
                    send(encrypted(CMD_POST_DEVICE_DATA, report));
                }
                break;
            }
            case StackL2.L2_CMD_UNLOCK: {
                long time = BytesUtilsBE.byteInt(map.get(StackL2.KEY_TIMESTAMP));
                byte[] sent = map.get(StackL2.KEY_ENCRYPT_DATA);
                byte[] expected = bleToken == null ? null
                        : BleStack.encryptBlekey(bleToken.getBytes(), aesSecret, uuid.substring(10), time);
                boolean ok = expected != null && Arrays.equals(expected, sent);
                if (ok) {
                    unlocks++;
                    history.add(new int[]{(int) (System.currentTimeMillis() / 1000), OPEN_BLUETOOTH, 0});
                }
                HashMap<Integer, byte[]> reply = new HashMap<>();
                reply.put(StackL2.KEY_ERROR_CODE, new byte[]{(byte) (ok ? 0 : UNLOCK_TOKEN_INVALID)});
                send(StackL1.constructRequest(StackL2.constructL2Command(StackL2.L2_CMD_UNLOCK, BleStack.constructDataFromMap(reply))));
                break;
            }
            case CMD_ENCRYPTED: {
                long time = BytesUtilsBE.byteInt(map.get(StackL2.KEY_TIMESTAMP));
                HashMap<Integer, byte[]> request = StackL2.decryptData(map.get(StackL2.KEY_ENCRYPT_DATA),
                        uuid.substring(10), time, transKey);
                int service = request == null || !request.containsKey(KEY_SERVICE) ? -1 : request.get(KEY_SERVICE)[0] & 0xFF;
                if (service == SERVICE_UTC_TIME || service == SERVICE_OTA_MODE) {
                    otaMode = service == SERVICE_OTA_MODE;
                    HashMap<Integer, byte[]> reply = new HashMap<>();
                    reply.put(StackL2.KEY_ERROR_CODE, new byte[]{0});
                    send(encrypted(CMD_ENCRYPTED, reply));
                } else if (service == SERVICE_REGISTER_FINISH) {
                    HashMap<Integer, byte[]> reply = new HashMap<>();
                    reply.put(StackL2.KEY_ERROR_CODE, new byte[]{0});
                    send(encrypted(CMD_POST_DEVICE_DATA, reply));
                } else if (service == SERVICE_PASSWORDS) {
                    List<byte[]> records = new ArrayList<>(passwords.values());
                    byte[] ids = new byte[records.size() * 2];
                    byte[] all = new byte[records.size() * 22];
                    for (int i = 0; i < records.size(); i++) {
                        System.arraycopy(records.get(i), 0, ids, i * 2, 2);
                        System.arraycopy(records.get(i), 0, all, i * 22, 22);
                    }
                    HashMap<Integer, byte[]> idReport = new HashMap<>();
                    idReport.put(KEY_PASSWORD_IDS, ids);
                    send(encrypted(CMD_POST_DEVICE_DATA, idReport));
                    HashMap<Integer, byte[]> listReport = new HashMap<>();
                    listReport.put(KEY_PASSWORDS, all);
                    send(encrypted(CMD_POST_DEVICE_DATA, listReport));
                } else if (service == SERVICE_BATTERY) {
                    HashMap<Integer, byte[]> report = new HashMap<>();
                    report.put(KEY_BATTERY, new byte[]{(byte) battery});
                    send(encrypted(CMD_POST_DEVICE_DATA, report));
                } else if (service == SERVICE_HISTORY) {
                    long after = seconds(request.get(KEY_TIME));
                    List<int[]> newer = new ArrayList<>();
                    for (int[] record : history) {
                        if (record[0] > after && newer.size() < MAX_ITEMS) {
                            newer.add(record);
                        }
                    }
                    if (!newer.isEmpty()) {
                        send(encrypted(CMD_POST_DEVICE_DATA, historyReport(newer)));
                    }
                    send(encrypted(CMD_POST_DEVICE_DATA, historyReport(new ArrayList<int[]>())));
                } else if (service == SERVICE_DELETE_HISTORY) {
                    long upTo = seconds(request.get(KEY_TIME));
                    for (int[] record : history) {
                        if (record[0] <= upTo) {
                            history.remove(record);
                        }
                    }
                }
                break;
            }
            default:
                // other commands (remote service replies) only get the ack
                break;
        }
    }

    /** The result of a password command: code and password id, with the lock's sequence number. */
    private HashMap<Integer, byte[]> passwordResult(int key, int code, int id) {
        byte[] result = new byte[4];
        System.arraycopy(BytesUtilsBE.shortBytes(code), 0, result, 0, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(id), 0, result, 2, 2);
        HashMap<Integer, byte[]> map = new HashMap<>();
        map.put(key, result);
        map.put(KEY_SEQ, BytesUtilsBE.intBytes(++remoteSeq));
        return map;
    }

    /** Records as the SDK's StackL2.parseHistoryList reads them, with their count. */
    private static HashMap<Integer, byte[]> historyReport(List<int[]> records) {
        byte[] items = new byte[records.size() * 7];
        for (int i = 0; i < records.size(); i++) {
            System.arraycopy(BytesUtilsBE.intBytes(records.get(i)[0]), 0, items, i * 7, 4);
            items[i * 7 + 4] = (byte) records.get(i)[1];
            System.arraycopy(BytesUtilsBE.shortBytes(records.get(i)[2]), 0, items, i * 7 + 5, 2);
        }
        HashMap<Integer, byte[]> report = new HashMap<>();
        report.put(KEY_HISTORY, items);
        report.put(KEY_ITEM_COUNT, BytesUtilsBE.shortBytes(records.size()));
        return report;
    }

    /** The 6-byte local time the SDK sends (two-digit year, month, day, hour, minute, second) in seconds. */
    private static long seconds(byte[] time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2000 + (time[0] & 0xFF), (time[1] & 0xFF) - 1, time[2] & 0xFF, time[3] & 0xFF, time[4] & 0xFF, time[5] & 0xFF);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** A signed, encrypted reply as the SDK's handleCommand decrypts it. */
    private byte[] encrypted(int cmdId, HashMap<Integer, byte[]> map) {
        long now = Calendar.getInstance().getTimeInMillis() / 1000L;
        byte[] original = BleStack.constructOriginalData2(map, transKey);
        byte[] data = BleStack.encryptBleData(original, transKey, uuid.substring(10), now);
        return StackL1.constructRequest(StackL2.constructL2EncryptData(cmdId, data, now));
    }

    /** Notifies one frame in 20-byte pieces, each after the current GATT event has finished. */
    private void send(byte[] frame) {
        for (int offset = 0; offset < frame.length; offset += CHUNK) {
            final byte[] piece = Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + CHUNK));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyCharacteristic.setValue(piece);
                    appCallback.onCharacteristicChanged(gatt, notifyCharacteristic);
                }
            });
        }
    }
}
