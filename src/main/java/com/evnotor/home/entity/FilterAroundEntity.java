/*
 * Distance option for the nearby filter that behaves exactly as a FilterRegionEntity.
 */
package com.evnotor.home.entity;

/**
 * 附近筛选的距离项
 */
public class FilterAroundEntity extends FilterRegionEntity {

    public FilterAroundEntity(String id, String name) {
        super(id, name);
    }
}
