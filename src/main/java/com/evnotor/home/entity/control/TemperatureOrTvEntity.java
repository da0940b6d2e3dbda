package com.evnotor.home.entity.control;

import java.io.Serializable;

/**
 * @描述 设备控制实体
 */

public class TemperatureOrTvEntity implements Serializable {

    /**
     * All values are strings, including temp and volume.
     */
    public String temp;//: 17, 设置温度  (空调温度，地暖温度)
    public String power;//:"M002",开关机
    public String channel;//: 电视频道
    public String volume;
    public String direction;//: 空调（制冷、制热）只包括这两种功能
    public String keyPress;//: 房型不同设备不同，
    // 固定值展示O:空调; H:地暖;
    // K:卧室电视;U:公寓tcl电视; T:天中悦海电视

    public void init() {
        this.temp = null;
        this.power = null;
        this.channel = null;
        this.volume = null;
        this.direction = null;
        this.keyPress = null;
    }
}
