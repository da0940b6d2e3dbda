/*
 * Serializable selectable time slot with a label, an availability flag and a position.
 */
package com.evnotor.home.entity.ordertablehouse;

import java.io.Serializable;

/**
 * Description：可选时间
 */
public class ChooseTimeItemEntity implements Serializable {

    public String time;
    public boolean canChoose;
    /**
     * Starts at -1 instead of Java's default 0, so a slot with no position assigned can be told
     * apart from position 0.
     */
    public int position = -1;

    public String timesTemp;

}
