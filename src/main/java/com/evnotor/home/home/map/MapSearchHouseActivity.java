/*
 * Drives a map screen for finding rental housing. Each time the camera settles, the zoom level
 * picks one of three aggregate searches: regions below 13, zones from 13 up to 15, and addresses
 * from 15 up. Each response becomes labelled markers, and three entity lists record what is
 * already drawn, so later responses add only new markers; needClearMarkers forces a full redraw
 * after a filter change. Tapping an address marker requests a paged house list that fills a bottom
 * popup, and load-more is driven by pageNo and totalPages. The filter menus and the keyword place
 * search change request parameters or move the camera, so they lead into requestSearch and then
 * into onDataLoaded or one of the error callbacks.
 */
package com.evnotor.home.home.map;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.SearchTypeAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.home.MapCommonLocationEntity;
import com.evnotor.home.entity.home.MapSearchAreaEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.entity.searchHouse.SearchTypeDetailEntity;
import com.evnotor.home.home.LocationCallback;
import com.evnotor.home.popup.MapRoomListPopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.PoiSearchUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.widget.MapMarkerMerger;
import com.evnotor.home.widget.SimpleTextWatcher;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import online.bellenex.CityPicker.util.ToastHelper;
import online.bellenex.DropDownMenu.DropDownMenu;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.PhoneUtils;
import online.bellenex.StringUtils;

/**
 * 地图找房
 * 1.首次加载调用mapSearchForRegion接口，绘制出所有区域
 * 2.地图放大到13到15级的时候，调用mapSearchForZone 接口，绘制出板块
 * 3.地图放大到15级以上的时候，调用mapSearchForAddress ，绘制出地址
 * 4.点击地址Marker时调用searchByPage接口，展示房源列表
 */
