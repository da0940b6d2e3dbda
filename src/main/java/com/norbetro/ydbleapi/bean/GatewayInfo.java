/*
 * A Serializable gateway record with an id, an online state and a nickname, readable only through
 * getters.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 网关信息
 */
public class GatewayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private int online;
    private String nickname;

    public String getUuid() {
        return uuid;
    }

    public int getOnline() {
        return online;
    }

    public String getNickname() {
        return nickname;
    }
}
