/*
 * Serializable response envelope whose Data carries three message summaries in fields named like
 * LocalMessageEntity's. ActivityMessage, EstateMessage and PlatformMessage each declare the same
 * account, sendTimeTimestamp and title fields as BaseMessageEntity but are unrelated types, so
 * moving values into the local form means copying field by field, not casting. All three are inner
 * classes of Data, which is itself inner to MessageEntity, so creating one needs both enclosing
 * instances.
 */
package com.evnotor.home.entity.notify;

import java.io.Serializable;

public class MessageEntity implements Serializable {

    public String code;
    public String reqId;
    public String message;
    public Data data;

    /**
     * A non-static inner class keeps a hidden reference to its enclosing object, so Java
     * serialization of a Data also writes its MessageEntity.
     */
    public class Data implements Serializable {

        public ActivityMessage activityMessage;

        public EstateMessage estateMessage;

        public PlatformMessage platformMessage;

        public class ActivityMessage implements Serializable {
            public int account;
            public long sendTimeTimestamp;
            public String title;
        }

        public class EstateMessage implements Serializable {
            public int account;
            public long sendTimeTimestamp;
            public String title;
        }

        public class PlatformMessage implements Serializable {
            public int account;
            public long sendTimeTimestamp;
            public String title;
        }

    }
}
