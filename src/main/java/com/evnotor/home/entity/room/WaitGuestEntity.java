/*
 * Serializable response envelope whose Data holds an exist flag, one Guest in bizData and a list
 * of Guest entries. BizData declares the same four fields as Guest but is a separate type; the
 * bizData field is typed Guest, so the values it holds are Guest instances.
 */
package com.evnotor.home.entity.room;

import java.io.Serializable;
import java.util.ArrayList;

public class WaitGuestEntity implements Serializable {

    public String code;
    public String message;
    public String reqId;
    public Data data;

    public class Data implements Serializable{

        /**
         * A separate flag; nothing here ties it to whether bizData or guestList is set.
         */
        public boolean exist;
        public Guest bizData;
        public ArrayList<Guest> guestList;
    }

    public class Guest implements Serializable{

        public long orderId;
        public String firstName;
        public String message;
        public long roomId;

    }

    public class BizData implements Serializable{

        public long orderId;
        public String firstName;
        public String message;
        public long roomId;

    }
}
