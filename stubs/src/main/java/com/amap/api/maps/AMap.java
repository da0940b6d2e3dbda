// Stand-in for the AMap map SDK (com.amap.api:3dmap, served but inert under Robolectric): called members only.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图对象：保存标记、折线和镜头，由 MapView 绘制。镜头每次变化后，在主线程依次回调
 * onCameraChange 和 onCameraChangeFinish。标记可在任意线程添加。
 */
public final class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** 默认镜头：北京，10级 */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = DEFAULT_CAMERA;
    private volatile OnMapClickListener mapClickListener;
    private volatile OnCameraChangeListener cameraChangeListener;
    private volatile OnMarkerClickListener markerClickListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Ignores the type, unlike the AMap SDK, which switches the kind of map it shows.
     */
    public void setMapType(int type) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * 镜头立即移到新位置（getCameraPosition 随即返回新值），监听器在主线程收到变化和变化结束
     */
    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once and listeners hear change and finish in one posted task,
        // whereas the AMap SDK animates over time and reports the steps along the way.
        camera = update.apply(camera, mapView.mapWidth(), mapView.mapHeight());
        mapView.postInvalidate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyCameraChange(true);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.mapWidth(), mapView.mapHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        mapView.postInvalidate();
        return polyline;
    }

    /** 清除地图上的所有标记和折线 */
    public void clear() {
        markers.clear();
        polylines.clear();
        mapView.postInvalidate();
    }

    /** 当前地图上的标记，按添加顺序 */
    public List<Marker> getMapScreenMarkers() {
        // Returns the live list of all markers, whether on screen or not, unlike the AMap SDK,
        // which returns only the markers inside the visible area.
        return markers;
    }

    /** 地图销毁：清除覆盖物，丢弃尚未送出的镜头回调 */
    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        clear();
    }

    List<Polyline> polylines() {
        return polylines;
    }

    /** 手势移动镜头：不排队，直接在主线程回调 */
    void moveCameraByGesture(CameraPosition position, boolean finished) {
        camera = position;
        mapView.invalidate();
        notifyCameraChange(finished);
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    private void notifyCameraChange(boolean finished) {
        OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            CameraPosition position = camera;
            listener.onCameraChange(position);
            if (finished) {
                listener.onCameraChangeFinish(position);
            }
        }
    }

    /** 点中标记时：监听器返回 false 则显示该标记的信息窗 */
    void dispatchMarkerClick(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        if (listener == null || !listener.onMarkerClick(marker)) {
            marker.showInfoWindow();
            mapView.invalidate();
        }
    }

    void dispatchMapClick(LatLng latLng) {
        OnMapClickListener listener = mapClickListener;
        if (listener != null) {
            listener.onMapClick(latLng);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
