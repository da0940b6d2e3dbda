// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.route;

import java.util.List;

/**
 * 公交路线的一段：先步行（可为 null），再乘公交（可为空列表）
 */
public class BusStep {

    private final RouteBusWalkItem walk;
    private final List<RouteBusLineItem> busLines;

    public BusStep(RouteBusWalkItem walk, List<RouteBusLineItem> busLines) {
        this.walk = walk;
        this.busLines = busLines;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    /** 本段可乘的公交线路（可互相替代） */
    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    /** 第一条可乘线路，本段不乘车时为 null */
    public RouteBusLineItem getBusLine() {
        return busLines.isEmpty() ? null : busLines.get(0);
    }

    /** 本段的火车；替身的路线不含火车，总为 null */
    public RouteRailwayItem getRailway() {
        return null;
    }

    /** 本段的出租车；替身的路线不含打车，总为 null */
    public TaxiItem getTaxi() {
        return null;
    }
}
