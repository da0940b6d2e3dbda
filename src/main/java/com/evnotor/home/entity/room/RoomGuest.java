/*
 * Serializable response envelope whose Data wraps a list of TenantEntity guests; Data is an inner
 * class and needs a RoomGuest instance.
 */
package com.evnotor.home.entity.room;

import com.evnotor.home.entity.TenantEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomGuest implements Serializable {

    public String code;
    public String reqId;
    public String message;
    public Data data;

    public class Data implements Serializable {
        public ArrayList<TenantEntity> guestList;
    }
}
