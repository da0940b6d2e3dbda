/*
 * Serializable time slot with the same four fields as ChooseTimeItemEntity, but a separate type.
 */
package com.evnotor.home.entity.ordertablehouse;

import java.io.Serializable;

/**
 * Description：可选时间
 */
public class OrderTimeItemEntity implements Serializable {

    /**
     * -1 marks a position not yet assigned, distinct from 0.
     */
    public int position = -1;
    public String time;
    public String timesTemp;
    public boolean canChoose;

}
