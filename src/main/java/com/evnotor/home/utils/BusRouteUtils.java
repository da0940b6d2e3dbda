/*
 * Converts AMap search points to map LatLng values and builds a display name for a bus path by
 * joining the line names of its riding steps.
 */
package com.evnotor.home.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

/**
 * 公交路线的辅助方法
 */
public class BusRouteUtils {

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 依次乘坐的线路名，去掉括号里的起止站，用 " > " 连接，如 "K155路 > 7路"；不乘车时为空串
     */
    public static String getBusRouteName(BusPath path) {
        StringBuilder builder = new StringBuilder();
        for (BusStep step : path.getSteps()) {
            RouteBusLineItem line = step.getBusLine();
            // Steps without a bus line are skipped and add no separator.
            if (line == null) {
                continue;
            }
            String name = line.getBusLineName();
            int bracket = name.indexOf('(');
            // The bracket must come after at least one character, so a name that starts with "("
            // is kept whole; for example, "K155路(A--B)" becomes "K155路".
            if (bracket > 0) {
                name = name.substring(0, bracket);
            }
            // The separator goes before every name except the first.
            if (builder.length() > 0) {
                builder.append(" > ");
            }
            builder.append(name);
        }
        return builder.toString();
    }
}
