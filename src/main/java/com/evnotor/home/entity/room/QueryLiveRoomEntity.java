/*
 * Serializable response envelope whose Data lists RoomControlEntity rooms, alongside nested
 * RoomList, DeviceList and SceneList types that describe rooms with scenes and devices. RoomList
 * and DeviceList are static nested classes, while SceneList is an inner class. A SceneList can
 * therefore only be created from a QueryLiveRoomEntity instance, never from a RoomList alone.
 */
package com.evnotor.home.entity.room;

import com.evnotor.home.entity.control.RoomControlEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryLiveRoomEntity implements Serializable {

    public String code;
    public String message;
    public String reqId;
    public Data data;

    public class Data implements Serializable {
        /**
         * Elements are RoomControlEntity, not the RoomList class declared in this file.
         */
        public ArrayList<RoomControlEntity> roomList;

    }

    public static class RoomList implements Serializable {

        public String roomType;
        public int housingType;
        public String roomName;
        public long roomId;
        public boolean buffetHouse;
        public ArrayList<SceneList> sceneList;
        public ArrayList<DeviceList> deviceList;

    }

    public static class DeviceList implements Serializable {

        public String deviceName;
        public int type;
        public String deviceId;
        /**
         * temp and roomTemp are longs, so they cannot hold fractional readings.
         */
        public long temp;//温度
        public String usageMode;// 控制策略
        public String mode;//抽屉工作模式
        public long roomTemp;
        public String speed;//风量
        public String power;//地暖电源

    }

    public class SceneList  implements Serializable{

        public String sceneName;
        public String sceneId;

    }
}
