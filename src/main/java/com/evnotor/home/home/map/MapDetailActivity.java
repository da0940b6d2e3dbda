/*
 * Shows one destination on an embedded map. The launcher packs a name, address and coordinate into
 * the intent, and onCreate reads them and builds start and destination location objects. It then
 * sets up the map with a marker at the user's saved position and another at the destination, and
 * fills the two text views. A location callback keeps currentLatLng updated while the screen is
 * open, and the locate button uses it to recenter the camera. The navigate button opens a popup
 * seeded with the start and destination objects, but only when one of two map app packages is
 * installed, and the map view's lifecycle follows the activity callbacks.
 */
package com.evnotor.home.home.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.map.LocationUtils;
import com.evnotor.home.home.LocationCallback;
import com.evnotor.home.popup.MapNavigationPopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.PoiSearchUtils;

public class MapDetailActivity extends BaseActivity {
    AMap aMap;//地图对象
    @BindView(R.id.map_detail)
    TextureMapView mMapView;
    @BindView(R.id.tv_map_detail_name)
    TextView mTvName;//名称
    @BindView(R.id.tv_map_detail_address)
    TextView mTvAddress;//地址
    /**
     * Intent keys shared by start() and initIntentData(), so a rename has to change both sides
     * together.
     */
    private static final String EXTRA_ADDRESS_NAME = "extra_address_name";
    private static final String EXTRA_ADDRESS_DETAIL = "extra_address_detail";
    private static final String EXTRA_ADDRESS_LAT_LNG = "extra_address_lat_lng";
    private String addressName;//标题地址
    private String addressDetail;//详细地址
    private LatLng targetLatLng;
    private LatLng currentLatLng;
    private MapNavigationPopup navigationPopup;
    /**
     * Start and end points handed to the navigation popup; resetPushAlias() fills them once and
     * nothing changes them later, so location updates never reach them.
     */
    private LocationUtils myLocation = new LocationUtils();
    private LocationUtils targetLocation = new LocationUtils();

    /**
     * The coordinate travels as a Parcelable extra; if latLng is null, initIntentData substitutes
     * a fixed fallback coordinate.
     */
    public static void start(Context context, String name, String address, LatLng latLng) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra(EXTRA_ADDRESS_NAME, name);
        intent.putExtra(EXTRA_ADDRESS_DETAIL, address);
        intent.putExtra(EXTRA_ADDRESS_LAT_LNG, latLng);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_map_detail);
        ButterKnife.bind(this);
        // Order matters here. resetPushAlias reads targetLatLng and addressDetail, so the intent
        // data has to load first. The current-location marker added in initMap reads
        // currentLatLng, which resetPushAlias sets, so resetPushAlias has to run before initMap.
        initIntentData();
        resetPushAlias();
        registerLocationCallback();
        initMap(state);
        showAddressInfo();
    }

    private void initIntentData() {
        addressName = getIntent().getStringExtra(EXTRA_ADDRESS_NAME);
        addressDetail = getIntent().getStringExtra(EXTRA_ADDRESS_DETAIL);
        targetLatLng = getIntent().getParcelableExtra(EXTRA_ADDRESS_LAT_LNG);
        // The fallback keeps targetLatLng non-null, since resetPushAlias dereferences it and
        // moveCameraToTarget places the camera and marker on it.
        if (targetLatLng == null) {
            targetLatLng = new LatLng(39.963175, 116.400244);
        }
    }

    private void initMap(Bundle bundle) {
        mMapView.onCreate(bundle);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomGesturesEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        addCurrentLocationMarker();
        moveCameraToTarget();
    }

    private void showAddressInfo() {
        mTvName.setText(addressName);
        mTvAddress.setText(addressDetail);
    }

    /**
     * 重设地图当前位置
     */
    private void resetPushAlias() {
        // A saved latitude of zero or below counts as no saved position, and then both values are
        // replaced by a fixed default, whatever the stored longitude was.
        float latitude = AppPrefs.getLatitude();
        float longitude = AppPrefs.getLongitude();
        if (latitude <= 0) {//无有效位置时使用默认坐标
            latitude = 39.963177f;
            longitude = 116.400246f;
        }
        myLocation.setLatitude(latitude);
        myLocation.setLongitude(longitude);
        myLocation.setName("我的位置");
        targetLocation.setLatitude(targetLatLng.latitude);
        targetLocation.setLongitude(targetLatLng.longitude);
        targetLocation.setName(addressDetail);
        // Starting value of currentLatLng, used by the marker placed in initMap; later location
        // callbacks overwrite it.
        currentLatLng = new LatLng(latitude, longitude);
    }

    private void moveCameraToTarget() {
        // Animates to zoom level 15 on the destination; the destination marker keeps the default
        // pin, unlike the current-location marker.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 15));
        MarkerOptions markerOptions = new MarkerOptions().position(targetLatLng);
        aMap.addMarker(markerOptions);
    }

    private void registerLocationCallback() {
        AppContext.getInstance().requestLocation(locationCallback);
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            super.onLocationChanged(aMapLocation);
            // Only the field changes; the current-location marker added in initMap stays where it
            // was, and only the locate button reads the new value.
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    };

    /**
     * 添加当前位置的点标记
     */
    private void addCurrentLocationMarker() {
        // The 0.5/0.5 anchor centers the dot icon on the coordinate instead of standing it on the
        // point.
        MarkerOptions markerOption = new MarkerOptions().position(currentLatLng).icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.gps_point)).anchor(0.5f, 0.5f);
        aMap.addMarker(markerOption);
    }

    @OnClick({R.id.backButton, R.id.iv_map_detail_location, R.id.btn_map_detail_navigation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.iv_map_detail_location:
                // Pans to the latest known position and keeps the present zoom.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                break;
            case R.id.btn_map_detail_navigation:
                // Checks two installed map app packages; if neither is present, only a toast is
                // shown.
                if (PoiSearchUtils.isAppInstalled(getApplicationContext(), "com.baidu.BaiduMap") || PoiSearchUtils.isAppInstalled(getApplicationContext(), "com.autonavi.minimap")) {
                    // The popup is built on the first click and reused afterwards, so it keeps the
                    // myLocation and targetLocation objects it was created with.
                    if (navigationPopup == null) {
                        navigationPopup = MapNavigationPopup.create(mContext, myLocation, targetLocation, 1);
                        navigationPopup.setKeepAlpha(true);
                        navigationPopup.showAtBottom(v);
                    } else {
                        navigationPopup.showAtBottom(v);
                    }
                } else {
                    showToast("无找到地图软件，请下载后重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 生命周期管理
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        if (mMapView != null) mMapView.onSaveInstanceState(outState);
    }

    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) mMapView.onDestroy();
    }
}
