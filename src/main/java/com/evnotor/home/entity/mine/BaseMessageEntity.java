/*
 * Serializable holder of one message summary: a count, a title and a send timestamp, as public
 * fields with no logic.
 */
package com.evnotor.home.entity.mine;

import java.io.Serializable;

public class BaseMessageEntity implements Serializable {

    public int account;

    public String title;

    public long sendTimeTimestamp;


}
