/*
 * A Serializable open-door record of time, open type and key or password id. Only time can be read
 * back; type and id are write-only here.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 开门记录：时间、开门方式、钥匙或密码ID
 */
public class OpenDoorHistoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int time;
    private int type;
    private int id;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }
}
