package com.evnotor.home;

public final class Permissions {
    /**
     * Permission names used by the push receivers, each prefixed with the application ID
     * com.evnotor.home.
     */
    public static final class PushPermissions {
        public static final String RECEIVE_MSG = "com.evnotor.home.permission.RECEIVE_MSG";
        public static final String JPUSH_MESSAGE = "com.evnotor.home.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.evnotor.home.permission.MIPUSH_RECEIVE";
    }
}
