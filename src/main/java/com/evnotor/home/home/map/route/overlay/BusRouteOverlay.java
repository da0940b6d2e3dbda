/*
 * Draws a bus route step by step over the BusPath, coloring walking segments with COLOR_WALK and
 * bus-line segments with COLOR_ROUTE.
 */
package com.evnotor.home.home.map.route.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 公交路线：步行段为绿色，乘车段为蓝色
 */
public class BusRouteOverlay extends RouteOverlay {

    private final BusPath busPath;

    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        super(context, aMap, busPath, startPoint, endPoint, throughPoints);
        this.busPath = busPath;
    }

    @Override
    protected void addPolylines() {
        // A step may have a walking part, a bus line, both or neither, and null parts are skipped.
        // A step whose walk has three walk steps and also has a bus line adds three walk polylines
        // and then one bus polyline.
        for (BusStep step : busPath.getSteps()) {
            if (step.getWalk() != null) {
                for (WalkStep walkStep : step.getWalk().getSteps()) {
                    addPolyline(walkStep.getPolyline(), COLOR_WALK);
                }
            }
            if (step.getBusLine() != null) {
                addPolyline(step.getBusLine().getPolyline(), COLOR_ROUTE);
            }
        }
    }
}
