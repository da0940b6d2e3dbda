/*
 * Left-column item of the region filter that exposes its public id and name to the drop-down menu
 * through the DropDownItem getters; FilterAroundEntity reuses it unchanged.
 */
package com.evnotor.home.entity;

import com.evnotor.home.widget.dropdownmenu.DropDownItem;

import java.io.Serializable;

/**
 * 区域筛选左侧一栏（区域、地铁、附近）
 */
public class FilterRegionEntity implements DropDownItem, Serializable {
    public String id;
    public String name;

    public FilterRegionEntity(String id, String name) {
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
