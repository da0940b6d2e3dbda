// Stand-in for the AMap map SDK (com.amap.api:3dmap, served but inert under Robolectric): called members only.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 一次镜头变化：新中心点（null 为不变）、新缩放级别（NaN 为不变），或要完整显示的经纬度范围
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            double lngSpan = Projection.worldX(bounds.northeast.longitude, 1) - Projection.worldX(bounds.southwest.longitude, 1);
            double latSpan = Projection.worldY(bounds.southwest.latitude, 1) - Projection.worldY(bounds.northeast.latitude, 1);
            double fit = Math.min((width - 2.0 * padding) / Math.max(lngSpan, 1e-9), (height - 2.0 * padding) / Math.max(latSpan, 1e-9));
            float fitZoom = (float) (Math.log(Math.max(fit, 1) / 256) / Math.log(2));
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(center, clamp(fitZoom));
        }
        return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : clamp(zoom));
    }

    static float clamp(float zoom) {
        return Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, zoom));
    }
}
