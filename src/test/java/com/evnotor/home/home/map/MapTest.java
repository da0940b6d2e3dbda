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
import android.widget.PopupWindow;


import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evnotor.home.AppRun;
import com.evnotor.home.R;
import com.evnotor.home.entity.home.MapCommonLocationEntity;
import com.google.gson.JsonObject;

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
        return all.get(all.size() - 1).getAsJsonObject("params");
    }
}
