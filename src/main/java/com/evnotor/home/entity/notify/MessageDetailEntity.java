/*
 * Serializable response envelope with code, reqId and message, plus a Data payload holding a page
 * count and a list of message records. Data and MessageList are non-static inner classes, so a
 * MessageList can only be created from a Data instance, which in turn needs a MessageDetailEntity.
 */
package com.evnotor.home.entity.notify;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageDetailEntity implements Serializable {

    public String code;
    public String reqId;
    public String message;
    public Data data;

    public class Data implements Serializable {
        public int totalPages;
        /**
         * Each element is a single MessageList record; the field is null, not empty, until it is
         * assigned.
         */
        public ArrayList<MessageList> messageList;

        public class MessageList implements Serializable {
            public int id;
            public String title;
            public String content;
            public String sendTime;
            /**
             * sendTime and sendTimeTimestamp are separate fields, and nothing here keeps the text
             * and the number in step.
             */
            public long sendTimeTimestamp;
            public int type;
            public int isFinance;
            public int billType;
            public String linkUrl;
            public String bizType;
            public String tradeNo;
            public int status;
            public String detailUrl;
        }

    }
}
