package com.evnotor.home.home.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LocalMapService;
import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.entity.home.MapCommonLocationEntity;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Map search (regions, zones, addresses as the camera zooms, then the rooms of the tapped address), commute
 * search, route planning and the detail page's map, against the replacement server and the AMap stand-in
 * (located at its data's default place, 武林广场 in Hangzhou).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MapTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void reset() {
        AppRun.reset();
    }

    @Test
    public void mapSearchZoomsFromRegionsToZonesToAddressesThenListsTheTappedAddress() {
        MapSearchHouseActivity screen = Robolectric.buildActivity(MapSearchHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapSearchHouseActivity.class)).setup().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        AppRun.waitUntil("the region markers", () -> markers(map, m -> m.getIcon().getBitmap() != null).size() == 2);
        assertFalse(lastParams("mapSearchForRegion").has("minGaodeLongitude"));

        // the user pans to Hangzhou, then taps 西湖区 (two rooms: its marker sits between its addresses)
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.28, 120.14), 11));
        shadowOf(Looper.getMainLooper()).idle();
        tap(mapView, markerAt(map, 30.275, 120.135));
        AppRun.waitUntil("the zone markers", () -> received("mapSearchForZone") > 0
                && markers(map, m -> m.getIcon().getBitmap() != null).size() == 3);
        JsonObject zones = lastParams("mapSearchForZone");
        assertTrue(zones.get("minGaodeLongitude").getAsDouble() < 120.13 && zones.get("maxGaodeLongitude").getAsDouble() > 120.14);

        // the zone 文三路 zooms in to the address tier, which shows only the addresses in view
        tap(mapView, markerAt(map, 30.28, 120.13));
        AppRun.waitUntil("the address marker", () -> markers(map, m -> m.getObject() != null).size() == 1);
        MapCommonLocationEntity address = (MapCommonLocationEntity) markers(map, m -> m.getObject() != null).get(0).getObject();
        assertEquals("文三路188号", address.regionAddressName);
        assertEquals(1, address.roomCount);

        tap(mapView, markers(map, m -> m.getObject() != null).get(0));
        AppRun.waitUntil("the address's rooms", () -> received("searchByPage") > 0);
        assertEquals(5001, lastParams("searchByPage").get("regionAddressId").getAsLong());
        assertFalse(lastParams("searchByPage").has("minGaodeLongitude"));
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        AppRun.waitUntil("the rooms listed", () -> AppRun.texts(list.getContentView()).contains("暂无搜索结果"));
    }

    @Test
    public void commuteSearchFromTheCompanyByTimeModeFilterAndSort() {
        AppPrefs.setNewCity("杭州市");
        CommuteFindHouseActivity screen = Robolectric.buildActivity(CommuteFindHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommuteFindHouseActivity.class)).setup().windowFocusChanged(true).get();
        View root = screen.getWindow().getDecorView();
        // located at 武林广场: by bus no room is within the first 15 minutes
        AppRun.waitUntil("the first search", () -> shows(root, "公司  武林广场") && lastParams("commuteSearchByPage") != null);
        assertEquals(30.2725, lastParams("commuteSearchByPage").get("commuteGaodeLatitude").getAsDouble(), 1e-9);

        // the company: 黄龙体育中心, picked from the address search's POI results
        press(screen.findViewById(R.id.text_company));
        AddressSearchActivity address = open(screen, AddressSearchActivity.class);
        ((TextView) address.findViewById(R.id.edit_input_address)).setText("黄龙");
        AppRun.waitUntil("the POI results", () -> AppRun.texts(address.getWindow().getDecorView()).contains("黄龙体育中心"));
        press(((View) view(address.getWindow().getDecorView(), "黄龙体育中心").getParent()));
        returnResult(screen, address);
        AppRun.waitUntil("the rooms by bus in 15 minutes", () -> AppRun.texts(root).contains("黄龙小区 主卧"));
        assertTrue(AppRun.texts(root).containsAll(Arrays.asList("7分钟", "距公司0.4公里")));

        // 30 minutes on the time bar: 文三路 (25 minutes by bus) comes in after 黄龙
        press(screen.findViewById(R.id.text_time));
        int[] at = new int[2];
        ((RecyclerView) screen.findViewById(R.id.recycler_time)).getChildAt(1).findViewById(R.id.img_circle).getLocationOnScreen(at);
        touch(screen.findViewById(R.id.recycler_time), at[0]);
        AppRun.waitUntil("the rooms in 30 minutes", () -> AppRun.texts(root).contains("西溪青年公寓·一室"));
        assertEquals(30, lastParams("commuteSearchByPage").get("commuteTime").getAsInt());
        assertEquals(Arrays.asList("黄龙小区 主卧", "西溪青年公寓·一室"), names(root));

        // by car all three rooms are within 30 minutes
        press(((RecyclerView) screen.findViewById(R.id.recycler_tab)).getChildAt(1));
        AppRun.waitUntil("the rooms by car", () -> names(root).size() == 3);
        assertEquals(2, lastParams("commuteSearchByPage").get("commuteType").getAsInt());

        // filter: brand apartments only
        press(screen.findViewById(R.id.lin_screen));
        MapFilterActivity filter = open(screen, MapFilterActivity.class);
        press(((View) view(filter.getWindow().getDecorView(), "品牌公寓").getParent()));
        press(filter.findViewById(R.id.tv_confirm));
        returnResult(screen, filter);
        AppRun.waitUntil("the brand apartments", () -> names(root).equals(Arrays.asList("西溪青年公寓·一室", "运河智慧公寓·开间")));

        // sort: rent from low to high
        press(screen.findViewById(R.id.lin_sort));
        chooseSort("租金从低到高");
        AppRun.waitUntil("the rooms by rent", () -> names(root).equals(Arrays.asList("运河智慧公寓·开间", "西溪青年公寓·一室")));
        JsonObject last = lastParams("commuteSearchByPage");
        assertEquals("minRentPrice", last.get("orderBy").getAsString());
        assertEquals(3, last.getAsJsonArray("types").get(0).getAsInt());
    }

    @Test
    public void commuteSearchWithoutACompanyAddressIsRefused() {
        AppPrefs.setNewCity("杭州市");
        System.setProperty(LocalMapService.LOCATION_PROPERTY, "none");
        try {
            CommuteFindHouseActivity screen = Robolectric.buildActivity(CommuteFindHouseActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CommuteFindHouseActivity.class)).setup().get();
            View root = screen.getWindow().getDecorView();
            AppRun.waitUntil("the failed fix", () -> shows(root, "公司  请选择地址"));
            // the failed fix leaves no company point: the search goes out without one and is refused
            AppRun.waitUntil("the refusal", () -> "请先选择公司地址".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, lastParams("commuteSearchByPage").get("commuteGaodeLatitude").getAsDouble(), 0);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_search_empty).getVisibility());
        } finally {
            System.clearProperty(LocalMapService.LOCATION_PROPERTY);
        }
    }

    private static <T extends Activity> T open(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** The finished screen's result, handed back to the screen that asked for it. */
    private static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A tap on the view; the main looper then runs what the click posted. */
    private static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseSort(String sort) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.waitUntil("the sort popup", () -> view(popup, sort) != null);
        AppRun.click(popup, sort);
    }

    /** A finger's press and release at x on the view. */
    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** The room names of the commute list, in order. */
    private static List<String> names(View root) {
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
        return AppRun.texts(root).stream().anyMatch(t -> t.contains(text));
    }

    private static View view(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<Marker> markers(AMap map, Predicate<Marker> which) {
        return map.getMapScreenMarkers().stream().filter(m -> m.getIcon() != null && m.getPosition() != null)
                .filter(which).collect(Collectors.toList());
    }

    private static Marker markerAt(AMap map, double latitude, double longitude) {
        return markers(map, m -> Math.abs(m.getPosition().latitude - latitude) < 1e-6
                && Math.abs(m.getPosition().longitude - longitude) < 1e-6).get(0);
    }

    /** A finger's tap on the marker's pin point. */
    private static void tap(MapView view, Marker marker) {
        Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long received(String method) {
        return AppRun.server().received.stream().filter(r -> r.get("method").getAsString().equals(method)).count();
    }

    private static JsonObject lastParams(String method) {
        List<JsonObject> all = AppRun.server().received.stream()
                .filter(r -> r.get("method").getAsString().equals(method)).collect(Collectors.toList());
        return all.isEmpty() ? null : all.get(all.size() - 1).getAsJsonObject("params");
    }
}
