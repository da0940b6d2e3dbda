/*
 * Keeps the current phone user's locks, gateways and Bluetooth keys in memory and mirrors them to
 * app-private files using Java object serialization, plus per-lock password and open-door history
 * files that are read and rewritten on each call. One shared instance, built from the application
 * context, loads the lock and gateway lists from disk when it is created. Mutators change a list
 * under the instance monitor and then rewrite that whole file, and several getters reload from
 * disk first. Per-lock files are named by a fixed prefix plus the lock uuid from index 10 onward,
 * so those uuids need at least 10 characters.
 */
package com.norbetro.ydbleapi.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norbetro.ydbleapi.bean.BleKeyInfo;
import com.norbetro.ydbleapi.bean.GatewayInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.util.FileUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoManager {
    private static final String TAG = "DeviceInfoManager";

    public static final int ROLE_MASTER = 1;//管理员
    public static final int ROLE_SLAVER = 2;//普通用户

    public static final int NET_STATUS_ONLINE = 1;//在线
    public static final int NET_STATUS_OFFLINE = 2;//离线
    public static final int NET_CONNECT_TIME_OUT = 3;//网络连接超时

    /**
     * Created lazily by getInstance and then reused for the life of the process; the context given
     * to later calls is ignored.
     */
    private static DeviceInfoManager mManager;//本类的对象
    private Context mContext;//上下文对象
    /**
     * Read once in the constructor and used to name the Bluetooth key file and the address map
     * file, so a later phone number change is not seen by this instance.
     */
    private String mUserName;//设备用户名
    private ArrayList<LockerInfo> mLockers = new ArrayList<LockerInfo>();//锁列表
    private ArrayList<GatewayInfo> mCenters = new ArrayList<GatewayInfo>();//网关列表
    private ArrayList<BleKeyInfo> mBleKeyList = new ArrayList<BleKeyInfo>();//蓝牙列表

    private static final String FILE_PWD_DATA = "pwds";//密码数据文件
    private static final String FILE_LOCKER_DATA = "lockers";//锁数据文件
    private static final String FILE_CENTER_DATA = "centers";//网关数据文件
    private static final String FILE_HISTORY_DATA = "historys";//历史开门记录数据文件

    /**
     * Replaced by each getAddrList call with the map loaded from the user's address file, so it
     * reflects the file rather than earlier setAddrList calls.
     */
    private HashMap<String, String> mAddrs = new HashMap<String, String>();//地址列表

    //网络状态
    private int mNetStatus = NET_STATUS_OFFLINE;

    private DeviceInfoManager(Context ct) {
        // Keeps the application context, since this object lives as long as the singleton.
        mContext = ct.getApplicationContext();
        // YDBleManager must already have an instance here, otherwise this line throws a
        // NullPointerException.
        mUserName = YDBleManager.getInstance().getPhoneNum();
        // Loads the lock and gateway lists before any caller can read them.
        syncDevicesFromFile();
    }

    public static DeviceInfoManager getInstance(Context context) {
        // The check and the assignment are not synchronized. Null is returned only while no
        // instance exists and no context is given.
        if (mManager == null) {
            if (context == null) {
                return null;
            }
            mManager = new DeviceInfoManager(context.getApplicationContext());
        }
        return mManager;
    }

    /**
     * Appends without checking for an existing uuid, re-sorts by create time, then rewrites both
     * the lock and gateway files.
     */
    public synchronized void addLockerInfo(LockerInfo lockerInfo) {
        mLockers.add(lockerInfo);
        sortByCreateTime();
        syncDevicesToFile();
    }

    /**
     * Sorts ascending by create time through LockerComparator; Collections.sort is stable, so
     * lockers with equal times keep their insertion order.
     */
    public synchronized void sortByCreateTime() {
        if (mLockers != null && mLockers.size() > 1) {
            LockerComparator lockerComparator = new LockerComparator();
            Collections.sort(mLockers, lockerComparator);
        }
    }

    /**
     * Returns true only if some stored locker matches in every field that lockerInfoEqual
     * compares, so a locker with the same uuid but a different power or key gives false.
     */
    public boolean findLockerInfo(LockerInfo lockerInfo) {
        synchronized (this) {
            for (LockerInfo info : mLockers) {
                if (lockerInfoEqual(lockerInfo, info)) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean findCenterInfo(GatewayInfo centerInfo) {
        synchronized (this) {
            for (GatewayInfo info : mCenters) {
                if (centerInfoEqual(centerInfo, info)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Matches the uuid exactly and case-sensitively against the in-memory list, without reloading
     * the file.
     */
    public boolean findLockInfoById(String uuid) {
        synchronized (this) {
            for (LockerInfo info : mLockers) {
                if (info.getUuid().equals(uuid)) {
                    return true;
                }
            }
            return false;
        }
    }

    // 进行比较 比较锁的信息
    private boolean lockerInfoEqual(LockerInfo lockerInfo1, LockerInfo lockerInfo2) {
        Log.e(TAG, "lockerInfoEqual");
        // Fields are compared in turn (uuid, power, online, role, accepted, parent, create time,
        // Bluetooth key) and the first difference returns false; TextUtils.equals treats two nulls
        // as equal.
        if (!TextUtils.equals(lockerInfo1.getUuid(), lockerInfo2.getUuid())) {
            return false;
        }
        if (lockerInfo1.getPower() != lockerInfo2.getPower()) {
            return false;
        }
        if (lockerInfo1.getOnline() != lockerInfo2.getOnline()) {
            return false;
        }
        if (lockerInfo1.getRole() != lockerInfo2.getRole()) {
            return false;
        }
        if (lockerInfo1.getAccepted() != lockerInfo2.getAccepted()) {
            return false;
        }
        if (!TextUtils.equals(lockerInfo1.getParent(), lockerInfo2.getParent())) {
            return false;
        }
        if (lockerInfo1.getCreateTime() != lockerInfo2.getCreateTime()) {
            return false;
        }
        // Two null keys count as equal and one null key as different; otherwise BleKeyInfo.equals
        // decides.
        if (lockerInfo1.getBleKey() == null ? lockerInfo2.getBleKey() != null
                : !lockerInfo1.getBleKey().equals(lockerInfo2.getBleKey())) {
            Log.d(TAG, "蓝牙钥匙发生改变");
            return false;
        }
        return true;
    }

    // 进行比较 比较网关的信息
    private boolean centerInfoEqual(GatewayInfo centerInfo1, GatewayInfo centerInfo2) {
        // Only uuid, online state and nickname are compared, so changes to any other gateway field
        // still count as equal.
        if (!TextUtils.equals(centerInfo1.getUuid(), centerInfo2.getUuid())) {
            return false;
        }
        if (centerInfo1.getOnline() != centerInfo2.getOnline()) {
            return false;
        }
        if (!TextUtils.equals(centerInfo1.getNickname(), centerInfo2.getNickname())) {
            return false;
        }
        return true;

    }

    /**
     * True only when the locker exists and its parent equals "GOD", ignoring case. getLockerInfo
     * runs up to three times, and each call reloads the lockers file.
     */
    public boolean lockIsNoCenter(String lockId) {
        return getLockerInfo(lockId) != null && getLockerInfo(lockId).getParent() != null
                && getLockerInfo(lockId).getParent().equalsIgnoreCase("GOD");
    }

    //同步密码文件(某个uuid的密码文件)
    public ArrayList<LockPasswordInfo> syncPwdFromFile(String uuid) {
        // Starts with an empty list, so a missing file, bad data, or a null or too-short uuid (the
        // substring exception is caught below) all return an empty list. For example, uuid
        // "ABCDEFGHIJ12" reads file "pwds12".
        ArrayList<LockPasswordInfo> pwds = new ArrayList<LockPasswordInfo>();
        FileInputStream inputstream = null;
        try {
            //固定前缀+uuid第10位之后的部分
            inputstream = mContext.openFileInput(FILE_PWD_DATA + uuid.substring(10));
            ObjectInputStream input = new ObjectInputStream(inputstream);
            pwds = (ArrayList<LockPasswordInfo>) input.readObject();
            input.close();
            inputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again when an exception skipped the explicit close; closing an already-closed
            // stream has no effect.
            closeQuietly(inputstream);
        }
        return pwds;
    }

    //同步密码文件（结根据uuid进行同步）(某个uuid的密码文件)
    public void syncPwdToFile(ArrayList<LockPasswordInfo> pwdList, String uuid) {
        FileOutputStream out = null;
        ObjectOutputStream oos;
        try {
            //固定前缀+uuid第10位之后的部分
            out = mContext.openFileOutput(FILE_PWD_DATA + uuid.substring(10), Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(out);
            oos.writeObject(pwdList);
            oos.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    //更具锁的uuid更新锁的密码（更新某个锁的密码）
    public void updatePwd(String uuid, int id, LockPasswordInfo lockPasswordInfo) {
        // Read-modify-write of one lock's password file under the monitor. The first entry with
        // the id is replaced at the same position. An unknown id adds nothing, but the file is
        // still rewritten.
        synchronized (this) {
            //同步某个uuid的密码文件
            ArrayList<LockPasswordInfo> pwdList = syncPwdFromFile(uuid);
            for (int i = 0; i < pwdList.size(); i++) {
                if (pwdList.get(i).getId() == id) {
                    pwdList.remove(i);
                    pwdList.add(i, lockPasswordInfo);
                    break;
                }
            }
            syncPwdToFile(pwdList, uuid);
        }
    }

    //根据锁的uuid进行密码的查找（查找某个密码）
    public LockPasswordInfo findPwd(String uuid, int id) {
        // Reads the file on every call and returns the first entry with the id, or null if there
        // is none.
        synchronized (this) {
            //同步某个uuid的密码文件
            List<LockPasswordInfo> pwdList = syncPwdFromFile(uuid);
            for (int i = 0; i < pwdList.size(); i++) {
                LockPasswordInfo lockPasswordInfo = pwdList.get(i);
                if (lockPasswordInfo.getId() == id) {
                    Log.d(TAG, "find lockpassword");
                    return lockPasswordInfo;
                }
            }
            return null;
        }
    }

    //删除某个锁的某个密码
    public void deletePwd(String uuid, int id) {
        // Reloads the list, removes entries whose id matches, and always writes the list back,
        // even when nothing matched.
        synchronized (this) {
            //同步某个uuid的密码文件
            ArrayList<LockPasswordInfo> pwdList = syncPwdFromFile(uuid);
            for (int i = 0; i < pwdList.size(); i++) {
                LockPasswordInfo lockPasswordInfo = pwdList.get(i);
                if (lockPasswordInfo.getId() == id) {
                    Log.d(TAG, "delete lockpassword");
                    pwdList.remove(i);
                }
            }
            syncPwdToFile(pwdList, uuid);
        }
    }

    /**
     * Merges by id, with incoming entries winning: the incoming ones go into the map first and
     * local ones are added only for unused ids. For incoming ids {1,2} and local ids {2,3}, the
     * file ends with incoming 1, incoming 2 and local 3, in HashMap order. Unlike updatePwd, this
     * method does not take the instance monitor.
     */
    public void updatePwdLocal(ArrayList<LockPasswordInfo> pwdList, String uuid) {
        ArrayList<LockPasswordInfo> tempPwd = new ArrayList<LockPasswordInfo>();
        ArrayList<LockPasswordInfo> pwdListLocal = syncPwdFromFile(uuid);
        Map<Integer, LockPasswordInfo> map = new HashMap<Integer, LockPasswordInfo>();
        for (LockPasswordInfo pwdInfo : pwdList) {
            map.put(pwdInfo.getId(), pwdInfo);
        }
        for (LockPasswordInfo pwdInfo : pwdListLocal) {
            if (map.containsKey(pwdInfo.getId()))
                continue;
            map.put(pwdInfo.getId(), pwdInfo);
        }
        for (Map.Entry<Integer, LockPasswordInfo> entry : map.entrySet()) {
            tempPwd.add(entry.getValue());
        }
        syncPwdToFile(tempPwd, uuid);
    }

    /**
     * Same naming as the password file with the "historys" prefix; every exception, including a
     * short uuid, is swallowed without logging and yields an empty list.
     */
    public ArrayList<OpenDoorHistoryInfo> syncHistoryFromFile(String uuid) {
        ArrayList<OpenDoorHistoryInfo> historys = new ArrayList<OpenDoorHistoryInfo>();
        FileInputStream inputstream = null;
        try {
            inputstream = mContext.openFileInput(FILE_HISTORY_DATA + uuid.substring(10));
            ObjectInputStream input = new ObjectInputStream(inputstream);
            historys = (ArrayList<OpenDoorHistoryInfo>) input.readObject();
            input.close();
            inputstream.close();
        } catch (Exception e) {
        } finally {
            closeQuietly(inputstream);
        }
        return historys;
    }

    public void syncHistoryToFile(ArrayList<OpenDoorHistoryInfo> historys,
                                  String uuid) {
        FileOutputStream out = null;
        ObjectOutputStream oos;
        try {
            //固定前缀+uuid第10位之后的部分
            out = mContext.openFileOutput(FILE_HISTORY_DATA + uuid.substring(10), Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(out);
            oos.writeObject(historys);
            oos.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Merges records keyed by their time, with incoming records winning, so records sharing a time
     * collapse into one. For incoming times {300,100} and local {200,100}, the file gets 300, 200
     * and the incoming 100, newest first.
     */
    public void updateHistoryLocal(ArrayList<OpenDoorHistoryInfo> historyList, String uuid) {
        ArrayList<OpenDoorHistoryInfo> tempHistory = new ArrayList<OpenDoorHistoryInfo>();
        ArrayList<OpenDoorHistoryInfo> history = syncHistoryFromFile(uuid);
        Map<Integer, OpenDoorHistoryInfo> map = new HashMap<Integer, OpenDoorHistoryInfo>();
        for (OpenDoorHistoryInfo info : historyList) {
            map.put(info.getTime(), info);
        }
        for (OpenDoorHistoryInfo info : history) {
            if (map.containsKey(info.getTime()))
                continue;
            map.put(info.getTime(), info);
        }
        for (Map.Entry<Integer, OpenDoorHistoryInfo> entry : map.entrySet()) {
            tempHistory.add(entry.getValue());
        }
        // Returns 1 when p1 is earlier, which sorts by time descending.
        Collections.sort(tempHistory, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                OpenDoorHistoryInfo p1 = (OpenDoorHistoryInfo) o1;
                OpenDoorHistoryInfo p2 = (OpenDoorHistoryInfo) o2;
                if (p1.getTime() < p2.getTime())
                    return 1;
                if (p1.getTime() == p2.getTime()) {
                    return 0;
                }
                return -1;
            }
        });
        for (int i = 0; i < tempHistory.size(); i++) {
            OpenDoorHistoryInfo info = tempHistory.get(i);
        }
        syncHistoryToFile(tempHistory, uuid);
    }

    private void syncAddrFromFile() {
        // Replaces the field with whatever FileUtils loads for this user's "_uuid_addr" file.
        mAddrs = FileUtils.syncHashMapFromFile(mContext, mUserName + "_uuid_addr");
    }

    private void syncAddrToFile() {
        // Does nothing while the map is null; otherwise serializes the map to "blueAddress.data".
        if (mAddrs == null) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = mContext.openFileOutput("blueAddress.data", Context.MODE_PRIVATE);
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(out);
            oos.writeObject(mAddrs);
            oos.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Writes the lockers and gateways to separate files as whole lists; a failure on the first
     * file does not stop the second. The monitor is reentrant, so callers that already hold it can
     * call this.
     */
    private synchronized void syncDevicesToFile() {
        if (mLockers != null) {
            Log.d(TAG, "保存门锁信息到文件" + mLockers.size());
            FileOutputStream out = null;
            try {
                out = mContext.openFileOutput(FILE_LOCKER_DATA, Context.MODE_PRIVATE);
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(out);
                oos.writeObject(mLockers);
                oos.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
            }
        }

        if (mCenters != null) {
            FileOutputStream out = null;
            try {
                out = mContext.openFileOutput(FILE_CENTER_DATA, Context.MODE_PRIVATE);
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(out);
                oos.writeObject(mCenters);
                oos.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
            }
        }
    }

    /**
     * Each list is cleared and refilled only after its file deserializes, so a missing or corrupt
     * file leaves that list as it was. clear and addAll keep the same ArrayList objects, so lists
     * already returned by getLockerList show the reloaded contents. The result is always true.
     */
    private synchronized boolean syncDevicesFromFile() {

        //门锁相关
        ArrayList<LockerInfo> lockers = new ArrayList<LockerInfo>();
        FileInputStream lockersInputStream = null;
        try {
            lockersInputStream = mContext.openFileInput(FILE_LOCKER_DATA);
            ObjectInputStream input = new ObjectInputStream(lockersInputStream);
            lockers = (ArrayList<LockerInfo>) input.readObject();
            mLockers.clear();
            mLockers.addAll(lockers);
            input.close();
            lockersInputStream.close();
        } catch (Exception e) {
        } finally {
            closeQuietly(lockersInputStream);
        }

        //网关相关
        ArrayList<GatewayInfo> centers = new ArrayList<GatewayInfo>();
        FileInputStream centersInputStream = null;
        try {
            centersInputStream = mContext.openFileInput(FILE_CENTER_DATA);
            ObjectInputStream centerInputStream = new ObjectInputStream(
                    centersInputStream);
            centers = (ArrayList<GatewayInfo>) centerInputStream.readObject();
            mCenters.clear();
            mCenters.addAll(centers);
            centerInputStream.close();
            centersInputStream.close();
        } catch (Exception e) {
        } finally {
            closeQuietly(centersInputStream);
        }
        return true;
    }

    /**
     * Accepts null; an IOException from close is printed, not rethrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //获取网络状态
    public int getNetStatus() {
        return mNetStatus;
    }

    //设置网络状态
    public void setNetStatus(int status) {
        mNetStatus = status;
    }

    //更新门锁信息列表
    public void updateLockList(ArrayList<LockerInfo> lockerInfos) {
        // Reconciles the stored lockers with the incoming list in three passes. Stored uuids
        // missing from the input are removed along with their Bluetooth keys, new uuids are
        // appended, then every incoming locker replaces its stored entry and merges its key. For
        // stored {A,B} and incoming {B,C}: A and its key go, C is added, and B is replaced.
        synchronized (this) {
            Log.d(TAG, "lockerInfos size:" + lockerInfos.size());
            ArrayList<String> uuidInfosTmp = new ArrayList<String>();
            ArrayList<String> lockInfosTmp = new ArrayList<String>();

            //移除已不存在的设备
            for (int i = 0; i < lockerInfos.size(); i++) {
                if (!uuidInfosTmp.contains(lockerInfos.get(i).getUuid())) {
                    uuidInfosTmp.add(lockerInfos.get(i).getUuid());
                }
            }
            for (int i = 0; i < mLockers.size(); i++) {
                if (!uuidInfosTmp.contains(mLockers.get(i).getUuid())) {
                    String deleteUuid = mLockers.get(i).getUuid();
                    removeLockerInfo(deleteUuid);
                    clearUpBleKey(deleteUuid);
                    // removeLockerInfo shifts later items left, so the index steps back to check
                    // the item that moved into this slot.
                    i--;
                }
            }

            //添加设备
            for (int i = 0; i < mLockers.size(); i++) {
                if (!lockInfosTmp.contains(mLockers.get(i).getUuid())) {
                    lockInfosTmp.add(mLockers.get(i).getUuid());
                }
            }
            for (int i = 0; i < lockerInfos.size(); i++) {
                if (!lockInfosTmp.contains(lockerInfos.get(i).getUuid())) {
                    // addLockerInfo sorts and saves on each addition; lockInfosTmp was built
                    // before this loop and is not updated here.
                    addLockerInfo(lockerInfos.get(i));
                }
            }

            //更新设备信息
            for (LockerInfo lockerInfo : lockerInfos) {
                // Saves again whenever the uuid matches, which it does for every locker that
                // passed through the earlier passes.
                updateLock(lockerInfo);
                // addBleKey ignores null keys; a null YDBleManager instance skips the key merge
                // entirely.
                if (YDBleManager.getInstance() != null) {
                    addBleKey(lockerInfo.getBleKey());
                }
            }
        }
    }

    //更新门锁信息
    public void updateLock(LockerInfo lockerInfo) {
        // Replaces the first stored locker with the same uuid at the same position and saves only
        // when one matched; an unknown uuid is not added.
        synchronized (this) {
            Log.d(TAG, "更新门锁信息");
            ArrayList<String> uuidLockInfosTmp = new ArrayList<String>();
            boolean hasDeleteUuid = false;
            for (int i = 0; i < mLockers.size(); i++) {
                LockerInfo loc = mLockers.get(i);
                LockerInfo updateLock = lockerInfo;
                if (!uuidLockInfosTmp.contains(loc.getUuid())) {
                    uuidLockInfosTmp.add(loc.getUuid());
                }
                if (TextUtils.equals(loc.getUuid(), updateLock.getUuid())) {
                    mLockers.set(i, lockerInfo);
                    hasDeleteUuid = true;
                    break;
                }
            }
            if (hasDeleteUuid) {
                syncDevicesToFile();
            }
        }

    }

    private synchronized void syncBleKeysToFile() {
        if (mBleKeyList != null) {
            FileOutputStream out = null;
            try {
                // The key file name includes the user name, so each phone number has its own key
                // list.
                out = mContext.openFileOutput("blekey.data" + mUserName, Context.MODE_PRIVATE);
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(out);
                oos.writeObject(mBleKeyList);
                oos.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
            }
        }
    }

    /**
     * On a successful read the in-memory list takes the file contents; on failure memory is left
     * unchanged and an empty list is returned. The return value is the file data, not the field.
     */
    private synchronized ArrayList<BleKeyInfo> syncBleKeysFromFile() {
        if (mBleKeyList == null) {
            mBleKeyList = new ArrayList<BleKeyInfo>();
        }

        ArrayList<BleKeyInfo> bleKeyList = new ArrayList<BleKeyInfo>();

        FileInputStream inputStream = null;
        try {
            inputStream = mContext.openFileInput("blekey.data" + mUserName);
            ObjectInputStream input = new ObjectInputStream(
                    inputStream);
            bleKeyList = (ArrayList<BleKeyInfo>) input.readObject();
            mBleKeyList.clear();
            mBleKeyList.addAll(bleKeyList);
            input.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return bleKeyList;
    }

    //清除一个蓝牙钥匙
    public void clearUpBleKey(String uuid) {
        // Works on the in-memory list without reloading first. A non-empty uuid keeps only keys
        // with other uuids; an empty or null uuid drops all keys. Either way the key file is
        // rewritten.
        synchronized (this) {
            if (!TextUtils.isEmpty(uuid)) {
                ArrayList<BleKeyInfo> localKeys = new ArrayList<BleKeyInfo>();
                //将属于这个uuid的蓝牙钥匙清除掉
                if (mBleKeyList != null) {
                    for (BleKeyInfo oldKeyInfo : mBleKeyList) {
                        if (TextUtils.equals(uuid, oldKeyInfo.getUuid())) {
                            continue;
                        } else {
                            localKeys.add(oldKeyInfo);
                        }
                    }
                    mBleKeyList = localKeys;
                }

            } else {//清除所有的
                mBleKeyList = new ArrayList<BleKeyInfo>();
            }
            syncBleKeysToFile();
        }
    }

    //添加一个蓝牙钥匙
    public void addBleKey(BleKeyInfo keyinfo) {
        // Reloads from file, then updates or inserts by uuid. When updating, a null address or
        // trans key on the incoming key is filled from the stored key, so a partial update keeps
        // them. For stored {address X, key K} and incoming {null, K2}, the result is {X, K2}. The
        // passed object itself is modified and stored.
        synchronized (this) {
            if (keyinfo != null) {
                syncBleKeysFromFile();

                ArrayList<BleKeyInfo> bleKeyInfos = new ArrayList<BleKeyInfo>();
                if (mBleKeyList != null) {
                    boolean finded = false;
                    int index = 0;

                    for (int i = 0; i < mBleKeyList.size(); i++) {
                        BleKeyInfo oldKeyInfo = mBleKeyList.get(i);
                        if (TextUtils.equals(keyinfo.getUuid(), oldKeyInfo.getUuid())) {//更新
                            index = i;
                            finded = true;
                            break;
                        }
                    }

                    if (finded) {//需要更新
                        BleKeyInfo oldKeyInfo = mBleKeyList.get(index);
                        String oldAddr = oldKeyInfo.getAddress();
                        String oldTransKey = oldKeyInfo.getTransKey();
                        if (keyinfo.getAddress() == null) {
                            keyinfo.setAddress(oldAddr);
                        }
                        if (keyinfo.getTransKey() == null) {
                            keyinfo.setTransKey(oldTransKey);
                        }

                        mBleKeyList.set(index, keyinfo);
                    } else {
                        mBleKeyList.add(keyinfo);
                    }
                    syncBleKeysToFile();
                }
            }
        }
    }

    /**
     * Reloads the key file and returns the first key whose address matches exactly and whose token
     * is non-empty. Keys with an empty token are skipped and the search continues. An empty
     * address returns null.
     */
    public BleKeyInfo getBleKeyByAddr(String addr) {
        synchronized (this) {
            BleKeyInfo bleKeyInfoTmp = null;
            if (!TextUtils.isEmpty(addr)) {
                syncBleKeysFromFile();
                if (mBleKeyList != null) {
                    for (BleKeyInfo keyinfo : mBleKeyList) {
                        if (TextUtils.equals(addr, keyinfo.getAddress())) {
                            if (!TextUtils.isEmpty(keyinfo.getToken())) {//有值才返回
                                bleKeyInfoTmp = keyinfo;
                                break;
                            }
                        }
                    }
                }
            }
            return bleKeyInfoTmp;
        }
    }

    /**
     * Same lookup as getBleKeyByAddr but keyed by uuid, again skipping keys without a token.
     */
    public BleKeyInfo getBleKey(String uuid) {
        synchronized (this) {
            BleKeyInfo keyInfo = null;
            if (!TextUtils.isEmpty(uuid)) {
                syncBleKeysFromFile();
                if (mBleKeyList != null)
                    for (BleKeyInfo keyinfo : mBleKeyList) {
                        if (TextUtils.equals(uuid, keyinfo.getUuid())) {
                            if (!TextUtils.isEmpty(keyinfo.getToken())) {//有值才返回
                                keyInfo = keyinfo;
                                break;
                            }
                        }
                    }
            }
            return keyInfo;
        }
    }

    //更新网关信息
    public void updateCenter(GatewayInfo centerInfo) {
        // Gateway version of updateLock: replaces in place by uuid, saves only on a match, and
        // never adds.
        synchronized (this) {
            boolean hasDeleteUuid = false;
            for (int i = 0; i < mCenters.size(); i++) {
                GatewayInfo cen = mCenters.get(i);
                GatewayInfo updateCenter = centerInfo;
                if (TextUtils.equals(cen.getUuid(), updateCenter.getUuid())) {
                    mCenters.set(i, centerInfo);
                    hasDeleteUuid = true;
                    break;
                }
            }
            if (hasDeleteUuid) {
                syncDevicesToFile();
            }
        }
    }

    //判断是否有设备
    public boolean hasDevice() {
        // Reads memory only, without reloading or taking the monitor.
        if (mLockers != null && mLockers.size() > 0) {
            return true;
        }
        if (mCenters != null && mCenters.size() > 0) {
            return true;
        }
        return false;
    }

    //判断是否有锁
    public boolean hasLocker() {
        if (mLockers != null && mLockers.size() > 0) {
            return true;
        }
        return false;
    }

    //获取地址列表
    public HashMap<String, String> getAddrList() {
        // Reloads from file on each call and returns the manager's own map object, not a copy.
        syncAddrFromFile();
        return mAddrs;
    }

    //设置地址列表
    public synchronized void setAddrList(HashMap<String, String> addr) {
        // Only replaces the reference in memory; the next getAddrList reload overwrites it.
        mAddrs = addr;
    }

    //更具锁的uuid查询锁地址
    public String fingAddrByUuid(String uuid) {
        // Matches keys ignoring case and returns "" when nothing matches, unlike getAddressByUuid,
        // which matches exactly and returns null.
        String addr = "";
        getAddrList();
        for (Map.Entry<String, String> entry : mAddrs.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(uuid)) {
                addr = entry.getValue();
                break;
            }
        }
        return addr;
    }

    //获取门锁列表
    public synchronized ArrayList<LockerInfo> getLockerList() {
        //同步锁文件信息
        syncDevicesFromFile();
        return mLockers;
    }

    //设置门锁列表
    public synchronized void setLockerList(ArrayList<LockerInfo> list) {
        // Not saved; the next reload clears this list and refills it from the file if the read
        // succeeds.
        mLockers = list;
    }

    //删除门锁信息
    public void removeLockerInfo(String uuid) {
        // Counts the index while scanning, removes only the first locker with that uuid, and saves
        // only when one was found.
        synchronized (this) {
            if (mLockers == null || mLockers.size() == 0) {
                return;
            } else {
                int index = -1;
                boolean found = false;
                for (LockerInfo lockerInfo : mLockers) {
                    index++;
                    if (TextUtils.equals(uuid, lockerInfo.getUuid())) {
                        found = true;
                        break;
                    }
                }
                if (found && index >= 0 && index < mLockers.size()) {
                    mLockers.remove(index);
                    syncDevicesToFile();
                }
            }
        }
    }

    //获取网关列表
    public synchronized ArrayList<GatewayInfo> getCenterList() {
        // Unlike getLockerList, this returns the in-memory gateway list without reloading the
        // file.
        return mCenters;
    }

    //设置网关列表
    public synchronized void setCenterList(ArrayList<GatewayInfo> list) {
        // Replaces the reference only; nothing is written until a later save.
        mCenters = list;
    }

    //获取锁个数
    public synchronized int getLockerCount() {
        return mLockers.size();
    }

    //获取网关个数
    public synchronized int getCenterCount() {
        return mCenters.size();
    }

    //删除网关信息
    public void removeCenterInfo(String uuid) {
        synchronized (this) {
            if (mCenters == null || mCenters.size() == 0) {
                return;
            } else {
                int index = -1;
                boolean found = false;
                for (GatewayInfo centerInfo : mCenters) {
                    index++;
                    if (TextUtils.equals(uuid, centerInfo.getUuid())) {
                        found = true;
                        break;
                    }
                }
                if (found && index >= 0 && index < mCenters.size()) {
                    mCenters.remove(index);
                    syncDevicesToFile();
                }
            }
        }
    }

    //初始化蓝牙密钥
    public int initialBleKey(String uuid, String address) {
        // Reloads keys, then returns 0 if either argument is empty. Otherwise it sets the address
        // on the first key with that uuid and rewrites the key file even when no key matched. It
        // returns 1 on a match and 0 otherwise.
        synchronized (this) {
            //同步蓝牙密钥信息到内存中
            syncBleKeysFromFile();
            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(address)) {
                return 0;
            }
            boolean needSave = false;

            //如果蓝牙密钥信息不为空
            if (mBleKeyList != null){
                //遍历查找对应蓝牙密钥
                for (BleKeyInfo blekey : mBleKeyList) {
                    if (TextUtils.equals(uuid, blekey.getUuid())) {
                        blekey.setAddress(address);
                        needSave = true;//需要保存
                        break;
                    }
                }
            }

            //保存蓝牙密钥
            syncBleKeysToFile();
            if (needSave) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    //蓝牙门锁信息比较器
    public class LockerComparator implements Comparator<LockerInfo> {

        @Override
        public int compare(LockerInfo lhs, LockerInfo rhs) {
            // Explicit comparisons instead of subtraction keep large create times from overflowing
            // the result; the order is ascending.
            if (lhs.getCreateTime() > rhs.getCreateTime())
                return 1;
            if (lhs.getCreateTime() == rhs.getCreateTime())
                return 0;
            return -1;
        }

    }

    //获取门锁信息
    public LockerInfo getLockerInfo(String uuid) {
        synchronized (this) {
            // Reloads lockers from disk, then returns the stored object itself, so changes to it
            // show up in the list.
            syncDevicesFromFile();
            LockerInfo lockerInfo = null;
            if (mLockers != null) {
                for (LockerInfo info : mLockers) {
                    if (TextUtils.equals(info.getUuid(), uuid)) {
                        lockerInfo = info;
                        break;
                    }
                }
            }
            return lockerInfo;
        }
    }

    //获取网关信息
    public GatewayInfo getCenterInfo(String uuid) {
        // Searches memory only; TextUtils.equals lets a null uuid match a gateway with a null
        // uuid.
        synchronized (this) {
            GatewayInfo centerInfo = null;
            if (mCenters != null) {
                for (GatewayInfo info : mCenters) {
                    if (TextUtils.equals(info.getUuid(), uuid)) {
                        centerInfo = info;
                        break;
                    }
                }
            }
            return centerInfo;
        }
    }

    //更新锁名称
    public void updateLockerName(LockerInfo lockerInfo) {
        // Copies only the name onto the stored locker and saves only when the uuid was found.
        synchronized (this) {
            boolean finded = false;
            for (int i = 0; i < mLockers.size(); i++) {
                LockerInfo tmp = mLockers.get(i);
                if (TextUtils.equals(tmp.getUuid(), lockerInfo.getUuid())) {
                    tmp.setName(lockerInfo.getName());
                    finded = true;
                    break;
                }
            }
            if (finded) {
                syncDevicesToFile();
            }

        }
    }

    //根据uuid获取锁的地址
    public String getAddressByUuid(String uuid, String phone) {
        // Reads the address map for the given phone rather than the current user and looks the
        // uuid up exactly, giving null when it is absent.
        HashMap<String, String> uuidAddressMap = FileUtils.syncHashMapFromFile(mContext, phone + "_uuid_addr");
        return uuidAddressMap.get(uuid);
    }

}
