/*
 * Serializable pair of time-slot lists, each holding OrderTimeItemEntity entries; either list is
 * null when unset.
 */
package com.evnotor.home.entity.ordertablehouse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：可选时间
 */
public class OrderTimeEntity implements Serializable {

    public ArrayList<OrderTimeItemEntity> todayTimes;
    public ArrayList<OrderTimeItemEntity> nextDayTimes;

}
