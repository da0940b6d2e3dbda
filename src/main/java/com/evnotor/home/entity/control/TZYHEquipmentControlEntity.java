/*
 * Response wrapper listing device states. Each entry holds power, mode and speed codes, the set
 * temperature and the current readings.
 */
package com.evnotor.home.entity.control;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述 天中悦海设备控制，电视，空调
 */

public class TZYHEquipmentControlEntity implements Serializable {

    public String code;
    public String reqId;
    public Data data;
    public String message;

    public class Data implements Serializable {
        public ArrayList<EquipmentStatue> resultList;
    }

    /**
     * Both inner classes are non-static, so each instance is tied to an outer response object.
     */
    public class EquipmentStatue implements Serializable {

        public long deviceId;
        public String mode;
        public long nowTemp;
        public String power;
        public long roomTemp;
        public String speed;
        public double temp;
    }


}
