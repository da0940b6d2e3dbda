/*
 * Drives the map screens under Robolectric. Each test builds an activity, lets it talk to the test
 * server through AppRun, then checks the requests it sent (read back with AppRun.count and
 * AppRun.lastRequest) and what it drew on the AMap or in its views. Marker steps go through
 * markerNear and tap: they wait for a drawn marker close to a coordinate, project it to screen
 * pixels, dispatch a press and release there, then idle the main looper so the map's click
 * handling runs. Screens started for a result are chained with open and then returnResult, in that
 * order, around the child screen's work. The refused-search test sets a system property and clears
 * it in finally, so later tests keep the default location.
 */
package com.evnotor.home.home.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LocalMapService;
import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.entity.home.MapCommonLocationEntity;
import com.evnotor.home.entity.map.LocationUtils;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Map search (regions, zones, addresses as the camera zooms, then the rooms of the tapped address), commute
 * search, route planning and the detail page's map, against the replacement server and the AMap stand-in
 * (located at its data's default place, 武林广场 in Hangzhou).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MapTest extends AppTest {

    /**
     * Walks all three tiers in one run: the regions at start, the zones after tapping a region,
     * the addresses after tapping a zone, and the room list after tapping an address. Each step is
     * checked by the request it sends as well as by what is drawn.
     */
    @Test
    public void mapSearchZoomsFromRegionsToZonesToAddressesThenListsTheTappedAddress() {
        MapSearchHouseActivity screen = Robolectric.buildActivity(MapSearchHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapSearchHouseActivity.class)).setup().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        // A marker counts as drawn only once its icon has a bitmap. The wait needs exactly two
        // such region markers, not just any.
        AppRun.waitUntil("the region markers", () -> markers(map, m -> m.getIcon().getBitmap() != null).size() == 2);
        // the start asks for the regions twice; a late second answer would draw them again over the next tier
        AppRun.answered("mapSearchForRegion");
        // The start's region request carries no viewport bounds. The zone request below does carry
        // them.
        assertFalse(AppRun.lastRequest("mapSearchForRegion").has("minGaodeLongitude"));

        // the user pans to Hangzhou, then taps 西湖区 (its marker sits in the middle of its rooms)
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.28, 120.14), 11));
        // Idling lets the camera move finish, so the count read next is the baseline from before
        // the tap and not from during the pan.
        shadowOf(Looper.getMainLooper()).idle();
        // The wait below needs a zone search sent after the tap. Comparing against this count
        // keeps a search from the pan from passing it.
        long zoneSearches = AppRun.count("mapSearchForZone");
        tap(mapView, markerNear(map, 30.276, 120.134));
        // the tier change clears the regions before it asks for the zones, so what is drawn then is the zones
        AppRun.waitUntil("the zone markers", () -> AppRun.count("mapSearchForZone") > zoneSearches
                && !markers(map, m -> m.getIcon().getBitmap() != null).isEmpty());
        JsonObject zones = AppRun.lastRequest("mapSearchForZone");
        // The zone request is bounded by the viewport. After the pan to 120.14 at zoom 11, its
        // longitude range must reach west of 120.128 and east of 120.16.
        assertTrue(zones.get("minGaodeLongitude").getAsDouble() < 120.128 && zones.get("maxGaodeLongitude").getAsDouble() > 120.16);

        // the zone 文三路 zooms in to the address tier, which shows only the addresses in view
        tap(mapView, markerNear(map, 30.28, 120.129));
        // Address markers appear asynchronously, so the test waits for one named 西溪青年公寓 before
        // reading it.
        AppRun.waitUntil("the address markers", () -> !addresses(map, "西溪青年公寓").isEmpty());
        Marker address = addresses(map, "西溪青年公寓").get(0);
        // The count comes from the MapCommonLocationEntity attached to the marker. Its 2 matches
        // the two rooms the list shows at the end.
        assertEquals(2, ((MapCommonLocationEntity) address.getObject()).roomCount);

        tap(mapView, address);
        // Tapping an address sends a paged room search, not another map search. The wait is on
        // searchByPage's count rising above zero.
        AppRun.waitUntil("the address's rooms", () -> AppRun.count("searchByPage") > 0);
        // The room search is scoped by the address id 5001 rather than by map bounds, so no
        // minGaodeLongitude is sent.
        assertEquals(5001, AppRun.lastRequest("searchByPage").get("regionAddressId").getAsLong());
        assertFalse(AppRun.lastRequest("searchByPage").has("minGaodeLongitude"));
        // The most recent popup window is taken to be the room list opened by the tap.
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        AppRun.waitUntil("the rooms listed", () -> AppRun.texts(list.getContentView()).containsAll(
                Arrays.asList("西溪青年公寓", "西湖区文三路188号", "西溪青年公寓·一室", "西溪青年公寓·两室")));
    }

    /**
     * Picks the open-ended 4室以上, picks 1室 and then picks it again to turn it off, and confirms.
     * The region search must then carry a single chamberCounts range whose min is 4.
     */
    @Test
    public void moreFilterKeepsTheOpenEndedRoomCountWhenAnotherIsChosenOff() {
        MapSearchHouseActivity screen = Robolectric.buildActivity(MapSearchHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapSearchHouseActivity.class)).setup().get();
        // The start's region answer is awaited and counted first, so the wait below is satisfied
        // only by the filtered request.
        AppRun.answered("mapSearchForRegion");
        long searches = AppRun.count("mapSearchForRegion");
        AppRun.tapRow(screen.getWindow().getDecorView(), "更多");
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Order matters here: the second 1室 toggles off the first, and 确定 last sends the search.
        for (String option : new String[]{"4室以上", "1室", "1室", "确定"}) {
            AppRun.tapRow(more, option);
        }
        AppRun.waitUntil("the filtered regions", () -> AppRun.count("mapSearchForRegion") > searches);
        JsonArray rooms = AppRun.lastRequest("mapSearchForRegion").getAsJsonArray("chamberCounts");
        // Only one range is left, so the open-ended choice survived the other option being turned
        // off.
        assertEquals(1, rooms.size());
        assertEquals(4, rooms.get(0).getAsJsonObject().get("min").getAsInt());
    }

    @Test
    public void mapKeywordSearchMovesToThePlaceAndShowsTheAddressesAroundIt() {
        // The setup is the same as the first test. The keyword is entered only after the regions
        // are drawn, as the next comment explains.
        MapSearchHouseActivity screen = Robolectric.buildActivity(MapSearchHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapSearchHouseActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        // the user searches once the map has shown its regions (a later region answer clears the map)
        AppRun.waitUntil("the region markers", () -> !markers(map, m -> m.getIcon().getBitmap() != null).isEmpty());
        AppRun.answered("mapSearchForRegion");
        ((TextView) screen.findViewById(R.id.search_editText)).setText("文三路");
        // Typing the text alone starts the place search. The test waits for the suggestion
        // 文三路电子信息街区 to be listed.
        AppRun.waitUntil("the places", () -> AppRun.texts(root).contains("文三路电子信息街区"));
        // Child 0 is the first laid-out row of the results, expected to be 文三路电子信息街区.
        AppRun.tap(((RecyclerView) screen.findViewById(R.id.rl_type_search_result)).getChildAt(0));

        // at 文三路电子信息街区 the view holds 黄龙小区's two rooms, not 西溪青年公寓 further west
        AppRun.waitUntil("the address markers", () -> !addresses(map, "黄龙小区").isEmpty());
        assertEquals(2, ((MapCommonLocationEntity) addresses(map, "黄龙小区").get(0).getObject()).roomCount);
        // The address tier lists only addresses in view, so the western 西溪青年公寓 must be absent.
        assertTrue(addresses(map, "西溪青年公寓").isEmpty());
        // The camera is centred exactly on the picked place's latitude, 30.278, within 1e-9.
        assertEquals(30.278, map.getCameraPosition().target.latitude, 1e-9);
    }

    /**
     * Runs one commute search through each of its inputs in turn: company, time, mode, filter and
     * sort. It checks both the listed rooms and the last commuteSearchByPage request after each
     * change.
     */
    @Test
    public void commuteSearchFromTheCompanyByTimeModeFilterAndSort() {
        // The city is stored before the screen is built.
        AppPrefs.setNewCity("杭州市");
        // windowFocusChanged(true) gives the built screen window focus, on top of what setup()
        // does.
        CommuteFindHouseActivity screen = Robolectric.buildActivity(CommuteFindHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommuteFindHouseActivity.class)).setup().windowFocusChanged(true).get();
        View root = screen.getWindow().getDecorView();
        // located at 武林广场: by bus no room is within the first 15 minutes
        AppRun.waitUntil("the company", () -> shows(root, "公司  武林广场"));
        AppRun.answered("commuteSearchByPage");
        // The first search uses the located company point. Its latitude 30.2725 is the 武林广场 point
        // the route test also uses.
        assertEquals(30.2725, AppRun.lastRequest("commuteSearchByPage").get("commuteGaodeLatitude").getAsDouble(), 1e-9);

        // the company: 黄龙体育中心, picked from the address search's POI results
        AppRun.tap(screen.findViewById(R.id.text_company));
        // open checks that the company tap started AddressSearchActivity for a result, and builds
        // that screen from the same intent.
        AddressSearchActivity address = open(screen, AddressSearchActivity.class);
        ((TextView) address.findViewById(R.id.edit_input_address)).setText("黄龙");
        AppRun.waitUntil("the POI results", () -> AppRun.texts(address.getWindow().getDecorView()).contains("黄龙体育中心"));
        AppRun.tapRow(address.getWindow().getDecorView(), "黄龙体育中心");
        // Handing the picked POI back sets the company, which starts a new commute search from
        // 黄龙体育中心.
        returnResult(screen, address);
        // With the default bus mode and 15 minutes, only the two 黄龙小区 rooms are listed, in this
        // order.
        AppRun.waitUntil("the rooms by bus in 15 minutes", () -> names(root).equals(Arrays.asList("黄龙小区 主卧", "黄龙小区 次卧")));
        assertTrue(AppRun.texts(root).containsAll(Arrays.asList("7分钟", "距公司0.4公里", "¥1450/月起")));

        // 30 minutes on the time bar: the rooms at 文三路 (25 minutes by bus) come in after 黄龙's
        AppRun.tap(screen.findViewById(R.id.text_time));
        // The x of the second time stop's circle on screen is used as the touch x. The touch is
        // sent straight to the recycler at y 10, and the commuteTime assertion confirms it chose
        // 30.
        int[] at = new int[2];
        ((RecyclerView) screen.findViewById(R.id.recycler_time)).getChildAt(1).findViewById(R.id.img_circle).getLocationOnScreen(at);
        touch(screen.findViewById(R.id.recycler_time), at[0], 10);
        // More than two rooms means the wider time window has been applied.
        AppRun.waitUntil("the rooms in 30 minutes", () -> names(root).size() > 2);
        assertEquals(30, AppRun.lastRequest("commuteSearchByPage").get("commuteTime").getAsInt());
        // The list is ordered by commute time, so the nearer 黄龙 rooms stay ahead of 文三路's.
        assertEquals(Arrays.asList("黄龙小区 主卧", "黄龙小区 次卧", "西溪青年公寓·一室"), names(root).subList(0, 3));

        // by car 黄龙 is a minute away
        AppRun.tap(((RecyclerView) screen.findViewById(R.id.recycler_tab)).getChildAt(1));
        // Tab child 1 is car. The wait also needs 1分钟, so it cannot pass on the bus list still
        // shown.
        AppRun.waitUntil("the rooms by car", () -> names(root).size() > 2 && shows(root, "1分钟"));
        // Car is sent as commuteType 2. The route test's intent uses 1 for bus.
        assertEquals(2, AppRun.lastRequest("commuteSearchByPage").get("commuteType").getAsInt());

        // filter: brand apartments only
        AppRun.tap(screen.findViewById(R.id.lin_screen));
        MapFilterActivity filter = open(screen, MapFilterActivity.class);
        AppRun.tapRow(filter.getWindow().getDecorView(), "品牌公寓");
        AppRun.tap(filter.findViewById(R.id.tv_confirm));
        // Confirming finishes the filter screen. Its result is handed back here to trigger the
        // filtered search.
        returnResult(screen, filter);
        AppRun.waitUntil("the brand apartments", () -> names(root).equals(
                Arrays.asList("西溪青年公寓·一室", "西溪青年公寓·两室", "运河智慧公寓·开间", "运河智慧公寓·一室")));

        // sort: rent from low to high
        AppRun.tap(screen.findViewById(R.id.lin_sort));
        // The sort opens a popup rather than a screen, so it is chosen through chooseSort.
        chooseSort("租金从低到高");
        AppRun.waitUntil("the rooms by rent", () -> names(root).equals(
                Arrays.asList("运河智慧公寓·开间", "西溪青年公寓·一室", "运河智慧公寓·一室", "西溪青年公寓·两室")));
        JsonObject last = AppRun.lastRequest("commuteSearchByPage");
        // The sort is sent as orderBy minRentPrice.
        assertEquals("minRentPrice", last.get("orderBy").getAsString());
        // The filter survives the sort change: types still holds 3, the value sent for 品牌公寓.
        assertEquals(3, last.getAsJsonArray("types").get(0).getAsInt());
    }

    @Test
    public void commuteSearchWithoutACompanyAddressIsRefused() {
        AppPrefs.setNewCity("杭州市");
        // With the location property set to none, the fix fails, as the wait on 请选择地址 below shows.
        System.setProperty(LocalMapService.LOCATION_PROPERTY, "none");
        // The property is global to the JVM, so it is cleared in finally even when an assertion
        // fails.
        try {
            CommuteFindHouseActivity screen = Robolectric.buildActivity(CommuteFindHouseActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CommuteFindHouseActivity.class)).setup().get();
            View root = screen.getWindow().getDecorView();
            AppRun.waitUntil("the failed fix", () -> shows(root, "公司  请选择地址"));
            // the failed fix leaves no company point: the search goes out without one and is refused
            AppRun.waitUntil("the refusal", () -> "请先选择公司地址".equals(ShadowToast.getTextOfLatestToast()));
            // The refused request carries latitude 0, the value with no company point. The
            // tolerance 0 makes this an exact match.
            assertEquals(0, AppRun.lastRequest("commuteSearchByPage").get("commuteGaodeLatitude").getAsDouble(), 0);
            // The empty-result layout is shown for the refused search.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_search_empty).getVisibility());
        } finally {
            System.clearProperty(LocalMapService.LOCATION_PROPERTY);
        }
    }

    /**
     * Opens the route screen straight from an intent, then switches through the other three mode
     * tabs. On each tab it checks the route text in the views and the info text on the start
     * marker.
     */
    @Test
    public void routePlanBetweenTheCompanyAndARoomForEachMode() {
        // the intent the commute list's navigation button builds: from 武林广场 by bus to 黄龙小区
        LocationUtils company = new LocationUtils();
        company.setLatitude(30.2725);
        company.setLongitude(120.1641);
        company.setName("武林广场");
        LocationUtils room = new LocationUtils();
        room.setLatitude(30.27);
        room.setLongitude(120.14);
        room.setName("西湖区黄龙路5号");
        // commuteType 1 selects bus. mStart and mEnd are the LocationUtils the screen plans
        // between.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapRoutePlanActivity.class)
                .putExtra("commuteType", 1).putExtra("mStart", company).putExtra("mEnd", room);
        MapRoutePlanActivity screen = Robolectric.buildActivity(MapRoutePlanActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        AMap map = ((MapView) screen.findViewById(R.id.tv_map_route_plan)).getMap();

        // The bus route is ready once its line name K155路 is shown.
        AppRun.waitUntil("the bus route", () -> shows(root, "K155路"));
        assertTrue(shows(root, "4.0公里"));
        // The same distance and an estimated time are shown in the start marker's info title.
        assertEquals("4.0公里 约19分钟", routeInfo(map));

        // Each row holds the tab label, the distance shown in the views and the marker info text.
        // Row i belongs to tab child i + 1, because child 0 is bus.
        String[][] modes = {{"驾车", "3.1公里", "3.1公里 约6分钟"}, {"步行", "2.8公里", "2.8公里 约39分钟"}, {"骑行", "2.9公里", "2.9公里 约12分钟"}};
        for (int i = 0; i < modes.length; i++) {
            AppRun.tap(((RecyclerView) screen.findViewById(R.id.recycler_tab)).getChildAt(i + 1));
            // mode is copied out of the array because the lambda below cannot capture the changing
            // loop variable i.
            String[] mode = modes[i];
            AppRun.waitUntil(mode[0] + "'s route", () -> AppRun.texts(root).containsAll(Arrays.asList(mode[0], mode[1]))
                    && mode[2].equals(routeInfo(map)));
            // the overlay alone: its start (with the info) and end markers
            assertEquals(2, map.getMapScreenMarkers().size());
        }
    }

    @Test
    public void detailPageMapShowsThePlaceAndNavigatesWithAnInstalledMapApp() {
        // Only Baidu Map is installed, so the navigation popup offers it and hides the AMap option
        // (checked by tv_gao_de_map being GONE).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.baidu.BaiduMap"));
        // The detail screen is started from a plain host activity, and AppRun.follow then builds
        // the started detail screen.
        MapDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "黄龙小区 主卧", "西湖区黄龙路5号", new LatLng(30.27, 120.14));
        MapDetailActivity screen = AppRun.follow(MapDetailActivity.class);
        View root = screen.getWindow().getDecorView();
        AMap map = ((MapView) screen.findViewById(R.id.map_detail)).getMap();
        // The exact comparisons require the camera to be at zoom 15 on the place's latitude 30.27.
        AppRun.waitUntil("the map on the place", () -> map.getCameraPosition().zoom == 15 && map.getCameraPosition().target.latitude == 30.27);
        assertTrue(AppRun.texts(root).containsAll(Arrays.asList("黄龙小区 主卧", "西湖区黄龙路5号")));

        // the location button moves to the fix the screen asked for (武林广场)
        AppRun.waitUntil("the fix", () -> AppPrefs.getLatitude() > 30);
        // Waiting for AppPrefs' latitude to exceed 30 makes sure the fix is stored before the
        // location button is tapped.
        AppRun.tap(screen.findViewById(R.id.iv_map_detail_location));
        assertEquals(30.2725, map.getCameraPosition().target.latitude, 1e-6);

        AppRun.tap(screen.findViewById(R.id.btn_map_detail_navigation));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.tv_gao_de_map).getVisibility());
        AppRun.tap(popup.findViewById(R.id.tv_bai_du_map));
        // The navigation only starts after the confirmation dialog's confirm button.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_customdialog_confirm));
        Intent baidu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The destination is the LatLng passed to start. The message argument prints the whole URI
        // when the check fails.
        assertTrue(baidu.getDataString(), baidu.getDataString().contains("destination=latlng:30.27,120.14"));
        assertTrue(baidu.getDataString(), baidu.getDataString().contains("mode=transit"));
    }

    /**
     * Builds a minimal PackageInfo, with the package name set both on it and on its
     * ApplicationInfo, for installing into the shadow package manager.
     */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /** The distance and time the route's start marker shows. */
    private static String routeInfo(AMap map) {
        // Returns the first marker showing its info window, or null when none does. Callers
        // compare with mode[2].equals(...), so null simply fails the wait.
        return map.getMapScreenMarkers().stream().filter(Marker::isInfoWindowShown).map(Marker::getTitle).findFirst().orElse(null);
    }

    private static <T extends Activity> T open(Activity from, Class<T> next) {
        // Peeking leaves the intent queued, so returnResult can take the same one later with
        // getNextStartedActivityForResult. open must therefore run before returnResult.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // The started intent must name the expected screen class before it is built.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** The finished screen's result, handed back to the screen that asked for it. */
    private static void returnResult(Activity to, Activity finished) {
        // The child screen must already have finished, that is, chosen and set its result.
        assertTrue(finished.isFinishing());
        // Consuming the queued intent gives receiveResult the request that was started. The
        // child's result code and data are then delivered as the answer to it.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void chooseSort(String sort) {
        // The latest popup is taken to be the sort menu. Its options may fill in later, hence the
        // wait before clicking.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.waitUntil("the sort popup", () -> AppRun.texts(popup).contains(sort));
        AppRun.click(popup, sort);
    }

    /** A finger's press and release at (x, y) on the view. */
    private static void touch(View view, float x, float y) {
        // Both events share one down time, as a single gesture does. The release comes 50 ms after
        // the press, with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The room names of the commute list, in order. */
    private static List<String> names(View root) {
        // Only laid-out children are read. Rows without tv_house_name are skipped, so headers and
        // footers add no names.
        RecyclerView list = root.findViewById(R.id.swipe_target);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_house_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static boolean shows(View root, String text) {
        // Matching is by substring, so a label such as 公司  武林广场 is found inside a longer text.
        return AppRun.texts(root).stream().anyMatch(t -> t.contains(text));
    }

    private static List<Marker> markers(AMap map, Predicate<Marker> which) {
        // Markers with no icon or position are dropped first, so the predicates and distance code
        // can call getIcon().getBitmap() and getPosition() without null checks.
        return map.getMapScreenMarkers().stream().filter(m -> m.getIcon() != null && m.getPosition() != null)
                .filter(which).collect(Collectors.toList());
    }

    /** The address markers of this place. */
    private static List<Marker> addresses(AMap map, String name) {
        // The object is checked for null before the cast. Address markers carry a
        // MapCommonLocationEntity whose regionAddressName is compared.
        return markers(map, m -> m.getObject() != null && name.equals(((MapCommonLocationEntity) m.getObject()).regionAddressName));
    }

    /** The drawn marker nearest to the point, once one is drawn within 0.01° of it (the app draws them off the main thread). */
    private static Marker markerNear(AMap map, double latitude, double longitude) {
        // The distance is taken in plain degrees. This is enough to rank nearby markers and to
        // apply the 0.01 threshold.
        Comparator<Marker> distance = Comparator.comparingDouble(m ->
                Math.hypot(m.getPosition().latitude - latitude, m.getPosition().longitude - longitude));
        Marker[] near = new Marker[1];
        // The one-element array lets the lambda keep the nearest marker of the latest poll. For
        // example, a marker at 30.28, 120.14 against a target of 30.276, 120.134 gives
        // hypot(0.004, 0.006) ≈ 0.0072, which is under 0.01 and accepted.
        AppRun.waitUntil("a marker near " + latitude + "," + longitude, () -> (near[0] = markers(map, m -> m.getIcon().getBitmap() != null)
                .stream().min(distance).orElse(null)) != null && Math.hypot(near[0].getPosition().latitude - latitude,
                near[0].getPosition().longitude - longitude) < 0.01);
        return near[0];
    }

    /** A finger's tap on the marker's pin point. */
    private static void tap(MapView view, Marker marker) {
        // The map's projection converts the marker's LatLng into the MapView's pixel coordinates.
        Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        // The touch lands 2 pixels above the projected position.
        touch(view, p.x, p.y - 2);
        // Idling runs the queued marker-click handling before the caller checks what it started.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
