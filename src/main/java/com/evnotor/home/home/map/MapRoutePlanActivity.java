/*
 * Shows a route between two intent-supplied points on an AMap map, with one search mode among bus,
 * drive, walk and ride, and a swipeable detail panel for each path found. At start-up onCreate
 * reads the extras, sets up the tab grid, detail pager and map, then sends one asynchronous
 * RouteSearch query. The four on*RouteSearched callbacks store the result, draw path 0 and rebuild
 * the fragment list behind the pager. After that, swiping the pager redraws the chosen path and
 * tapping a tab sends a new query. All of this shares routeType (1 bus, 2 drive, 3 walk, 4 ride),
 * which every query sets first and every callback checks before using its result.
 */
package com.evnotor.home.home.map;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.map.CommuteTabAdapter;
import com.evnotor.home.adapter.home.map.TransitRoutePagerAdapter;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.map.LocationUtils;
import com.evnotor.home.home.map.route.RouteOverlayFactory;
import com.evnotor.home.home.map.route.overlay.BusRouteOverlay;
import com.evnotor.home.home.map.route.overlay.DriveRouteOverlay;
import com.evnotor.home.home.map.route.overlay.RideRouteOverlay;
import com.evnotor.home.home.map.route.overlay.WalkRouteOverlay;
import com.evnotor.home.popup.MapNavigationPopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.BusRouteUtils;
import com.evnotor.home.utils.PoiSearchUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.widget.customView.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.CityPicker.util.ToastUtil;
import online.bellenex.DensityUtils;

/**
 * 路线规划
 */
public class MapRoutePlanActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, CommuteTabAdapter.TabSelectListener {

    @BindView(R.id.tv_map_route_plan)
    MapView tvMapRoutePlan;
    @BindView(R.id.iv_drop_down)
    ImageView ivDropDown;
    @BindView(R.id.vp_route_plan_detail)
    ViewPager vpRoutePlanDetail;
    @BindView(R.id.ci_route_plan_detail)
    CircleIndicator ciRoutePlanDetail;
    @BindView(R.id.fl_route_plan_detail)
    FrameLayout flRoutePlanDetail;
    @BindView(R.id.v_white)
    View vWhite;
    @BindView(R.id.recycler_tab)
    RecyclerView recyclerTab;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Taken from tvMapRoutePlan in initMap; every marker, overlay and clear() call goes through
     * this instance, so it must not be used before initMap runs.
     */
    private AMap aMap;
    //路线搜索
    private RouteSearch routeSearch;
    private MapNavigationPopup routePopup;  //选择地图
    /**
     * Set in resetPushAlias before initDetailPager reads it to size the detail panel, and read
     * again by the drop-down animation in onViewClicked.
     */
    private int screenHeight;
    //是否展开
    private boolean expanded = false;
    /**
     * Holds the last successful result for each mode, so onPageSelected can redraw the path at the
     * swiped-to index; a failed or ignored callback leaves the old value in place.
     */
    private BusRouteResult busRouteResult;
    private DriveRouteResult driveRouteResult;
    private WalkRouteResult walkRouteResult;
    private RideRouteResult rideRouteResult;
    //详情适配器
    private TransitRoutePagerAdapter detailAdapter;
    //详情fragment
    private List<TransitRouteFragment> fragments = new ArrayList<>();
    //通勤方式
    private int commuteType;
    //路线规划方式
    private int routeType = 1;
    //起点终点
    private LatLonPoint startPoint, endPoint;
    //路线规划
    private RouteOverlayFactory routeFactory;
    //起点和终点位置
    private LocationUtils start = new LocationUtils(), end = new LocationUtils();
    //tab
    private CommuteTabAdapter tabAdapter;

    /**
     * The order matters: views must be bound before use, MapView.onCreate must run before initMap
     * calls getMap, and initData must fill commuteType, start and end before initViews reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route_plan);
        ButterKnife.bind(this);
        //恢复窗口界面
        tvMapRoutePlan.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    /**
     * commuteType falls back to 0 when the extra is missing, and searchRoute then sends no query;
     * start and end replace the field defaults with the passed Serializable locations.
     */
    private void initData() {
        if (getIntent() != null) {
            commuteType = getIntent().getIntExtra("commuteType", 0);    //通勤方式
            start = (LocationUtils) getIntent().getSerializableExtra("mStart");    //起点地址
            end = (LocationUtils) getIntent().getSerializableExtra("mEnd");    //终点地点
        }
        //路线规划
        routeFactory = new RouteOverlayFactory();
    }

