/*
 * Holds one room's controllable state: its id, name and type codes, the devices in it as
 * DeviceControlEntity entries and the scenes it offers as SceneEntity entries, as in the sample
 * above.
 */
package com.evnotor.home.entity.control;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述 houseListtem
 */

public class RoomControlEntity implements Serializable {
    /**
     * roomId : 91
     * roomName : 蜀绣轩002
     * roomType : 1
     * housingType : 11
     * deviceList : [{"model":"M001","type":1,"deviceName":"空调","deviceId":"SC40614","power":"M002","mode":"M002","speed":"M005","temp":17,"lodgerStatus":0,"nowTemp":30,"roomTemp":34}]
     * sceneList : [{"sceneId":"M004","sceneName":"无人"},{"sceneId":"M003","sceneName":"有人"}]
     */

    public long roomId;
    public String roomName;
    /**
     * Kept as text here, although the sample shows a number.
     */
    public String roomType;
    public int housingType;
    public ArrayList<DeviceControlEntity> deviceList;
    public ArrayList<SceneEntity> sceneList;
    /**
     * Defaults to false when nothing sets it.
     */
    public boolean buffetHouse;

}
