/*
 * Draws a driving route as one COLOR_ROUTE polyline per DriveStep, in step order; the base class
 * adds the markers and collects the points for zooming.
 */
package com.evnotor.home.home.map.route.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

/**
 * 驾车路线
 */
public class DriveRouteOverlay extends RouteOverlay {

    /**
     * Kept typed so the steps can be read without a cast, since the base class only holds the
     * generic Path.
     */
    private final DrivePath drivePath;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        super(context, aMap, drivePath, startPoint, endPoint, throughPoints);
        this.drivePath = drivePath;
    }

    @Override
    protected void addPolylines() {
        for (DriveStep step : drivePath.getSteps()) {
            addPolyline(step.getPolyline(), COLOR_ROUTE);
        }
    }
}
