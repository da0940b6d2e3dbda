// Stand-in for the AMap map SDK (com.amap.api:3dmap, served but inert under Robolectric): called members only.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 屏幕坐标与经纬度互换：Web 墨卡托投影，256 像素瓦片，镜头中心在视图中心
 */
public final class Projection {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    /**
     * Camera tilt and bearing play no part here, unlike the SDK, whose projection follows the
     * rendered, possibly rotated or tilted, map.
     */
    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, size) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, size) + point.y - height / 2.0;
        return new LatLng(latitudeAt(y, size), longitudeAt(x, size));
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(camera.zoom);
        double x = worldX(latLng.longitude, size) - worldX(camera.target.longitude, size) + width / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(camera.target.latitude, size) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static double longitudeAt(double x, double size) {
        return x / size * 360 - 180;
    }

    static double latitudeAt(double y, double size) {
        double n = Math.PI * (1 - 2 * y / size);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
