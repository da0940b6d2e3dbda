/*
 * Serializable day entry for the picker library, holding date strings and a list of LookTime
 * hours, each with its own minute strings. Together they nest day, then hour, then minute.
 */
package com.evnotor.home.entity.ordertablehouse;

import java.io.Serializable;
import java.util.ArrayList;

import online.bellenex.newpickview.pick.IPickerViewData;

/**
 * Description：预约看房时间实体
 */
public class LookTimeEntity implements Serializable, IPickerViewData {

    // 表示日期
    public String day;
    public String putDate;

    public String dateTime;

    public ArrayList<LookTime> looktime;

    /**
     * Returns day, not putDate or dateTime, as the picker text; it is null if day is unset.
     */
    @Override
    public String getPickerViewText() {
        return day;
    }

}
