package com.evnotor.home.entity.control;

import java.io.Serializable;

public class DeviceControlEntity implements Serializable {
    /**
     * model : M001
     * type : 1
     * deviceName : 空调
     * deviceId : SC40614
     * power : M002
     * mode : M002
     * speed : M005
     * temp : 17
     * lodgerStatus : 0
     * usageMode : 1
     */

    public String model;//设备型号
    public int type;//设备类型
    public String deviceName;//设备名称
    public String deviceId;//设备编号
    /**
     * power, mode and speed hold code strings such as M002, not readable labels.
     */
    public String power;//开关机状态
    public String mode;//模式
    public String speed;//风速
    /**
     * The set point is a double, while nowTemp and roomTemp are whole-number longs.
     */
    public double temp;//温度
    public int lodgerStatus;//开关状态  0人离开    1人在
    public long nowTemp;//天气温度
    public long roomTemp;//室内温度
    /**
     * 模式为跟随时，有值。
     * 1:修正温度  2: 预计 3：同步
     */
    public String usageMode;

}
