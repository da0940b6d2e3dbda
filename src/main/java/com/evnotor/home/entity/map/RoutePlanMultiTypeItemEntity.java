/*
 * Wraps one item of a route-plan list: an item type, a routeType and an optional payload of type
 * T.
 */
package com.evnotor.home.entity.map;

import java.io.Serializable;

public class RoutePlanMultiTypeItemEntity<T> implements Serializable {
    /**
     * These are candidate values for type or routeType; the constructors store whatever ints they
     * receive without checking them.
     */
    public static final int ROUTE_START = 1;//出发起点
    public static final int ROUTE_BUS = 2;// 公交线路
    public static final int ROUTE_WALK = 3;// 步行线路
    public static final int ROUTE_DEFAULT = 4;//默认的类型
    public static final int ROUTE_END = 5;//查看终点
    public T t;
    public int type;
    public int routeType;


    public RoutePlanMultiTypeItemEntity(int type, int routeType, T t) {
        this.type = type;
        this.routeType = routeType;
        this.t = t;
    }

    /**
     * Delegates to the three-argument constructor with a null payload.
     */
    public RoutePlanMultiTypeItemEntity(int type, int routeType) {
        this(type, routeType, null);
    }
}
