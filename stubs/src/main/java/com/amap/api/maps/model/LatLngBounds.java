// Stand-in for the AMap map SDK (com.amap.api:3dmap, served but inert under Robolectric): called members only.
package com.amap.api.maps.model;

/**
 * 经纬度范围：西南角和东北角
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private double minLat = Double.POSITIVE_INFINITY, maxLat = Double.NEGATIVE_INFINITY;
        private double minLng = Double.POSITIVE_INFINITY, maxLng = Double.NEGATIVE_INFINITY;

        /**
         * Takes a plain min and max per axis, unlike the SDK's builder, which handles bounds
         * crossing the 180th meridian.
         */
        public Builder include(LatLng point) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        }
    }
}
