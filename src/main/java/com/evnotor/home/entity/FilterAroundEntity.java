package com.evnotor.home.entity;

import com.evnotor.home.widget.dropdownmenu.DropDownItem;

import java.io.Serializable;

/**
 * 附近筛选的距离项
 */
public class FilterAroundEntity implements DropDownItem, Serializable {
    public String id;
    public String name;

    public FilterAroundEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getThreeLViewId() {
        return id;
    }

    @Override
    public String getThreeLViewName() {
        return name;
    }
}
