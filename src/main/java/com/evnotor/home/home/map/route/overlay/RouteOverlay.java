/*
 * Draws a planned route on an AMap. addToMap places the start marker, whose title carries the
 * distance and time, then the end marker and any via-point markers, and then calls the subclass's
 * addPolylines, which passes each segment to addPolyline. addPolyline also records every point, so
 * zoomToSpan can later fit the camera to the start, the end and the whole line. Call order
 * matters: zoomToSpan before addToMap sees only the start and end, and showRouteInfo before
 * addToMap throws because the start marker is still null.
 */
package com.evnotor.home.home.map.route.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;
import com.evnotor.home.R;
import com.evnotor.home.utils.BusRouteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 在地图上画一条路线：起点、终点（和途经点）标记，以及各段折线
 */
public abstract class RouteOverlay {

    /**
     * Fully opaque ARGB colors (alpha 0xff): COLOR_WALK for walking segments and COLOR_ROUTE for
     * all other segments.
     */
    protected static final int COLOR_WALK = 0xff20b573;
    protected static final int COLOR_ROUTE = 0xff2b7cf6;

    protected final Context context;
    protected final AMap aMap;
    private final Path path;
    private final LatLonPoint startPoint, endPoint;
    private final List<LatLonPoint> throughPoints;
    //路线经过的所有点，用于缩放到整条路线
    private final List<LatLng> routePoints = new ArrayList<>();
    /**
     * Set only by addToMap and null before that.
     */
    private Marker startMarker;

    protected RouteOverlay(Context context, AMap aMap, Path path, LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.path = path;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.throughPoints = throughPoints;
    }

    /**
     * 添加起终点标记、途经点标记和路线折线
     */
    public void addToMap() {
        // The title is the getRouteInfo text, which showRouteInfo later pops up.
        startMarker = aMap.addMarker(new MarkerOptions()
                .position(BusRouteUtils.toLatLng(startPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_route_plan_start))
                .title(getRouteInfo()));
        aMap.addMarker(new MarkerOptions()
                .position(BusRouteUtils.toLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_route_plan_end)));
        // Via points are optional: null adds nothing, and each point otherwise gets a marker with
        // the default icon.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                aMap.addMarker(new MarkerOptions().position(BusRouteUtils.toLatLng(point)));
            }
        }
        addPolylines();
    }

    /**
     * 画出各段折线（调用 addPolyline）
     */
    protected abstract void addPolylines();

    protected void addPolyline(List<LatLonPoint> points, int color) {
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(BusRouteUtils.toLatLng(point));
        }
        // Appends on every call, so routePoints gathers all segments; calling addToMap twice would
        // add every point twice.
        routePoints.addAll(latLngs);
        // Converts 6 dp to pixels, for example 6 × density 3.0 = 18 px.
        float width = 6 * context.getResources().getDisplayMetrics().density;
        aMap.addPolyline(new PolylineOptions().addAll(latLngs).color(color).width(width));
    }

    /**
     * 移动镜头，使起点、终点和整条路线都在可视范围内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder()
                .include(BusRouteUtils.toLatLng(startPoint))
                .include(BusRouteUtils.toLatLng(endPoint));
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        // Converts 50 dp of padding to pixels, for example 150 px at density 3.0, which keeps the
        // markers away from the screen edges.
        int padding = (int) (50 * context.getResources().getDisplayMetrics().density);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    /**
     * 在起点标记上显示全程距离和时间
     */
    public void showRouteInfo() {
        startMarker.showInfoWindow();
    }

    /**
     * 如 "3.2公里 约25分钟"
     */
    private String getRouteInfo() {
        // Rounds the duration in seconds to minutes with a minimum of 1: 1490 s gives 24.83, shown
        // as 25, and 20 s gives 0, shown as 1.
        long minutes = Math.max(1, Math.round(path.getDuration() / 60.0));
        // Below 1000 the distance is shown in whole metres, truncated by the cast, so 850.6 shows
        // as 850米. Otherwise it is shown in kilometres with one decimal, so 3240 shows as 3.2公里.
        String distance = path.getDistance() < 1000
                ? (int) path.getDistance() + "米"
                : String.format(Locale.CHINA, "%.1f公里", path.getDistance() / 1000);
        return distance + " 约" + minutes + "分钟";
    }
}
