/*
 * Holds the long id of one call record.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class CallRecordEntity implements Serializable{
    public long recordId;
}