    /**
     * The steps depend on each other in this order: resetPushAlias sets screenHeight for
     * initDetailPager, and initMap creates routeSearch, which searchRoute needs.
     */
    private void initViews() {
        resetPushAlias();      //初始化view
        initDetailPager();  //初始化详情
        initMap();          //初始化地图
        searchRoute();      //路线搜索
    }

    private void resetPushAlias() {
        //去除黑边
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //tab适配器
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerTab.setLayoutManager(manager);
        tabAdapter = new CommuteTabAdapter(this, this);
        // When commuteType is 0 the adapter keeps its own default selection; any other value is
        // passed to setSelectedIndex unchanged.
        if (commuteType > 0) {
            tabAdapter.setSelectedIndex(commuteType);
        }
        recyclerTab.setAdapter(tabAdapter);
    }

    //初始化viewPager
    private void initDetailPager() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flRoutePlanDetail.getLayoutParams();
        // The panel takes two thirds of the screen minus 94dp, using integer math: with a 1920px
        // screen and 94dp = 282px, (1920 - 282) * 2 / 3 = 1092px.
        layoutParams.height = (screenHeight - DensityUtils.dp2px(this, 94f)) * 2 / 3;
        flRoutePlanDetail.setLayoutParams(layoutParams);
        // The adapter shares the fragments list itself, so the callbacks change that list in place
        // and then call notifyDataSetChanged instead of creating a new adapter.
        detailAdapter = new TransitRoutePagerAdapter(getSupportFragmentManager(), fragments);
        vpRoutePlanDetail.setAdapter(detailAdapter);
        ciRoutePlanDetail.setViewPager(vpRoutePlanDetail);
        // Each page is one path of the current mode; swiping replaces the drawn route with the
        // path at the new index.
        vpRoutePlanDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // clear() also removes the start and end markers from addMarkers, so afterwards
                // only the overlay draws the route.
                aMap.clear();// 清理地图上的所有覆盖物
                switch (routeType) {
                    case 1:
                        // Skips drawing when no result of this mode has arrived yet, or when the
                        // index is past the stored path count, because fragments may still hold
                        // pages from a larger result.
                        if (busRouteResult == null || position >= busRouteResult.getPaths().size()) break;
                        // The factory's type code must match the cast: 1 gives a BusRouteOverlay,
                        // 2 Drive, 3 Walk, 4 Ride, the same numbering as routeType.
                        BusRouteOverlay busRouteOverlay = (BusRouteOverlay) routeFactory.createOverlay(1, MapRoutePlanActivity.this, aMap, busRouteResult.getPaths().get(position), startPoint, endPoint, null);
                        busRouteOverlay.addToMap();
                        busRouteOverlay.zoomToSpan();
                        busRouteOverlay.showRouteInfo();
                        break;
                    case 2:
                        if (driveRouteResult == null || position >= driveRouteResult.getPaths().size()) break;
                        DriveRouteOverlay driveRouteOverlay = (DriveRouteOverlay) routeFactory.createOverlay(2, MapRoutePlanActivity.this, aMap, driveRouteResult.getPaths().get(position), startPoint, endPoint, null);
                        driveRouteOverlay.addToMap();
                        driveRouteOverlay.zoomToSpan();
                        driveRouteOverlay.showRouteInfo();
                        break;
                    case 3:
                        if (walkRouteResult == null || position >= walkRouteResult.getPaths().size()) break;
                        WalkRouteOverlay walkRouteOverlay = (WalkRouteOverlay) routeFactory.createOverlay(3, MapRoutePlanActivity.this, aMap, walkRouteResult.getPaths().get(position), startPoint, endPoint, null);
                        walkRouteOverlay.addToMap();
                        walkRouteOverlay.zoomToSpan();
                        walkRouteOverlay.showRouteInfo();
                        break;
                    case 4:
                        if (rideRouteResult == null || position >= rideRouteResult.getPaths().size()) break;
                        RideRouteOverlay rideRouteOverlay = (RideRouteOverlay) routeFactory.createOverlay(4, MapRoutePlanActivity.this, aMap, rideRouteResult.getPaths().get(position), startPoint, endPoint, null);
                        rideRouteOverlay.addToMap();
                        rideRouteOverlay.zoomToSpan();
                        rideRouteOverlay.showRouteInfo();
                        break;
                }
            }
        });
    }

    //初始化地图
    private void initMap() {
        aMap = tvMapRoutePlan.getMap();
        //可缩放
        aMap.getUiSettings().setZoomGesturesEnabled(true);
        //隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //不可倾斜
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        //不可旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        //去除定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //缩放按钮的位置
        aMap.getUiSettings().setZoomPosition(6);
        // The activity is the listener, so each calculate*RouteAsyn call later returns through the
        // matching on*RouteSearched method.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        //地图添加起点和终点
        LatLonPoint startPoint = new LatLonPoint(start.getLatitude(), start.getLongitude());
        LatLonPoint endPoint = new LatLonPoint(end.getLatitude(), end.getLongitude());
        // The markers appear as soon as the map is ready, before any route arrives; the first
        // successful callback clears them along with everything else.
        addMarkers(startPoint, endPoint);
    }

    /**
     * 添加起点和终点标记
     */
    private void addMarkers(LatLonPoint start, LatLonPoint end) {
        // BusRouteUtils.toLatLng converts the search API's LatLonPoint into the map API's LatLng,
        // which MarkerOptions.position requires.
        aMap.addMarker(new MarkerOptions()
                .position(BusRouteUtils.toLatLng(start))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_route_plan_start)));
        aMap.addMarker(new MarkerOptions().position(BusRouteUtils.toLatLng(end))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_route_plan_end)));
    }

    /**
     * 按通勤方式发送路线规划请求
     */
    private void searchRoute() {
        // The startPoint and endPoint fields are assigned only here and only when commuteType is
        // greater than 0; onTabSelected and the overlays read these fields.
        if (commuteType > 0) {
            startPoint = new LatLonPoint(start.getLatitude(), start.getLongitude());
            endPoint = new LatLonPoint(end.getLatitude(), end.getLongitude());
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            switch (commuteType) {
                case 1:
                    // routeType is set before the asynchronous call so that the callback's
                    // routeType check accepts the reply.
                    routeType = 1;
                    // The city comes from getNewCity unless it is empty, in which case getCity is
                    // used; mode 0, and 0 for night buses, so night buses are left out.
                    RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(fromAndTo, 0, AppPrefs.getNewCity().isEmpty() ? AppPrefs.getCity() : AppPrefs.getNewCity(), 0);// 公交换乘路线查询条件：第一个参数表示路径规划的起点和终点；第二个表示公交查询模式；第三个表示公交查询城市区号；第四个表示是否计算夜班车，0表示不计算。
                    routeSearch.calculateBusRouteAsyn(busQuery);// 异步路径规划公交模式查询
                    break;
                case 2:
                    routeType = 2;
                    // Drive mode 0 with no via points, no avoid areas and an empty avoid-road
                    // name.
                    RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(driveQuery);// 异步路径规划行车模式查询
                    break;
                case 3:
                    routeType = 3;
                    RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                    routeSearch.calculateWalkRouteAsyn(walkQuery);// 异步路径规划步行模式查询
                    break;
                case 4:
                    routeType = 4;
                    RouteSearch.RideRouteQuery rideQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                    routeSearch.calculateRideRouteAsyn(rideQuery);// 异步路径规划骑行模式查询
                    break;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_drop_down, R.id.tv_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_drop_down:
                // Toggles the panel. Collapsing slides it back to offset 0 and shows vWhite;
                // expanding moves it and hides vWhite, and the arrow icon changes each way.
                if (expanded) {  //缩放
                    expanded = false;
                    flRoutePlanDetail.animate().translationY(0);
                    vWhite.setVisibility(View.VISIBLE);
                    ivDropDown.setImageResource(R.mipmap.icon_map_pop_up);
                } else { //展开
                    expanded = true;
                    ivDropDown.setImageResource(R.mipmap.icon_map_pop_down);
                    // The offset is 133dp minus the panel height from initDetailPager: with 133dp
                    // = 399px and a 1092px panel, translationY becomes -693px, which moves the
                    // panel up.
                    flRoutePlanDetail.animate().translationY(DensityUtils.dp2px(this, 133f) - (screenHeight - DensityUtils.dp2px(this, 94f)) * 2 / 3);
                    vWhite.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_navigation://导航
                // The navigation popup opens only if either of the two map apps, checked by
                // package name, is installed; otherwise a toast is shown.
                if (PoiSearchUtils.isAppInstalled(this, "com.baidu.BaiduMap") || PoiSearchUtils.isAppInstalled(this, "com.autonavi.minimap")) {
                    // The popup is created once with the routeType at that moment and then reused;
                    // onTabSelected keeps its travel mode up to date.
                    if (routePopup == null) {
                        routePopup = MapNavigationPopup.create(MapRoutePlanActivity.this, start, end, routeType);
                        routePopup.setKeepAlpha(true);
                        routePopup.showAtBottom(view);
                    } else {
                        routePopup.showAtBottom(view);
                    }
                } else {
                    ToastUtil.showToast(this, "无找到地图软件，请下载后重试");
                }
                break;
        }
    }

    /**
     * 切换通勤方式
     */
    @Override
    public void onTabSelected(int position) {
        // Tab positions 0 to 3 map to routeType 1 to 4. routeType is set before each query so the
        // callback for the new mode is accepted and late replies from the previous mode are
        // dropped.
        aMap.clear();// 清理地图上的所有覆盖物
        // Reuses the endpoint fields set by searchRoute instead of rebuilding them from start and
        // end.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        switch (position) {
            case 0:
                routeType = 1;
                RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(fromAndTo, 0, AppPrefs.getNewCity().isEmpty() ? AppPrefs.getCity() : AppPrefs.getNewCity(), 0);// 公交换乘路线查询条件：第一个参数表示路径规划的起点和终点；第二个表示公交查询模式；第三个表示公交查询城市区号；第四个表示是否计算夜班车，0表示不计算。
                routeSearch.calculateBusRouteAsyn(busQuery);// 异步路径规划公交模式查询
                break;
            case 1:
                routeType = 2;
                RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                routeSearch.calculateDriveRouteAsyn(driveQuery);// 异步路径规划行车模式查询
                break;
            case 2:
                routeType = 3;
                RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkQuery);// 异步路径规划步行模式查询
                break;
            case 3:
                routeType = 4;
                RouteSearch.RideRouteQuery rideQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rideQuery);// 异步路径规划骑行模式查询
                break;
        }
        // Only an already created popup needs syncing; a later first tap on navigation builds one
        // with the current routeType.
        if (routePopup != null) {
            routePopup.setTravelMode(routeType);
        }
    }

    /**
     * The AMap MapView needs the host's resume, pause and destroy events forwarded to it to manage
     * its rendering and resources.
     */
    @Override
    protected void onResume() {
        tvMapRoutePlan.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        tvMapRoutePlan.onDestroy();
        // Drops the adapter reference. The fragments list itself is not cleared.
        detailAdapter = null;
        for (TransitRouteFragment fragment : fragments) {

        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        tvMapRoutePlan.onPause();
        super.onPause();
    }

    /**
     * Bus callback. The three other callbacks follow the same steps with their own result field
     * and type code.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
        // Drops replies for a mode that is no longer selected, for example a bus reply arriving
        // after the user has switched to the drive tab.
        if (routeType != 1) return;
        // Each of the three failure cases (error code, missing paths, empty paths) shows the same
        // toast and hides the detail panel; the previous result field stays as it was.
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        if (result == null || result.getPaths() == null) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        if (result.getPaths().size() == 0) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        // Saved for onPageSelected, which redraws other paths of this result by index.
        this.busRouteResult = result;
        flRoutePlanDetail.setVisibility(View.VISIBLE);
        aMap.clear();// 清理地图上的所有覆盖物
        // Path 0 is drawn here directly because setCurrentItem(0) on a pager already at page 0
        // does not fire onPageSelected.
        BusRouteOverlay busRouteOverlay = (BusRouteOverlay) routeFactory.createOverlay(1, this, aMap, result.getPaths().get(0), startPoint, endPoint, null);
        busRouteOverlay.addToMap();
        busRouteOverlay.zoomToSpan();
        busRouteOverlay.showRouteInfo();
        // One fragment per path, in result order, so page i shows path i and matches the index
        // onPageSelected uses.
        fragments.clear();
        for (int i = 0; i < result.getPaths().size(); i++) {
            fragments.add(TransitRouteFragment.newInstance(result.getPaths().get(i), routeType));
        }
        detailAdapter.notifyDataSetChanged();
        vpRoutePlanDetail.setCurrentItem(0);
        // Binds the indicator again so its dots follow the new page count.
        ciRoutePlanDetail.setViewPager(vpRoutePlanDetail);
        // Dots are shown only when there are two or more paths to swipe between.
        if (fragments.size() > 1) {
            ciRoutePlanDetail.setVisibility(View.VISIBLE);
        } else {
            ciRoutePlanDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 驾车
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        // Same guard as the bus callback: only replies for routeType 2 are used.
        if (routeType != 2) return;
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        if (result == null || result.getPaths() == null) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        if (result.getPaths().size() == 0) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        // Stored for onPageSelected, which picks the drive path for the swiped-to page.
        this.driveRouteResult = result;
        flRoutePlanDetail.setVisibility(View.VISIBLE);
        aMap.clear();// 清理地图上的所有覆盖物
        DriveRouteOverlay driveRouteOverlay = (DriveRouteOverlay) routeFactory.createOverlay(2, this, aMap, result.getPaths().get(0), startPoint, endPoint, null);
        driveRouteOverlay.addToMap();
        driveRouteOverlay.zoomToSpan();
        driveRouteOverlay.showRouteInfo();
        fragments.clear();
        for (int i = 0; i < result.getPaths().size(); i++) {
            fragments.add(TransitRouteFragment.newInstance(result.getPaths().get(i), routeType));
        }
        detailAdapter.notifyDataSetChanged();
        vpRoutePlanDetail.setCurrentItem(0);
        ciRoutePlanDetail.setViewPager(vpRoutePlanDetail);
        if (fragments.size() > 1) {
            ciRoutePlanDetail.setVisibility(View.VISIBLE);
        } else {
            ciRoutePlanDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 步行
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
        // Only replies for routeType 3 are used; others are ignored.
        if (routeType != 3) return;
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        if (result == null || result.getPaths() == null) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        if (result.getPaths().size() == 0) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        // Stored for onPageSelected, which redraws walk paths by index.
        this.walkRouteResult = result;
        flRoutePlanDetail.setVisibility(View.VISIBLE);
        aMap.clear();// 清理地图上的所有覆盖物
        WalkRouteOverlay walkRouteOverlay = (WalkRouteOverlay) routeFactory.createOverlay(3, this, aMap, result.getPaths().get(0), startPoint, endPoint, null);
        walkRouteOverlay.addToMap();
        walkRouteOverlay.zoomToSpan();
        walkRouteOverlay.showRouteInfo();
        fragments.clear();
        for (int i = 0; i < result.getPaths().size(); i++) {
            fragments.add(TransitRouteFragment.newInstance(result.getPaths().get(i), routeType));
        }
        detailAdapter.notifyDataSetChanged();
        vpRoutePlanDetail.setCurrentItem(0);
        ciRoutePlanDetail.setViewPager(vpRoutePlanDetail);
        if (fragments.size() > 1) {
            ciRoutePlanDetail.setVisibility(View.VISIBLE);
        } else {
            ciRoutePlanDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 骑车
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
        // Only replies for routeType 4 are used; others are ignored.
        if (routeType != 4) return;
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }

        if (result == null || result.getPaths() == null) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        if (result.getPaths().size() == 0) {
            ToastUtils.showToast("抱歉，未找到结果");
            flRoutePlanDetail.setVisibility(View.GONE);
            return;
        }
        // Stored for onPageSelected, which redraws ride paths by index.
        this.rideRouteResult = result;
        flRoutePlanDetail.setVisibility(View.VISIBLE);
        aMap.clear();// 清理地图上的所有覆盖物
        RideRouteOverlay rideRouteOverlay = (RideRouteOverlay) routeFactory.createOverlay(4, this, aMap, result.getPaths().get(0), startPoint, endPoint, null);
        rideRouteOverlay.addToMap();
        rideRouteOverlay.zoomToSpan();
        rideRouteOverlay.showRouteInfo();
        fragments.clear();
        for (int i = 0; i < result.getPaths().size(); i++) {
            fragments.add(TransitRouteFragment.newInstance(result.getPaths().get(i), routeType));
        }
        detailAdapter.notifyDataSetChanged();
        vpRoutePlanDetail.setCurrentItem(0);
        ciRoutePlanDetail.setViewPager(vpRoutePlanDetail);
        if (fragments.size() > 1) {
            ciRoutePlanDetail.setVisibility(View.VISIBLE);
        } else {
            ciRoutePlanDetail.setVisibility(View.GONE);
        }
    }
}
