/*
 * Serializable hour entry that meets the picker library's IPickerViewData contract, holding an
 * hour label and a list of minute strings.
 */
package com.evnotor.home.entity.ordertablehouse;

import java.io.Serializable;
import java.util.ArrayList;

import online.bellenex.newpickview.pick.IPickerViewData;

/**
 * Description：预约时间
 */
public class LookTime implements Serializable, IPickerViewData {

    public String hour;
    public ArrayList<String> minlist;

    /**
     * Gives the hour field as the picker text, so the label is null when hour was never set.
     */
    @Override
    public String getPickerViewText() {
        return hour;
    }

}
