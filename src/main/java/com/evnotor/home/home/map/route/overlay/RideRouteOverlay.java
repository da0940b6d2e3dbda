/*
 * Draws a riding route as one COLOR_ROUTE polyline per RideStep, in step order; the base class
 * adds the markers and collects the points for zooming.
 */
package com.evnotor.home.home.map.route.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.List;

/**
 * 骑行路线
 */
public class RideRouteOverlay extends RouteOverlay {

    /**
     * Kept typed so the steps can be read without a cast, since the base class only holds the
     * generic Path.
     */
    private final RidePath ridePath;

    public RideRouteOverlay(Context context, AMap aMap, RidePath ridePath, LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        super(context, aMap, ridePath, startPoint, endPoint, throughPoints);
        this.ridePath = ridePath;
    }

    @Override
    protected void addPolylines() {
        for (RideStep step : ridePath.getSteps()) {
            addPolyline(step.getPolyline(), COLOR_ROUTE);
        }
    }
}
