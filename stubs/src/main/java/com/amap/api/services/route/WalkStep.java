// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * 步行路线的一段：行进指示、距离（米）和经过的坐标
 */
public class WalkStep extends RouteStep {

    public WalkStep(String instruction, float distance, List<LatLonPoint> polyline) {
        super(instruction, distance, polyline);
    }
}
