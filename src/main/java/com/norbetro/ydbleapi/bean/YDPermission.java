/*
 * Serializable so it can sit inside LockPasswordInfo. status can be set but not read back here,
 * while begin and end are both readable and writable.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 钥匙或密码的有效期：status 1 为永久，begin/end 为 UNIX 时间戳
 */
public class YDPermission implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private long begin;
    private long end;

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
