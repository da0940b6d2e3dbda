/*
 * Draws a walking route as one COLOR_WALK polyline per WalkStep, in step order; the base class
 * adds the markers and collects the points for zooming.
 */
package com.evnotor.home.home.map.route.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行路线
 */
public class WalkRouteOverlay extends RouteOverlay {

    /**
     * Kept typed so the steps can be read without a cast, since the base class only holds the
     * generic Path.
     */
    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        super(context, aMap, walkPath, startPoint, endPoint, throughPoints);
        this.walkPath = walkPath;
    }

    @Override
    protected void addPolylines() {
        for (WalkStep step : walkPath.getSteps()) {
            addPolyline(step.getPolyline(), COLOR_WALK);
        }
    }
}