public class MapSearchHouseActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.search_editText)
    ClearEditText searchEditText;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.layout_search)
    RelativeLayout layoutSearch;
    /**
     * The map view does not follow the activity lifecycle by itself, so onCreate, onResume,
     * onPause, onSaveInstanceState and onDestroy each forward the matching call to it.
     */
    @BindView(R.id.map_view)
    TextureMapView mapView;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.search_button)
    ImageView searchButton;
    /**
     * Shows either the visible house count or the no-result text; delayed handlers hide it again
     * after 2000 or 3000 ms.
     */
    @BindView(R.id.tv_map_hint)
    TextView tvMapHint;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    /**
     * Holds the keyword place results over the map while text is typed; it is hidden when the text
     * is emptied or a result is picked.
     */
    @BindView(R.id.rl_type_search_result)
    RecyclerView rlTypeSearchResult;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    /**
     * Slides out when the house popup opens and slides back in when the popup is dismissed through
     * a map click, the popup listener or the back key.
     */
    @BindView(R.id.ll_tool)
    LinearLayout llTool;

    private SearchTypeAdapter searchTypeAdapter;
    /**
     * Set in initMap and used by nearly every method here, so initMap must run before any camera,
     * marker or response callback arrives.
     */
    private AMap aMap;
    // 分别记录屏幕左上角点和右下角点用于计算该点对应的经纬度
    private Point topLeftPoint, bottomRightPoint, centerPoint;
    /**
     * Null until the first location fix, so addCurrentLocationMarker draws nothing before that.
     */
    private LatLng currentLocation;
    /**
     * The highlighted address marker; it is paired with selectedEntity, restored to the plain icon
     * and cleared when the popup is dismissed.
     */
    private Marker selectedMarker;
    /**
     * centerLatLng is the coordinate under centerPoint (a quarter of the way down the screen) and
     * cameraTarget is the true camera centre; both are refreshed on each camera finish and
     * combined to place a tapped marker.
     */
    private LatLng centerLatLng, cameraTarget;
    /**
     * Once a keyword result is picked this stays true, and each full clear then re-adds a plain
     * marker at searchedPoint.
     */
    private boolean hasSearchMarker;
    private MapRoomListPopup houseListPopup;
    private LatLng searchedPoint;
    /**
     * Stays 0 until the first camera finish, so an earlier refreshSearchByZoom call falls into the
     * region branch.
     */
    private float zoomLevel;
    /**
     * The entity of the last tapped marker; it is handed to the popup with each page of houses.
     */
    private MapCommonLocationEntity markerEntity;
    private MapCommonLocationEntity selectedEntity;
    /**
     * All four stay 0 until updateMapBounds first runs, and requestSearch omits any bound that is
     * not positive.
     */
    private double minLongitude, maxLongitude, minLatitude, maxLatitude;
    /**
     * Address id of the last tapped address marker, sent as regionAddressId while it is positive.
     */
    private long regionId;
    private String[] tabTitles = {"类型", "租金", "更多"};
    /**
     * Parallel to tabTitles: 1 marks a plain list menu and 4 the detailed menu, as read by
     * buildDropDownData.
     */
    private int[] tabTypes = {1, 1, 4};
    private String[] rentTypeNames = {"不限", "精品公寓", "整租", "合租"};
    private String[] priceRanges = {"不限", "1500元以下", "1500-2000元", "2000-2500元",
            "2500-3000元", "3000-4000元", "4000-5000元", "5000元以上"};
    /**
     * pageNo goes back to 1 on every new search; totalPages comes from the last searchByPage
     * response.
     */
    private int pageNo = 1, totalPages;
    private int rentType = -1, houseRentType = -1;//-1表示全部，出租类型(1:整租2:合租)
    /**
     * An empty string means that side of the range is open, and requestSearch then removes the
     * parameter.
     */
    private String minPrice = "", maxPrice = "";//最小租金和最大租金
    private String searchKeyword = "";
    private List<Integer> decorationDegrees = new ArrayList<>();//装修程度
    private List<Map<String, Integer>> chamberCounts = new ArrayList<>();//房间数
    private List<Map<String, Integer>> toiletCounts = new ArrayList<>();//卫生间
    private List<Integer> rentQuantities = new ArrayList<>();//出租数量
    /**
     * When needClearMarkers is true, the next refreshSearchByZoom wipes the drawn markers and the
     * zone and address records before requesting.
     */
    private boolean skipSearchUpdate = false, needClearMarkers = false;
    private boolean ignoreCameraChange = false;//用于忽略Marker切换镜头触发的搜索
    /**
     * True until the first non-empty region response arrives, which then resets needClearMarkers.
     */
    private boolean firstLoad = false;
    private int locationStatus = 0;//定位状态(0:初始中 1:已定位 2:定位失败)
    /**
     * One record per zoom level of the entities already drawn. A non-empty list belonging to
     * another level tells refreshSearchByZoom and the show methods that the level has changed. The
     * Rx chains read these lists from io threads.
     */
    private CopyOnWriteArrayList<MapCommonLocationEntity> regionEntities = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<MapCommonLocationEntity> zoneEntities = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<MapCommonLocationEntity> addressEntities = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search_house);
        ButterKnife.bind(this);

        // Forwards the saved state before the map is used, because initMap reads mapView.getMap().
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        //获取左上角和右下角点的屏幕坐标
        initScreenPoints();
        // initMap starts a camera animation to the selected city; when it finishes,
        // onCameraChangeFinish runs the first zoom-based search.
        initMap();
        // Set before the first region request so that its response can reset needClearMarkers.
        firstLoad = true;
        registerLocationListener();
        initSearchBox();
        needClearMarkers = true;
        // Region searches drop the bounds, so this first request covers the whole city even though
        // no bounds are known yet.
        requestSearch("mapSearchForRegion");
        initDropDownMenu();
        rlTypeSearchResult.setLayoutManager(new LinearLayoutManager(this));
        searchTypeAdapter = new SearchTypeAdapter();
        rlTypeSearchResult.setAdapter(searchTypeAdapter);
        // Picking a keyword result hides the list, marks the spot and zooms in on it.
        searchTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchTypeDetailEntity item = (SearchTypeDetailEntity) adapter.getItem(position);
                // Fixed fallback coordinates used when the item has no positive latitude or
                // longitude; each axis is checked separately, so one valid axis is still kept.
                double latitude = 39.963175, longitude = 116.400244;
                if (item != null && item.getLatitude() > 0) {
                    latitude = item.getLatitude();
                }
                if (item != null && item.getLongitude() > 0) {
                    longitude = item.getLongitude();
                }

                rlTypeSearchResult.setVisibility(View.GONE);
                // From now on clearMapMarkers and the address response redraw a pin at
                // searchedPoint.
                hasSearchMarker = true;
                LatLng target = new LatLng(latitude, longitude);
                // Zoom 15.1 is just above the address threshold, so the camera finish that follows
                // runs mapSearchForAddress around the chosen place.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 15.1f));
                searchedPoint = new LatLng(latitude, longitude);

                hideKeyboard();
            }
        });

        applyStatusBarStyle();
    }

    /**
     * 分别记录屏幕左上角点和右下角点用于计算该点对应的经纬度
     */
    private void initScreenPoints() {
        topLeftPoint = new Point();
        bottomRightPoint = new Point();
        centerPoint = new Point();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        topLeftPoint.x = 0;
        // The top edge starts below the toolbar so that the strip it covers stays out of the
        // bounds sent to the server; on a 1080x1920 screen with a 168 px toolbar the box runs from
        // (0,168) to (1080,1920).
        topLeftPoint.y = getResources().getDimensionPixelSize(R.dimen.toolBar_height);
        bottomRightPoint.x = width;
        bottomRightPoint.y = height;
        setStatusBarStyle(true);

        // Half the width and a quarter of the height, e.g. (540,480) on a 1080x1920 screen; a
        // tapped address marker is moved to this point so it stays above the bottom popup.
        centerPoint.x = width / 2;
        centerPoint.y = height / 4;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        aMap = mapView.getMap();
        // The listeners registered here route map clicks, camera moves and marker taps into the
        // handlers further down.
        aMap.setOnMapClickListener(mapClickListener);
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomGesturesEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //不开启倾斜手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        //不开启旋转手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        //不显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置普通地图模式
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Every zoom-based search starts from this listener's onCameraChangeFinish.
        aMap.setOnCameraChangeListener(cameraChangeListener);

        aMap.setOnMarkerClickListener(markerClickListener);

        //设置当前所选城市中心
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppPrefs.getSelectLatitude(), AppPrefs.getSelectLongitude()), 10.5f));
    }

    /**
     * 初始化筛选菜单
     */
    private void initDropDownMenu() {
        // Plain list selections (type and rent) go to DropDownMenuListener; the detailed "more"
        // tab reports through the confirm and reset listeners below.
        dropDownMenu.setOnDefaultMenuSelectListener(menuListener);
        // Confirm replaces the four detail filter lists with the menu's selections, restarts
        // paging and forces a full marker redraw at the current zoom level.
        dropDownMenu.setConfirmListener((decorationDegrees, chamberCounts, toiletCounts, rentQuantities) -> {
            pageNo = 1;
            MapSearchHouseActivity.this.decorationDegrees = decorationDegrees;
            MapSearchHouseActivity.this.chamberCounts = chamberCounts;
            MapSearchHouseActivity.this.toiletCounts = toiletCounts;
            MapSearchHouseActivity.this.rentQuantities = rentQuantities;
            // With no detail filter chosen, tab 2 drops back to its unselected look; otherwise it
            // is tagged as active.
            if (MapSearchHouseActivity.this.decorationDegrees.size() == 0 &&
                    MapSearchHouseActivity.this.chamberCounts.size() == 0 &&
                    MapSearchHouseActivity.this.toiletCounts.size() == 0 &&
                    MapSearchHouseActivity.this.rentQuantities.size() == 0) {
                //没有更多,重置更多筛选条件
                dropDownMenu.setTabTextUnSelect(2, "");
            } else {
                dropDownMenu.setTabTag(2);
            }
            dropDownMenu.closeMenu();
            needClearMarkers = true;
            refreshSearchByZoom();
        });
        // Reset empties the detail filters in place and then redraws, just as a confirm with
        // nothing selected would.
        dropDownMenu.setResetListener(() -> {
            dropDownMenu.moreMenu.reset();
            decorationDegrees.clear();
            chamberCounts.clear();
            toiletCounts.clear();
            rentQuantities.clear();
            needClearMarkers = true;
            refreshSearchByZoom();
        });

        // The data list and the headers are built from the same tabTitles array, so index i of one
        // matches tab i of the other.
        List<HashMap<String, Object>> dropDownData = buildDropDownData();
        List headers = Arrays.asList(tabTitles);

        dropDownMenu.setDropDownMenu(headers, dropDownData);
    }

    /**
     * 构建DropDownMenu数据源
     */
    private List<HashMap<String, Object>> buildDropDownData() {
        // Builds one map per tab, with "type_key" holding the tab type and "type_value" holding
        // its options; for i = 1 the result is {type_key: 1, type_value: priceRanges}.
        List<HashMap<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("type_key", tabTypes[i]);
            switch (tabTypes[i]) {
                case 1:
                    //默认菜单
                    if (i == 0) {
                        item.put("type_value", rentTypeNames);
                    } else if (i == 1) {
                        item.put("type_value", priceRanges);
                    }
                    break;

                case 4:
                    //详细菜单
                    if (i == 2) {
                        // The detailed menu supplies its own option data.
                        item.put("type_value", dropDownMenu.getMoreMenuData());
                    }
                    break;

                default:
                    break;
            }
            data.add(item);
        }
        return data;
    }

    @OnClick({R.id.backButton, R.id.iv_map_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.backButton:
                finish();
                break;

            //定位到当前位置
            case R.id.iv_map_location:
                // When the stored city equals the new city, only a completed fix (status 1) with
                // positive stored coordinates moves the camera. Otherwise a failed or pending fix
                // gets the matching toast. When the cities differ, a completed fix gets the "not
                // in the selected city" toast instead.
                if (AppPrefs.getCityId() == AppPrefs.getNewCityId()) {
                    if (locationStatus == 1) {
                        if (AppPrefs.getLatitude() > 0 && AppPrefs.getLongitude() > 0) {
                            LatLng latLng = new LatLng(AppPrefs.getLatitude(), AppPrefs.getLongitude());
                            // Zoom 15.1 lands at address level, so the camera finish loads
                            // addresses around the user.
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.1f));
                        }
                    } else if (locationStatus == 2) {
                        ToastUtils.showToast("请先开启应用的定位权限");
                    } else if (locationStatus == 0) {
                        ToastUtils.showToast("正在定位中...");
                    }
                } else if (locationStatus == 2) {
                    ToastUtils.showToast("请先开启应用的定位权限");
                } else if (locationStatus == 0) {
                    ToastUtils.showToast("正在定位中...");
                } else {
                    ToastUtils.showToast("您当前位置不在所选城市");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops once the last page has been requested; with totalPages 3, page 3 triggers no
        // further request.
        if (pageNo == totalPages) {
            return;
        }
        // Advances before requesting; both error callbacks step pageNo back if the request fails.
        pageNo += 1;
        requestSearch("searchByPage");
    }

    /**
     * The activity itself is passed to MapRoomListPopup.create. This handler repeats the map-click
     * path: it restores the marker icon, dismisses the popup and shows the toolbar again.
     */
    @Override
    public void onClick(View view) {
        // Runs before selectedMarker is cleared below, so the previously highlighted marker gets
        // its plain icon back.
        updateSelectedMarkerIcon();
        if (houseListPopup != null && houseListPopup.isShowing()) {
            houseListPopup.dismiss();
            if (!skipSearchUpdate) {
                llTool.setAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.anim_map_top_in));
                llTool.setVisibility(View.VISIBLE);
                if (selectedEntity != null) {
                    // Returns the camera to the entity's own coordinate at the current zoom,
                    // undoing the quarter-height offset applied when the marker was tapped.
                    moveCameraTo(new LatLng(selectedEntity.gaodeLatitude, selectedEntity.gaodeLongitude));
                }
                selectedMarker = null;
                selectedEntity = null;
            }
        }
    }

    //***************************************地图***************************************

    @Nullable
    private LatLng screenToLatLng(Point point) {
        return aMap.getProjection().fromScreenLocation(point);
    }

    /**
     * 更新经纬度范围
     */
    private void updateMapBounds() {
        LatLng topLeft = screenToLatLng(topLeftPoint);
        LatLng bottomRight = screenToLatLng(bottomRightPoint);
        // Leaves the previous bounds in place when either corner cannot be projected.
        if (topLeft == null || bottomRight == null) {
            return;
        }
        // Orders the two corners into min and max; e.g. top-left longitude 120.10 and bottom-right
        // 120.30 give min 120.10 and max 120.30, and latitudes 30.35 and 30.20 give max 30.35 and
        // min 30.20.
        if (topLeft.longitude > bottomRight.longitude) {
            maxLongitude = topLeft.longitude;
            minLongitude = bottomRight.longitude;
        } else {
            maxLongitude = bottomRight.longitude;
            minLongitude = topLeft.longitude;
        }

        if (topLeft.latitude > bottomRight.latitude) {
            maxLatitude = topLeft.latitude;
            minLatitude = bottomRight.latitude;
        } else {
            maxLatitude = bottomRight.latitude;
            minLatitude = topLeft.latitude;
        }
    }

    private void updateSelectedMarkerIcon() {
        if (selectedMarker != null
                && selectedEntity != null) {
            // Redraws with map_marker_two, the layout createAddressMarker uses, which replaces the
            // map_marker_three highlight.
            View view = LayoutInflater.from(this).inflate(R.layout.map_marker_two, null);
            TextView tvNameAndCount = (TextView) view.findViewById(R.id.tv_name_and_count);
            // Names longer than 8 characters are cut to their first 8 followed by "..."; a null
            // name is concatenated as "null".
            if (selectedEntity.regionAddressName != null
                    && selectedEntity.regionAddressName.length() > 8) {
                tvNameAndCount.setText(selectedEntity.roomCount + "套" + "  "
                        + selectedEntity.regionAddressName.substring(0, 8) + "...");
            } else {
                tvNameAndCount.setText(selectedEntity.roomCount + "套" + "  "
                        + selectedEntity.regionAddressName);
            }
            BitmapDescriptor customOverTime = BitmapDescriptorFactory.fromView(view);
            selectedMarker.setIcon(customOverTime);
        }
    }

    /**
     * 移动到某个点
     *
     * @param latLng
     */
    private void moveCameraTo(LatLng latLng) {
        // Keeps the current zoom, so the move does not cross a level threshold.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
    }

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Same dismissal logic as onClick and onBackPressed; a map click with no popup showing
            // still restores the highlighted icon.
            updateSelectedMarkerIcon();
            if (houseListPopup != null && houseListPopup.isShowing()) {
                houseListPopup.dismiss();
                if (!skipSearchUpdate) {
                    llTool.setAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.anim_map_top_in));
                    llTool.setVisibility(View.VISIBLE);
                    if (selectedEntity != null) {
                        moveCameraTo(new LatLng(selectedEntity.gaodeLatitude, selectedEntity.gaodeLongitude));
                    }
                    selectedMarker = null;
                    selectedEntity = null;
                }
            }
        }
    };
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition camera) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition camera) {
            // Records the settled camera centre and zoom for refreshSearchByZoom and for centring
            // tapped markers.
            cameraTarget = camera.target;
            zoomLevel = camera.zoom;
            // Plain pans and zooms only add new markers; filter handlers set this back to true
            // before they call refreshSearchByZoom directly.
            needClearMarkers = false;

            // Refreshes the bounds and the quarter-height coordinate only while a projection is
            // available.
            if (aMap.getProjection() != null) {
                updateMapBounds();
                centerLatLng = screenToLatLng(centerPoint);
            }

            // The flag set by an address-level marker tap swallows exactly one camera finish, the
            // centring move, so that no new address search replaces the popup's context.
            if (!ignoreCameraChange) {
                refreshSearchByZoom();
                return;
            }
            ignoreCameraChange = false;
        }
    };

    /**
     * 通过当前镜头参数判定搜索类型
     */
    private void refreshSearchByZoom() {
        // Any new zoom-based search returns paging to the first page.
        skipSearchUpdate = false;
        pageNo = 1;
        // Zone level. Markers are wiped when a filter changed, when regions are still recorded
        // (zooming in from region level) or when addresses are recorded (zooming out from address
        // level).
        if (zoomLevel >= 13 && zoomLevel < 15) {
            //绘制出板块
            if (needClearMarkers) {
                clearMapMarkers();
                addCurrentLocationMarker();
                zoneEntities.clear();
                addressEntities.clear();
            }
            if (regionEntities.size() > 0) {
                clearMapMarkers();
                addCurrentLocationMarker();
                // Coming from region level, the region record is also emptied, so returning below
                // 13 will request regions again.
                regionEntities.clear();
                zoneEntities.clear();
                addressEntities.clear();
            }
            if (addressEntities.size() > 0) {
                clearMapMarkers();
                addCurrentLocationMarker();
                zoneEntities.clear();
                addressEntities.clear();
            }
            requestSearch("mapSearchForZone");
        } else if (zoomLevel >= 15) {
            //绘制出地址
            if (needClearMarkers) {
                clearMapMarkers();
                addCurrentLocationMarker();
                zoneEntities.clear();
                addressEntities.clear();
            }
            if (regionEntities.size() > 0) {
                clearMapMarkers();
                addCurrentLocationMarker();
                regionEntities.clear();
                zoneEntities.clear();
                addressEntities.clear();
            }
            if (zoneEntities.size() > 0) {
                clearMapMarkers();
                addCurrentLocationMarker();
                zoneEntities.clear();
                addressEntities.clear();
            }
            requestSearch("mapSearchForAddress");
        } else {
            //默认情况搜索区域地图
            if (needClearMarkers
                    || zoneEntities.size() > 0
                    || addressEntities.size() > 0) {
                clearMapMarkers();
                addCurrentLocationMarker();
                regionEntities.clear();
                zoneEntities.clear();
                addressEntities.clear();
            }
            // Once regions are drawn, pans at region level issue no new request.
            if (regionEntities.size() == 0) {
                requestSearch("mapSearchForRegion");
            }
        }
    }

    private void addCurrentLocationMarker() {
        // Does nothing before the first location fix.
        if (currentLocation == null) {
            return;
        }
        // Centres the location icon on the point rather than letting it hang above it.
        aMap.addMarker(new MarkerOptions()
                .position(currentLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))
                .anchor(0.5f, 0.5f));
    }

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        // Kept on the listener between taps; a tap that delivers a null marker reuses the previous
        // position.
        private LatLng markerPosition;

        // marker对象被点击时回调的接口
        // 返回 true 则表示接口已响应事件，否则返回false
        @Override
        public boolean onMarkerClick(Marker marker) {

            if (marker != null) {
                // The entity is only present on address markers, because showAddressMarkers
                // attaches it with setObject.
                markerEntity = (MapCommonLocationEntity) marker.getObject();
                markerPosition = marker.getPosition();
            }
            float zoom = aMap.getCameraPosition().zoom;
            skipSearchUpdate = false;

            // A zone tap zooms to 15.1 on the marker, and the next camera finish runs the address
            // search there.
            if (zoom >= 13 && zoom < 15) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 15.1f));
            } else if (zoom >= 15) {
                // Set before requestSearch so the page request omits the map bounds and the
                // centring move does not trigger a new search.
                ignoreCameraChange = true;
                // A marker with no entity, such as the location or search pin, opens the popup
                // without loading houses.
                if (markerEntity != null) {
                    regionId = markerEntity.regionAddressId;
                    pageNo = 1;
                    requestSearch("searchByPage");
                }
                // Restores the previously highlighted marker before the new selection replaces it.
                updateSelectedMarkerIcon();
                //更新点击的Marker
                if (markerEntity != null && marker != null) {
                    // The tapped marker is redrawn with map_marker_three, the highlighted style,
                    // using the same 8-character truncation.
                    View view = LayoutInflater.from(MapSearchHouseActivity.this).inflate(R.layout.map_marker_three, null);
                    TextView tvNameAndCount = (TextView) view.findViewById(R.id.tv_name_and_count);
                    if (markerEntity.regionAddressName != null
                            && markerEntity.regionAddressName.length() > 8) {
                        tvNameAndCount.setText(markerEntity.roomCount + "套" + "  "
                                + markerEntity.regionAddressName.substring(0, 8) + "...");
                    } else {
                        tvNameAndCount.setText(markerEntity.roomCount + "套" + "  "
                                + markerEntity.regionAddressName);
                    }
                    BitmapDescriptor customOverTime = BitmapDescriptorFactory.fromView(view);
                    marker.setIcon(customOverTime);
                }

                //居中点调整
                final LatLng lastLatLng = new LatLng(markerPosition.latitude - centerLatLng.latitude + cameraTarget.latitude,
                        markerPosition.longitude - centerLatLng.longitude + cameraTarget.longitude);
                // The lastLatLng computed above shifts the camera so the marker lands at
                // centerPoint. With marker latitude 30.30, centerLatLng 30.32 and cameraTarget
                // 30.28, the new centre is 30.26; the quarter-height point then shows 30.30.
                selectedEntity = markerEntity;
                selectedMarker = marker;
                needClearMarkers = false;
                // The popup is created on the first tap and reused afterwards; the toolbar slides
                // out only when the popup actually opens.
                if (houseListPopup == null) {
                    houseListPopup = MapRoomListPopup.create(MapSearchHouseActivity.this, MapSearchHouseActivity.this
                            , MapSearchHouseActivity.this);
                    houseListPopup.setKeepAlpha(true);
                    houseListPopup.showAtBottom(rlRoot);
                    if (!skipSearchUpdate) {
                        llTool.setAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(), R.anim.anim_map_top_out));
                        llTool.setVisibility(View.GONE);
                    }
                } else {
                    if (!houseListPopup.isShowing()) {
                        houseListPopup.showAtBottom(rlRoot);
                        if (!skipSearchUpdate) {
                            llTool.setAnimation(AnimationUtils
                                    .loadAnimation(getApplicationContext(), R.anim.anim_map_top_out));
                            llTool.setVisibility(View.GONE);
                        }
                    }
                }

                // Centres 180 ms after the tap; the camera finish this produces is swallowed by
                // ignoreCameraChange.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //居中移动点击的点
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(lastLatLng));
                    }
                }, 180);
            } else {
                //默认情况下点击跳转到13级
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 13.1f));
            }

            // Returning true keeps the map's own default marker handling from running.
            return true;// 返回 true 则表示接口已响应事件，否则返回false
        }
    };

    /**
     * 添加区域地图Marker
     */
    private MarkerOptions createRegionMarker(MapCommonLocationEntity item) throws Exception {
        // Region markers show the room count and the region name, and are placed at the entity's
        // gaode coordinates.
        View view = LayoutInflater.from(MapSearchHouseActivity.this).inflate(R.layout.map_marker_one, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvName.setText(item.roomCount + "套");

        // Region names longer than 8 characters are cut to 8 followed by "...".
        if (item.region != null && item.region.length() > 8) {
            tvCount.setText(item.region.substring(0, 8) + "...");
        } else {
            tvCount.setText(item.region + "");
        }
        BitmapDescriptor customOverTime = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(item.gaodeLatitude, item.gaodeLongitude);
        return new MarkerOptions().position(latLng).icon(customOverTime);
    }

    private static void addRegionMarker(List options, MarkerOptions markerOption) throws Exception {
        // Collector step that appends each built option to the list collected for the region
        // chain.
        options.add(markerOption);
    }

    private void showRegionMarkers(List markerOptions) throws Exception {
        // The region level is redrawn from scratch each time, so the zone and address records are
        // emptied along with the map.
        clearMapMarkers();
        addCurrentLocationMarker();
        if (zoneEntities.size() > 0) {
            zoneEntities.clear();
        }
        if (addressEntities.size() > 0) {
            addressEntities.clear();
        }

        //记录该镜头级别对应的区域地图覆盖物
        for (MarkerOptions markerOption : (List<MarkerOptions>) markerOptions) {
            aMap.addMarker(markerOption);
        }
    }

    /**
     * 添加板块地图Marker
     */
    private MarkerOptions createZoneMarker(MapCommonLocationEntity item) throws Exception {
        // Same layout as the region marker, but labelled with the zone name.
        View view = LayoutInflater.from(MapSearchHouseActivity.this).inflate(R.layout.map_marker_one, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvName.setText(item.roomCount + "套");

        if (item.zone != null && item.zone.length() > 8) {
            tvCount.setText(item.zone.substring(0, 8) + "...");
        } else {
            tvCount.setText(item.zone + "");
        }
        BitmapDescriptor customOverTime = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(item.gaodeLatitude, item.gaodeLongitude);
        return new MarkerOptions().position(latLng).icon(customOverTime);
    }

    private static void addZoneMarker(List options, MarkerOptions markerOption) throws Exception {
        options.add(markerOption);
    }

    private void showZoneMarkers(List markerOptions) throws Exception {
        // Leftover address markers mean the camera moved up from address level, so they are wiped
        // first.
        if (addressEntities.size() > 0) {
            clearMapMarkers();
            addressEntities.clear();
            addCurrentLocationMarker();
        }
        //记录该镜头级别对应的区域地图覆盖物
        if (regionEntities.size() == 0) {
            for (MarkerOptions markerOption : (List<MarkerOptions>) markerOptions) {
                aMap.addMarker(markerOption);
            }
        } else {
            zoneEntities.clear();
        }
    }

    /**
     * 添加地址地图Marker
     */
    private MarkerOptions createAddressMarker(MapCommonLocationEntity item) throws Exception {
        // Address markers combine count and name in one label; their entity is attached later in
        // showAddressMarkers.
        View view = LayoutInflater.from(MapSearchHouseActivity.this).inflate(R.layout.map_marker_two, null);
        TextView tvNameAndCount = (TextView) view.findViewById(R.id.tv_name_and_count);

        if (item.regionAddressName != null
                && item.regionAddressName.length() > 8) {
            tvNameAndCount.setText(item.roomCount + "套" + "  " + item.regionAddressName.substring(0, 8) + "...");
        } else {
            tvNameAndCount.setText(item.roomCount + "套" + "  " + item.regionAddressName);
        }
        BitmapDescriptor customOverTime = BitmapDescriptorFactory.fromView(view);
        LatLng latLng = new LatLng(item.gaodeLatitude, item.gaodeLongitude);
        return new MarkerOptions().position(latLng).icon(customOverTime);
    }

    private void showAddressMarkers(CopyOnWriteArrayList<MapCommonLocationEntity> items, List markerOptions) throws Exception {
        // A non-empty zone record means the camera went back to zone level, so this batch is
        // dropped.
        if (zoneEntities.size() == 0) {
            //记录该镜头级别对应的地址地图覆盖物
            for (MarkerOptions markerOption : (List<MarkerOptions>) markerOptions) {
                if (items.size() > 0) {
                    // Options were built in the same order as items, so each option is paired with
                    // the entity at its own index; setObject lets the marker tap read that entity
                    // back.
                    aMap.addMarker(markerOption).setObject(items.get(markerOptions.indexOf(markerOption)));
                }
            }
        } else {
            addressEntities.clear();
        }
    }

    /**
     * 隐藏地图提示区域的文字
     */
    private void hideMapHintAfterDelay() {
        tvMapHint.setVisibility(View.GONE);
    }

    private void clearMapMarkers() {
        // The map clear also removes the location marker, so callers re-add it; the keyword pin is
        // restored here.
        aMap.clear();
        if (hasSearchMarker) {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(searchedPoint);
            aMap.addMarker(markerOption);
        }
    }

    //***************************************请求***************************************

    /**
     * 业务请求
     *
     * @param searchType
     */
    public void requestSearch(String searchType) {
        long newCityId = AppPrefs.getNewCityId();
        // Falls back to a fixed city id when no city has been chosen.
        if (newCityId == -1) {
            newCityId = 330100;
        }

        // Each optional filter is either put or removed, so a value set by an earlier call does
        // not carry into this one.
        putParam("pageNo", pageNo);
        putParam("pageSize", 10);
        putParam("cityId", newCityId);
        putParam("fullRentType", 1);//全部类型
        // A bound is sent only when positive; before the first camera finish all four are 0 and
        // none is sent.
        if (minLongitude > 0) {
            putParam("minGaodeLongitude", minLongitude);
        } else {
            removeParam("minGaodeLongitude");
        }
        if (maxLongitude > 0) {
            putParam("maxGaodeLongitude", maxLongitude);
        } else {
            removeParam("maxGaodeLongitude");
        }

        if (minLatitude > 0) {
            putParam("minGaodeLatitude", minLatitude);
        } else {
            removeParam("minGaodeLatitude");
        }
        if (maxLatitude > 0) {
            putParam("maxGaodeLatitude", maxLatitude);
        } else {
            removeParam("maxGaodeLatitude");
        }

        // A page request made from a marker tap is keyed by regionAddressId, not by the visible
        // area.
        if (ignoreCameraChange) {
            removeParam("minGaodeLongitude");
            removeParam("maxGaodeLongitude");
            removeParam("minGaodeLatitude");
            removeParam("maxGaodeLatitude");
        }

        // Region searches always cover the whole city.
        if ("mapSearchForRegion".equals(searchType)) {
            removeParam("minGaodeLongitude");
            removeParam("maxGaodeLongitude");
            removeParam("minGaodeLatitude");
            removeParam("maxGaodeLatitude");
        }

        // rentType and houseRentType come from the type menu, where -1 means no filter.
        if (rentType != -1) {
            putParam("type", rentType);
        } else {
            removeParam("type");
        }
        if (!StringUtils.isEmpty(minPrice)) {
            putParam("minPrice", minPrice);
        } else {
            removeParam("minPrice");
        }
        if (!StringUtils.isEmpty(maxPrice)) {
            putParam("maxPrice", maxPrice);
        } else {
            removeParam("maxPrice");
        }
        if (decorationDegrees.size() > 0) {
            putParam("decorationDegrees", decorationDegrees);
        } else {
            removeParam("decorationDegrees");
        }
        if (chamberCounts.size() > 0) {
            putParam("chamberCounts", chamberCounts);
        } else {
            removeParam("chamberCounts");
        }
        if (toiletCounts.size() > 0) {
            putParam("toiletCounts", toiletCounts);
        } else {
            removeParam("toiletCounts");
        }
        if (rentQuantities.size() > 0) {
            putParam("rentQuantities", rentQuantities);
        } else {
            removeParam("rentQuantities");
        }
        if (houseRentType != -1) {
            putParam("houseRentType", houseRentType);
        } else {
            removeParam("houseRentType");
        }
        // Sent on every search type while positive, not only for searchByPage.
        if (regionId > 0) {
            putParam("regionAddressId", regionId);
        } else {
            removeParam("regionAddressId");
        }
        setShowLoading(false);
        // Page requests parse into the house list entity and the three map searches into the area
        // entity.
        if ("searchByPage".equals(searchType)) {
            sendRequest(searchType, "/api/search", "1.0", SearchHouseEntity.class);
        } else {
            sendRequest(searchType, "/api/search", "1.0", MapSearchAreaEntity.class);
        }
    }

    /**
     * 高德地图关键字搜索
     *
     * @param keyword 搜索字段
     */
    private void searchPoi(String keyword) {
        // Runs a place search through PoiSearchUtils and fills the keyword result list from its
        // answer.
        PoiSearchUtils.search(MapSearchHouseActivity.this, keyword, 0, 50, new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Cleared first, so each answer replaces the previous results.
                searchTypeResults.clear();
                if (poiResult != null) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    if (!ListUtils.isEmpty(pois)) {
                        for (PoiItem poiItem : pois) {
                            SearchTypeDetailEntity item = new SearchTypeDetailEntity();
                            item.setProvince(poiItem.getProvinceName());
                            item.setCity(poiItem.getCityName());
                            item.setDistrict(poiItem.getAdName());
                            item.setPoiName(poiItem.getTitle());
                            item.setAddress(poiItem.getSnippet());
                            // Every place result gets the same fixed category type and business
                            // id.
                            item.setCategoryType(5);
                            item.setBizId("0");
                            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                            if (latLonPoint != null) {
                                item.setLatitude(latLonPoint.getLatitude());
                                item.setLongitude(latLonPoint.getLongitude());
                            }
                            searchTypeResults.add(item);
                        }
                        searchTypeAdapter.setDataAndKeyword(searchTypeResults, keyword);
                    } else {
                        if (searchTypeResults.size() == 0) {
                            rlTypeSearchResult.setVisibility(View.GONE);
                        } else {
                            searchTypeAdapter.setDataAndKeyword(searchTypeResults, keyword);
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
    }

    @Override
    protected <T> void onDataLoaded(String searchType, T data) {
        super.onDataLoaded(searchType, data);
        switch (searchType) {
            //首次绘制出所有区域
            case "mapSearchForRegion":
                MapSearchAreaEntity areaEntity = (MapSearchAreaEntity) data;
                // Only draws when no regions are recorded; a response arriving after regions are
                // drawn is ignored.
                if (regionEntities.size() == 0 && areaEntity.dataList != null && areaEntity.dataList.size() > 0) {
                    if (firstLoad) {
                        firstLoad = false;
                        needClearMarkers = false;
                    }
                    regionEntities.addAll(areaEntity.dataList);
                    // Marker views are built on an io-scheduler thread and collected into one
                    // list, so onDataLoaded returns before showRegionMarkers runs.
                    Observable.fromIterable(regionEntities)
                            .map(mapCommonLocationEntity -> createRegionMarker(mapCommonLocationEntity))
                            .collect(ArrayList::new, (markerOptions, markerOption) -> addRegionMarker(markerOptions, markerOption))
                            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                            .subscribe(markerOptions -> showRegionMarkers(markerOptions));
                }
                break;

            //绘制出板块
            case "mapSearchForZone":
                areaEntity = (MapSearchAreaEntity) data;
                // The visible-count hint appears only while the house popup is closed; the hide is
                // scheduled either way.
                if (houseListPopup == null || (houseListPopup != null && !houseListPopup.isShowing())) {
                    if (areaEntity.totalRoomCount > 0) {
                        tvMapHint.setText("可视范围内" + areaEntity.totalRoomCount + "套房源");
                        tvMapHint.setVisibility(View.VISIBLE);
                    }
                    scheduleHintHide();
                }
                if (areaEntity.dataList != null && areaEntity.dataList.size() > 0) {
                    // Past 80 recorded zones the map is wiped and the record restarted, which
                    // bounds the number of markers on the map.
                    if (zoneEntities.size() > 80) {
                        clearMapMarkers();
                        zoneEntities.clear();
                        addCurrentLocationMarker();
                    }
                    // Entities are checked against those already recorded before any marker is
                    // built.
                    CopyOnWriteArrayList<MapCommonLocationEntity> newEntities
                            = MapMarkerMerger.filterNewZones(zoneEntities, areaEntity.dataList);
                    CopyOnWriteArrayList<MapCommonLocationEntity> needEntities = new CopyOnWriteArrayList<>();
                    // Large batches are cut down; 45 new entities give subList(0, 29), i.e.
                    // indices 0 to 28, so 29 markers.
                    if (newEntities.size() > 30) {
                        needEntities.addAll(newEntities.subList(0, 29));
                    } else {
                        needEntities.addAll(newEntities);
                    }
                    // Recorded before the markers are drawn, so the next response is filtered
                    // against this batch as well.
                    zoneEntities.addAll(needEntities);

                    if (needEntities.size() > 0) {
                        Observable.fromIterable(needEntities)
                                .map(mapCommonLocationEntity -> createZoneMarker(mapCommonLocationEntity))
                                .collect(ArrayList::new, (markerOptions, markerOption) -> addZoneMarker(markerOptions, markerOption))
                                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                .subscribe(markerOptions -> showZoneMarkers(markerOptions));
                    }
                }
                break;

            //绘制出地址
            case "mapSearchForAddress":
                areaEntity = (MapSearchAreaEntity) data;
                if (houseListPopup == null || (houseListPopup != null && !houseListPopup.isShowing())) {
                    if (areaEntity.totalRoomCount > 0) {
                        tvMapHint.setText("可视范围内" + areaEntity.totalRoomCount + "套房源");
                        tvMapHint.setVisibility(View.VISIBLE);
                    }
                    scheduleHintHide();
                }
                // Re-adds the keyword pin before the new address markers.
                if (hasSearchMarker) {
                    MarkerOptions markerOption = new MarkerOptions()
                            .position(searchedPoint);
                    aMap.addMarker(markerOption);
                }
                if (areaEntity.dataList != null && areaEntity.dataList.size() > 0) {

                    // Same 80-entry cap as the zone level, applied to addresses.
                    if (addressEntities.size() > 80) {
                        clearMapMarkers();
                        addressEntities.clear();
                        addCurrentLocationMarker();
                    }

                    CopyOnWriteArrayList<MapCommonLocationEntity> newEntities
                            = MapMarkerMerger.filterNewAddresses(addressEntities, areaEntity.dataList);
                    CopyOnWriteArrayList<MapCommonLocationEntity> needEntities = new CopyOnWriteArrayList<>();
                    if (newEntities.size() > 30) {
                        needEntities.addAll(newEntities.subList(0, 29));
                    } else {
                        needEntities.addAll(newEntities);
                    }
                    addressEntities.addAll(needEntities);

                    if (needEntities.size() > 0) {
                        // The built options list is passed on with needEntities so each marker can
                        // be paired with its entity.
                        Observable.fromIterable(needEntities)
                                .map(mapCommonLocationEntity -> createAddressMarker(mapCommonLocationEntity))
                                .collect(ArrayList::new, List::add)
                                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                .subscribe(markerOptions -> showAddressMarkers(needEntities, markerOptions));
                    }
                }
                break;

            case "searchByPage":
                SearchHouseEntity houseEntity = (SearchHouseEntity) data;
                // Stored for onLoadMoreRequested, which stops once pageNo reaches it.
                totalPages = houseEntity.totalPages;
                if (houseEntity.getResultList() != null && houseEntity.getResultList().size() > 0) {
                    // The popup receives the page together with the tapped entity, and uses pageNo
                    // and totalPages for paging.
                    if (!skipSearchUpdate) {
                        houseListPopup.refreshData(houseEntity.getResultList(), markerEntity, pageNo, totalPages);
                    } else {
                        if (houseListPopup == null) {
                            houseListPopup = MapRoomListPopup.create(this, this, this);
                            houseListPopup.setKeepAlpha(true);
                            houseListPopup.showAtBottom(rlRoot);
                        } else if (!houseListPopup.isShowing()) {
                            houseListPopup.showAtBottom(rlRoot);
                        }
                        houseListPopup.refreshData(houseEntity.getResultList(), null, pageNo, totalPages);
                    }
                } else {
                    if (!skipSearchUpdate) {
                        if (houseListPopup != null) {
                            houseListPopup.refreshData(null, markerEntity, pageNo, totalPages);
                        }
                    } else {
                        // Shows the no-result text for 3000 ms.
                        tvMapHint.setText("无搜索结果");
                        tvMapHint.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideMapHintAfterDelay();
                            }
                        }, 3000);
                    }
                }

                break;
        }

    }

    @Override
    protected void showRequestError(String searchType, String error) {
        super.showRequestError(searchType, error);
        // A failed page request empties the popup's data and steps pageNo back, so the next
        // load-more asks for the same page again.
        if ("searchByPage".equals(searchType)) {
            if (!skipSearchUpdate) {
                if (houseListPopup != null) {
                    houseListPopup.refreshData(null, markerEntity, pageNo, totalPages);
                    if (pageNo > 1) pageNo--;
                }
            } else {
                tvMapHint.setText("无搜索结果");
                tvMapHint.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideMapHintAfterNoResult();
                    }
                }, 3000);
            }
        } else {
            // A failed map search while a keyword pin exists wipes everything and keeps only the
            // location and pin markers. Because the records are also emptied, the next camera
            // finish requests fresh data.
            if (hasSearchMarker) {
                aMap.clear();
                regionEntities.clear();
                zoneEntities.clear();
                addressEntities.clear();
                addCurrentLocationMarker();
                MarkerOptions markerOption = new MarkerOptions().position(searchedPoint);
                aMap.addMarker(markerOption);
            }
        }
    }

    /**
     * Target of the 3000 ms delay posted after a failed page request.
     */
    private void hideMapHintAfterNoResult() {
        tvMapHint.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorToast(String searchType, String error) {
        super.showErrorToast(searchType, error);
        // Same recovery as showRequestError for map searches, applied to any request type here.
        if (hasSearchMarker) {
            aMap.clear();
            regionEntities.clear();
            zoneEntities.clear();
            addressEntities.clear();
            addCurrentLocationMarker();
            MarkerOptions markerOption = new MarkerOptions().position(searchedPoint);
            aMap.addMarker(markerOption);
        }
        // The popup also gets an empty refresh, with the tapped entity when one is selected.
        if (houseListPopup != null) {
            if (!skipSearchUpdate) {
                houseListPopup.refreshData(null, markerEntity, pageNo, totalPages);
            } else {
                houseListPopup.refreshData(null, null, pageNo, totalPages);
            }
        }
        // Undoes the page advance made by onLoadMoreRequested.
        if ("searchByPage".equals(searchType) && pageNo > 1) pageNo--;
    }

    /**
     * 按照规定的时间间隔隐藏提示文本
     */
    private void scheduleHintHide() {
        // Hides the hint 2000 ms after each zone or address response, even when the hint was not
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMapHintAfterRegion();
            }
        }, 2000);
    }

    private void hideMapHintAfterRegion() {
        tvMapHint.setVisibility(View.GONE);
    }

    //***************************************定位***************************************

    LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationSuccess(AMapLocation item) {
            super.onLocationSuccess(item);
            // Marks the fix as done, which the location button checks, and draws the marker at
            // once.
            locationStatus = 1;
            currentLocation = new LatLng(item.getLatitude(), item.getLongitude());
            addCurrentLocationMarker();
        }

        @Override
        public void onLocationFailed(int code, String error) {
            super.onLocationFailed(code, error);
            // Status 2 makes the location button ask for permission instead of moving the camera.
            locationStatus = 2;
        }
    };

    /**
     * 注册定位监听器
     */
    private void registerLocationListener() {
        // Called once from onCreate; the callback above receives the result.
        AppContext.getInstance().requestLocation(locationCallback);
    }

    //***************************************结束***************************************

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before the map view is destroyed, and the listener fields are
        // dropped.
        if (houseListPopup != null) {
            houseListPopup.dismiss();
            houseListPopup = null;
        }
        mapClickListener = null;
        markerClickListener = null;
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    //***************************************关键字搜索房源***************************************

    /**
     * 初始化关键字搜索搜索栏
     */
    private void initSearchBox() {
        //关键字搜索
        searchEditText.setOnClickListener(this::onSearchBoxClicked);
        // Tapping the box only toggles the result list; the keyboard search action starts a
        // search.
        searchEditText.setOnEditorActionListener(this::onSearchAction);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                searchKeyword = editable.toString();
                // Every edit with text searches immediately; clearing the text empties and hides
                // the result list.
                if (searchKeyword.length() > 0) {
                    rlTypeSearchResult.setVisibility(View.VISIBLE);
                    performKeywordSearch();
                } else {
                    searchTypeResults.clear();
                    searchTypeAdapter.notifyDataSetChanged();
                    rlTypeSearchResult.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onSearchBoxClicked(View view) {
        // Reopens the result list only when there is already text to match.
        if (searchKeyword.length() > 0) {
            rlTypeSearchResult.setVisibility(View.VISIBLE);
        } else {
            rlTypeSearchResult.setVisibility(View.GONE);
        }
    }

    private boolean onSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Consumes only the search action; other editor actions pass through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performKeywordSearch();
            return true;
        }
        return false;
    }

    /**
     * 执行关键字搜索
     */
    private void performKeywordSearch() {
        // Validation uses the trimmed text without separators; empty input or special characters
        // stop with a toast.
        String keyword = searchEditText.getNonSeparatorText().trim();

        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.show(getApplicationContext(), "请输入搜索内容");
            return;
        }

        if (PhoneUtils.containsSpecialChars(searchEditText.getNonSeparatorText().trim())) {
            ToastHelper.show(getApplicationContext(), "输入内容包含特殊字符");
            return;
        }

        skipSearchUpdate = false;
        // The query itself uses searchKeyword, the raw text recorded by the text watcher.
        searchPoi(searchKeyword);
    }

    //***************************************DropDownMenu***************************************
    @Override
    public void onBackPressed() {
        updateSelectedMarkerIcon();
        // Back first closes the house popup, and only with no popup showing does it leave the
        // screen.
        if (houseListPopup != null && houseListPopup.isShowing()) {
            houseListPopup.dismiss();
            if (!skipSearchUpdate) {
                llTool.setAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(), R.anim.anim_map_top_in));
                llTool.setVisibility(View.VISIBLE);
                if (selectedEntity != null) {
                    moveCameraTo(new LatLng(selectedEntity.gaodeLatitude, selectedEntity.gaodeLongitude));
                }
                selectedMarker = null;
                selectedEntity = null;
            }
        } else {
            super.onBackPressed();
        }
    }

    public DropDownMenuListener menuListener = new DropDownMenuListener();

    /**
     * Maps plain menu selections onto request filters and then redraws the markers at the current
     * zoom.
     */
    public class DropDownMenuListener implements DropDownMenu.OnDefaultMenuSelectListener {

        @Override
        public void onSelectDefaultMenu(int menuIndex, int menuItemSelectedIndex, String menuItemSelectedName) {
            switch (menuIndex) {
                case 0:
                    switch (menuItemSelectedIndex) {
                        case 0:
                            // Index 0 clears both type filters and restores the tab title.
                            rentType = -1;
                            houseRentType = -1;
                            dropDownMenu.setTabTextUnSelect(0, tabTitles[0]);
                            break;

                        case 1:
                            // Index 1 filters by rent type 1 only, leaving houseRentType open.
                            rentType = 1;
                            houseRentType = -1;
                            dropDownMenu.setTabText(0, rentTypeNames[1]);
                            break;

                        case 2:
                            // Indexes 2 and 3 share rent type 2 and differ by houseRentType, 1 for
                            // whole rent and 2 for shared rent, as the field comment says.
                            rentType = 2;
                            houseRentType = 1;
                            dropDownMenu.setTabText(0, rentTypeNames[2]);
                            break;

                        case 3:
                            rentType = 2;
                            houseRentType = 2;
                            dropDownMenu.setTabText(0, rentTypeNames[3]);
                            break;
                        default:
                            break;
                    }

                    pageNo = 1;
                    break;

                case 1:
                    switch (menuItemSelectedIndex) {
                        // Index 0 and any unknown index remove both price bounds.
                        case 0:
                            minPrice = "";
                            maxPrice = "";
                            break;

                        case 1:
                            // The ends of the list are open-ended: index 1 sets only a maximum of
                            // 1500 and index 7 only a minimum of 5000.
                            minPrice = "";
                            maxPrice = "1500";
                            break;

                        case 2:
                            // Middle entries set both ends; index 3 sends minPrice 2000 and
                            // maxPrice 2500.
                            minPrice = "1500";
                            maxPrice = "2000";
                            break;

                        case 3:
                            minPrice = "2000";
                            maxPrice = "2500";
                            break;

                        case 4:
                            minPrice = "2500";
                            maxPrice = "3000";
                            break;

                        case 5:
                            minPrice = "3000";
                            maxPrice = "4000";
                            break;

                        case 6:
                            minPrice = "4000";
                            maxPrice = "5000";
                            break;

                        case 7:
                            minPrice = "5000";
                            maxPrice = "";
                            break;

                        default:
                            minPrice = "";
                            maxPrice = "";
                            break;
                    }

                    pageNo = 1;
                    break;

                default:
                    break;
            }
            setShowLoading(false);
            // Forces a full redraw, because markers drawn under the old filter would otherwise
            // stay on the map.
            needClearMarkers = true;
            refreshSearchByZoom();
        }

    }

    //***************************************结束***************************************
    private List<SearchTypeDetailEntity> searchTypeResults = new ArrayList<>();

}
