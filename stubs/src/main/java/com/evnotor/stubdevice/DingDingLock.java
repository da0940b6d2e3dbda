// Stand-in for the Bluetooth door lock the lock SDK (com.norbetro.ydbleapi) talks to (a device, not
// available here). It plays the lock's side of the GATT exchange: it advertises as "DingDing" with a
// Nordic-UART style service, reads the SDK's writes on 6e400002, and answers on 6e400003 with frames
// built by the SDK's own BleStack/StackL1/StackL2/AESUtil: the uuid query (cmd 5), the BLE key it is
// given (remote service 0x0B, answered by 0x8B with result 1000), the unlock (cmd 4, success when
// the encrypted key matches the key it holds) and the encrypted status requests (cmd 0x91): the
// battery query (service 21) is answered by a device report (0x86) with its battery level. It uses only android.bluetooth classes; under
// Robolectric a test wires it to the shadows:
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
    private static final int SERVICE_BATTERY = 21;
    private static final int KEY_BATTERY = 16;
    private static final int KEY_ADD_BLE_KEY = 93;
    private static final int KEY_ADD_BLE_KEY_RESULT = 94;
    private static final int KEY_SEQ = 130;
    private static final int CHUNK = 20;

    private final String uuid;
    private final String transKey;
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

    public String getAddress() {
        return address;
    }

    public BluetoothGattService getService() {
        return service;
    }

    /** Advertising data: the complete local name and manufacturer data 000000 (normal mode). */
    public byte[] getScanRecord() {
        byte[] name = NAME.getBytes();
        byte[] record = new byte[2 + name.length + 5];
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09;
        System.arraycopy(name, 0, record, 2, name.length);
        int offset = 2 + name.length;
        record[offset] = 4;
        record[offset + 1] = (byte) 0xFF;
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
                if (request != null && request.containsKey(KEY_SERVICE) && (request.get(KEY_SERVICE)[0] & 0xFF) == SERVICE_BATTERY) {
                    HashMap<Integer, byte[]> report = new HashMap<>();
                    report.put(KEY_BATTERY, new byte[]{(byte) battery});
                    send(encrypted(CMD_POST_DEVICE_DATA, report));
                }
                break;
            }
            default:
                // other commands (remote service replies, status, config) only get the ack
                break;
        }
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
