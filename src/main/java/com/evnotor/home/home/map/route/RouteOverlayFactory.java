/*
 * Chooses the RouteOverlay subclass for a route mode code and casts the generic Path to that
 * mode's path type.
 */
package com.evnotor.home.home.map.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.WalkPath;
import com.evnotor.home.home.map.route.overlay.BusRouteOverlay;
import com.evnotor.home.home.map.route.overlay.DriveRouteOverlay;
import com.evnotor.home.home.map.route.overlay.RideRouteOverlay;
import com.evnotor.home.home.map.route.overlay.RouteOverlay;
import com.evnotor.home.home.map.route.overlay.WalkRouteOverlay;

import java.util.List;

/**
 * 按路线方式创建路线图层
 */
public class RouteOverlayFactory {

    /**
     * @param routeType     1 公交，2 驾车，3 步行，4 骑行（path 须是对应的路线类型）
     * @param throughPoints 途经点，可为 null
     * @return 对应的路线图层；其他方式为 null
     */
    public RouteOverlay createOverlay(int routeType, Context context, AMap aMap, Path path, LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        // Codes 1 to 4 map to bus, drive, walk and ride. Any other code returns null, so callers
        // must check the result before calling addToMap. A path that does not match its code fails
        // with ClassCastException, for example code 2 with a WalkPath.
        switch (routeType) {
            case 1:
                return new BusRouteOverlay(context, aMap, (BusPath) path, startPoint, endPoint, throughPoints);
            case 2:
                return new DriveRouteOverlay(context, aMap, (DrivePath) path, startPoint, endPoint, throughPoints);
            case 3:
                return new WalkRouteOverlay(context, aMap, (WalkPath) path, startPoint, endPoint, throughPoints);
            case 4:
                return new RideRouteOverlay(context, aMap, (RidePath) path, startPoint, endPoint, throughPoints);
            default:
                return null;
        }
    }
}
